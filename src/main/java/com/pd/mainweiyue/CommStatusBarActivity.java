/*
 * Gives every subclass a transparent status bar in the primary color, applied right after the
 * superclass onCreate.
 */
package com.pd.mainweiyue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pd.mainweiyue.util.StatusBarUtil;

/**
 * 统一状态栏颜色的基类
 */
public class CommStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this, getResources().getColor(R.color.colorPrimary));
    }
}
