/*
 * About screen that closes from its back row and shows the app's version name prefixed with "V ".
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.CommonUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends CommStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        TextView version = findViewById(R.id.tv_version);
        // The version name is read through CommonUtils using this activity as the context.
        version.setText("V " + CommonUtils.getLocalVersionName(this));
    }
}
