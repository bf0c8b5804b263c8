/*
 * Hosts two ways to import local books, a whole-disk scan and a system directory browser, as
 * swipeable tabs. onCreate builds both fragments, hands them with their tab titles to a pager
 * adapter, and links the TabLayout to the ViewPager so that tapping a tab selects its page.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.fragment.BookScanningFragment;
import com.pd.mainweiyue.view.fragment.BookSystemCatalogueFragment;
import com.pd.mainweiyue.widget.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入本地书籍：全盘扫描 / 系统目录
 */
public class BookManagerActivity extends CommStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_manager);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BookScanningFragment());
        fragments.add(new BookSystemCatalogueFragment());
        ViewPager vp = findViewById(R.id.vp);
        // Titles are paired with fragments by index, so this array's order must match the order
        // the fragments were added above.
        vp.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments, new String[]{"全盘扫描", "系统目录"}));
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(vp);
    }
}
