/*
 * Hosts three tabs over a ViewPager. Each page is a detail fragment for this fragment's channel,
 * with type set to the page position plus one. Tabs use custom text views: 15 size normally, and
 * 16 in the primary color when selected. After layout, reflex resizes each tab view and gives it
 * fixed side margins.
 */
package com.pd.mainweiyue.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.view.widget.NoScrollViewPager;

public class HomeBookRankCommonFragment extends Fragment {
    public static final String TAG = "HomeBookRank";
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    Unbinder unbinder;
    @BindView(R.id.vp)
    NoScrollViewPager vp;
    private int channel = 1;
    private String url = Constant.GET_RANK;
    /**
     * The length of this array sets the page count, the number of custom tab views and the
     * fallback tab width.
     */
    private String[] titles = new String[]{"新书榜", "人气榜", "热更榜"};

    public HomeBookRankCommonFragment() {
    }

    /**
     * Keeps channel in the arguments bundle so a recreated fragment reads the same channel in
     * onCreateView.
     */
    @SuppressLint("ValidFragment")
    public HomeBookRankCommonFragment(int channel) {
        this.channel = channel;
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        setArguments(args);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            channel = getArguments().getInt("channel", channel);
        }
        View view = inflater.inflate(R.layout.fragment_homerank, null);
        unbinder = ButterKnife.bind(HomeBookRankCommonFragment.this, view);
        initView();
        getData();


        return view;
    }


    private void initView() {

        initTablayout();


        //弄tablayout 和viewpager
    }

    private void initTablayout() {
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Maps tab positions 0, 1, 2 to rank types 1, 2, 3 for the same channel.
                return new HomeBookRankCommonDetailFragment(channel, position + 1);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager drop and recreate every page whenever the
                // adapter's data set is reported changed.
                return POSITION_NONE;
            }

        };
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all of them alive once created, so each list keeps
        // its loaded data across tab switches.
        vp.setOffscreenPageLimit(2);
        // Tabs are created from the adapter here, so they must exist before updateMSG sets their
        // custom views.
        tabLayout.setupWithViewPager(vp, true);
        updateMSG();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Restyles only when the tab's custom view is itself a TextView, which is the root
                // returned by getTabView.
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));


                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(15);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_unselect));


                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 自定义item
     */
    void updateMSG() {
        // Gives every tab its custom view. Tab 0 is then styled as selected by hand, because the
        // selection listener is added only after this runs.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        ((TextView) tabLayout.getTabAt(0).getCustomView())
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ((TextView) tabLayout.getTabAt(0).getCustomView())
                .setTextSize(16);
        reflex();
    }

    private View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, null);
        TextView tv = view.findViewById(R.id.tab_item_textview);
        tv.setText(titles[position]);
        tv.setTextSize(15);
        return view;
    }

    public void reflex() {
        // Posting waits until the TabLayout has been laid out, so the custom views report measured
        // widths.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                //拿到tabLayout的mTabStrip属性
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                int dp30 = ScreenUtils.dpToPx(30);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    int width = tabLayout.getTabAt(i).getCustomView().getWidth();
                    // An unmeasured tab falls back to screen width divided by the tab count. For
                    // example, 1080 px over 3 tabs gives 360 px.
                    if (width == 0) {
                        width = ((WindowManager) getActivity()
                                .getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay().getWidth() / titles.length;
                    }

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    // Each tab view gets 30 dp on both sides, with its own padding removed above.
                    params.leftMargin = dp30;
                    params.rightMargin = dp30;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls tabLayout and vp through the binding.
        unbinder.unbind();
    }

    private void getData() {
    }
}
