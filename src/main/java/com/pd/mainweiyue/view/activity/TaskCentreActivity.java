/*
 * Task centre screen that only tints the status bar with the task centre top bar colour and then
 * sets its layout; it holds no other logic.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.StatusBarUtil;

public class TaskCentreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this, getResources().getColor(R.color.task_centre_top_bar_color));
        setContentView(R.layout.activity_task_centre);
    }
}
