/*
 * Hosts the book category screen: a two-page ViewPager with one BookCategoryItemFragment per
 * channel, a custom tab bar above it, and search and back buttons. The pager and the tab bar stay
 * in step through toClickTab, which both the page-change listener and the click handler call with
 * the selected index. The layout, pages and adapter are built once and kept in mView, so later
 * onCreateView calls only rebind the ButterKnife fields that onDestroyView cleared. setBack does
 * nothing while the view is unbound.
 */
package com.pd.mainweiyue.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.activity.SearchActivity;
import com.pd.mainweiyue.widget.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说分类活动
 */

public class BookCategoryFragment extends Fragment {

    @BindView(R.id.tab_text_0)
    TextView tabText0;
    @BindView(R.id.v_0)
    View v0;
    @BindView(R.id.tab_0)
    RelativeLayout tab0;
    @BindView(R.id.tab_text_1)
    TextView tabText1;
    @BindView(R.id.v_1)
    View v1;
    @BindView(R.id.tab_1)
    RelativeLayout tab1;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tabTool)
    LinearLayout tabTool;
    @BindView(R.id.vp_book_category)
    ViewPager vpBookCategory;
    @BindView(R.id.container)
    LinearLayout container;

    Unbinder unbinder;
    BookCategoryItemFragment girlCategory;
    BookCategoryItemFragment boyCategory;
    /**
     * Pages in pager order; keep this order aligned with titleHome, since both are passed together
     * to CommonFragmentAdapter.
     */
    private List<Fragment> mListFragment;
    View mView;
    CommonFragmentAdapter fragmentAdapter;

    /**
     * Page titles for the adapter, in the same order as mListFragment: index 0 for the "1" channel
     * page and index 1 for the "2" channel page.
     */
    String[] titleHome = new String[]{
            "男生", "女生"};
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Text sizes for the selected and unselected tab; TextView.setTextSize(float) reads them as
     * sp.
     */
    float titleBig = 18f;
    float titleSmial = 14f;
    @BindView(R.id.tab_2)
    RelativeLayout tab2;
    @BindView(R.id.v_2)
    View v2;
    @BindView(R.id.tab_text_2)
    TextView tabText2;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call, so the pages, adapter and listener are reused when
        // the view is recreated instead of being built twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.book_category_fragment, container, false);

            unbinder = ButterKnife.bind(this, mView);

            mListFragment = new ArrayList<>();
            // The first argument is the channel each page requests and caches under: "1" for page
            // 0 and "2" for page 1.
            boyCategory = BookCategoryItemFragment.newInstance("1", "");
            girlCategory = BookCategoryItemFragment.newInstance("2", "");

            mListFragment.add(boyCategory);
            mListFragment.add(girlCategory);

            fragmentAdapter = new CommonFragmentAdapter(
                    getChildFragmentManager(), mListFragment, titleHome);
            vpBookCategory.setAdapter(fragmentAdapter);
            // Keeps the tab styling in step when the user swipes between pages instead of tapping
            // a tab.
            vpBookCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    toClickTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // onPageSelected does not fire for the page shown at start, so the first tab gets its
            // selected style here.
            toClickTab(0);
        }
        // Runs on every call so that a view reused after onDestroyView has its fields and click
        // listeners bound again.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why setBack checks rlBack before using
        // it.
        unbinder.unbind();
    }

    @OnClick({R.id.tab_0, R.id.tab_1, R.id.rl_search, R.id.rl_back, R.id.tab_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_0:

                // setCurrentItem fires onPageSelected only when the page actually changes, so
                // toClickTab is also called directly to cover a tap on the tab already shown.
                vpBookCategory.setCurrentItem(0);
                toClickTab(0);
                break;
            case R.id.tab_1:
                vpBookCategory.setCurrentItem(1);
                toClickTab(1);
                break;
            case R.id.tab_2:
                vpBookCategory.setCurrentItem(2);
                toClickTab(2);
                break;
            case R.id.rl_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * 选项卡点击事件
     */
    private void toClickTab(int position) {
        // Gives the chosen tab the selected style (large, fake bold, primary colour, underline
        // visible) and the others the unselected one; for example, position 1 sets tabText1 to 18
        // and tabText0 to 14, and hides v0.
        switch (position) {
            case 0:
                tabText0.setTextSize(titleBig);
                tabText0.getPaint().setFakeBoldText(true);
                tabText0.setTextColor(getResources().getColor(R.color.colorPrimary));
                v0.setVisibility(View.VISIBLE);

                tabText1.setTextSize(titleSmial);
                tabText1.getPaint().setFakeBoldText(false);
                tabText1.setTextColor(getResources().getColor(R.color.title_unselect));
                v1.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabText1.setTextSize(titleBig);
                tabText1.getPaint().setFakeBoldText(true);
                tabText1.setTextColor(getResources().getColor(R.color.colorPrimary));
                v1.setVisibility(View.VISIBLE);

                tabText0.setTextSize(titleSmial);
                tabText0.getPaint().setFakeBoldText(false);
                tabText0.setTextColor(getResources().getColor(R.color.title_unselect));
                v0.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tabText1.setTextSize(titleSmial);
                tabText1.getPaint().setFakeBoldText(false);
                tabText1.setTextColor(getResources().getColor(R.color.title_unselect));
                v1.setVisibility(View.INVISIBLE);

                tabText0.setTextSize(titleSmial);
                tabText0.getPaint().setFakeBoldText(false);
                v0.setVisibility(View.INVISIBLE);
                tabText0.setTextColor(getResources().getColor(R.color.title_unselect));
        }
    }


    /**
     * Shows the back button only while the view is bound; before onCreateView or after
     * onDestroyView rlBack is null and the call has no effect.
     */
    public void setBack() {
        if (rlBack != null)
            rlBack.setVisibility(View.VISIBLE);
    }
}
