/*
 * Comment screen with two BookCommentFragment tabs for the same book, created with orders 1 and 2
 * and titled hottest and newest. When one tab reports a like or a new comment, the activity
 * forwards it to the other tab so both stay in step. On finish it returns RESULT_OK if either tab
 * recorded a user action.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCommentBean;
import com.pd.mainweiyue.view.fragment.BookCommentFragment;
import com.pd.mainweiyue.widget.CommonFragmentAdapter;
import com.pd.mainweiyue.widget.dialog.BindPhoneTipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论：最热(order 1) / 最新(order 2)
 */
public class BookCommentActivity extends CommStatusBarActivity implements BookCommentFragment.OnBookCommentCallBack,
        BindPhoneTipsDialog.OnBindPhoneCallBack {

    private List<BookCommentFragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment);
        // The book id comes from the "bookId" extra, and both tabs load it.
        String bookId = getIntent().getStringExtra("bookId");
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        mFragments.add(BookCommentFragment.newInstance(1, bookId));
        mFragments.add(BookCommentFragment.newInstance(2, bookId));
        mViewPager = findViewById(R.id.vp);
        // The list is copied into a List<Fragment> to match the adapter's parameter type, and the
        // titles follow the fragment order.
        mViewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(mFragments), new String[]{"最热", "最新"}));
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 另一个标签页（操作总是发生在当前页）
     */
    private BookCommentFragment otherFragment() {
        // With two pages, 1 minus the current index gives the other page: 0 maps to 1 and 1 maps
        // to 0.
        return mFragments.get(1 - mViewPager.getCurrentItem());
    }

    @Override
    public void spotComment(BookCommentBean bean) {
        otherFragment().updateComment(bean);
    }

    @Override
    public void sendComment() {
        otherFragment().updateSendComment();
    }

    @Override
    public void toBindPhone() {
        startActivity(new Intent(this, PhoneBindActivity.class));
    }

    @Override
    public void finish() {
        // The size check covers finish() being called before onCreate has added both fragments.
        if (mFragments.size() == 2 && (mFragments.get(0).isUserOperate() || mFragments.get(1).isUserOperate())) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
