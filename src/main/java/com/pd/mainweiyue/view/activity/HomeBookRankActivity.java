/*
 * Shows book rankings in two channel tabs, boys and girls, each a HomeBookRankCommonFragment built
 * with its channel number. A pager adapter pairs the fragments with the tab titles, and the
 * TabLayout follows the ViewPager.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.fragment.HomeBookRankCommonFragment;
import com.pd.mainweiyue.widget.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行：男生(channel 1) / 女生(channel 2)
 */
public class HomeBookRankActivity extends CommStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_book_rank);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        List<Fragment> fragments = new ArrayList<>();
        // Channel 1 backs the first tab and channel 2 the second. The titles array below must keep
        // this same order.
        fragments.add(new HomeBookRankCommonFragment(1));
        fragments.add(new HomeBookRankCommonFragment(2));
        ViewPager vp = findViewById(R.id.vp_rank);
        vp.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments, new String[]{"男生", "女生"}));
        TabLayout tabLayout = findViewById(R.id.tab_channel);
        tabLayout.setupWithViewPager(vp);
    }
}
