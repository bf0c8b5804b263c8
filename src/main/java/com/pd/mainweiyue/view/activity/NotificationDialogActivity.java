/*
 * Shows a dialog-styled screen for a book or category delivered by a notification. The ExtraBean
 * passed under the "bean" extra fills in the cover, title and summary, and the confirm button
 * opens the matching screen. onCreate and onNewIntent both store the bean in the shared field and
 * then call initView, so an intent delivered to an existing instance replaces what is shown.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.ExtraBean;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.StatusBarUtil;

public class NotificationDialogActivity extends CommStatusBarActivity {
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvBookDescription)
    TextView tvBookDescription;
    private ExtraBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.dialog_show_notification);
        ButterKnife.bind(this);
        // The bean is read after ButterKnife.bind, so the bound views exist when initView runs
        // next. A missing extra leaves bean null and the views unchanged.
        bean = (ExtraBean) getIntent().getSerializableExtra("bean");
        LogUtils.e("notification tos:" + bean);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bean = (ExtraBean) intent.getSerializableExtra("bean");
        LogUtils.e("notification tos:" + bean);
        initView();
    }

    /**
     * Does nothing when bean is null, so the layout keeps its default content.
     */
    private void initView() {
        if (bean != null) {
            Glide.with(this).load(bean.getCover()).into(imgHome);
            tvBookName.setText(bean.getTitle());
            tvBookDescription.setText(bean.getSummary());
        }
    }

    /**
     * rootview and tv_cancel both just close the screen. ll_content is listed too, so taps on it
     * reach the default branch and do nothing.
     */
    @OnClick({R.id.rootview, R.id.tv_cancel, R.id.tv_confirm, R.id.ll_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootview:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // Type 1 opens the book detail with the bean id. Any other type opens the category
                // list with a BookCategoryBean built from the id and title, tagged "more" for type
                // 2 and "category" otherwise; for example, type 3 gives "category". Without a bean
                // nothing is opened and the dialog only closes.
                if (bean == null) {
                    finish();
                    break;
                }
                if (bean.getType() == 1) {
                    Intent intent = new Intent(NotificationDialogActivity.this, BookDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NotificationDialogActivity.this, CategoryListActivity.class);
                    BookCategoryBean bookCategoryBean = new BookCategoryBean();
                    bookCategoryBean.setId(bean.getId());
                    bookCategoryBean.setName(bean.getTitle());
                    if (bean.getType() == 2) {
                        intent.putExtra("fromtag", "more");
                    } else {
                        intent.putExtra("fromtag", "category");
                    }
                    intent.putExtra("data", bookCategoryBean);
                    startActivity(intent);
                }
                // Closes the dialog after launching, whichever screen was opened.
                finish();
                break;
            default:
                break;
        }
    }
}
