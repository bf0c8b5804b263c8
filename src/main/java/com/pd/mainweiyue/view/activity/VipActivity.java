/*
 * Shows a static screen inflated from activity_vip, with no logic beyond setting the content view.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pd.mainweiyue.R;

public class VipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
    }
}
