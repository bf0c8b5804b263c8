/*
 * A bottom-anchored dialog for screen brightness and the reading background. The brightness slider
 * (0 to 255) and the follow-system checkbox start from ReadSettingManager. Changes the user makes
 * are applied through BrightnessUtils on the activity and saved back to ReadSettingManager. The
 * background grid shows THEME_COUNT choices, with the one equal to the PageLoader's mBgTheme
 * marked. A tap re-marks the list and passes the index to PageLoader.setBgTheme. All wiring
 * happens in onCreate, which runs when the dialog is first shown.
 */
package com.pd.mainweiyue.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.ReadBgBean;
import com.pd.mainweiyue.page.PageLoader;
import com.pd.mainweiyue.util.BrightnessUtils;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.view.adapter.ReadBgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 亮度和阅读背景
 */
public class LightAndThemeDialog extends Dialog {
    /**
     * Sets both the number of background beans and the grid's span count, so every choice sits in
     * a single row.
     */
    private static final int THEME_COUNT = 5;

    private Activity mActivity;
    private PageLoader mPageLoader;
    private ReadSettingManager mSettingManager = ReadSettingManager.getInstance();

    /**
     * The activity is kept only to be passed to BrightnessUtils. The PageLoader supplies the
     * current theme and receives the newly chosen one.
     */
    public LightAndThemeDialog(@NonNull Activity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_light_and_theme);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Full width, content height, pinned to the bottom edge.
        window.setAttributes(params);

        SeekBar sbBrightness = findViewById(R.id.light_sb_brightness);
        CheckBox cbFollowSystem = findViewById(R.id.light_cb_follow_system);
        sbBrightness.setMax(255);
        // Restored before the listener is attached; the fromUser check would ignore it anyway.
        sbBrightness.setProgress(mSettingManager.getBrightness());
        cbFollowSystem.setChecked(mSettingManager.isBrightnessAuto());
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Touching the slider turns follow-system off. Because the checkbox listener
                    // is already attached by then, this also saves auto as false and applies the
                    // slider value once more.
                    cbFollowSystem.setChecked(false);
                    BrightnessUtils.setBrightness(mActivity, progress);
                    mSettingManager.setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Attached after the saved state is restored, so restoring it neither saves nor applies
        // anything.
        cbFollowSystem.setOnCheckedChangeListener((button, isChecked) -> {
            mSettingManager.setAutoBrightness(isChecked);
            // Checked applies the system's current brightness; unchecked goes back to the slider
            // value, e.g. 128.
            BrightnessUtils.setBrightness(mActivity, isChecked
                    ? BrightnessUtils.getScreenBrightness(mActivity) : sbBrightness.getProgress());
        });

        List<ReadBgBean> bgBeans = new ArrayList<>();
        for (int i = 0; i < THEME_COUNT; i++) {
            // Exactly one bean is marked when mBgTheme is between 0 and 4; outside that range none
            // is.
            bgBeans.add(new ReadBgBean(i, i == mPageLoader.mBgTheme));
        }
        ReadBgAdapter adapter = new ReadBgAdapter(bgBeans);
        adapter.setOnItemClickListener((a, view, position) -> {
            for (int i = 0; i < THEME_COUNT; i++) {
                // Every entry is replaced, so only the tapped position stays selected.
                // notifyDataSetChanged then redraws all five.
                bgBeans.set(i, new ReadBgBean(i, i == position));
            }
            adapter.notifyDataSetChanged();
            // Called after the list is redrawn, with the tapped index as the new theme.
            mPageLoader.setBgTheme(position);
        });
        RecyclerView rvBg = findViewById(R.id.light_rv_bg);
        rvBg.setLayoutManager(new GridLayoutManager(getContext(), THEME_COUNT));
        rvBg.setAdapter(adapter);
    }

    /** 亮度是否跟随系统; 对话框还没显示过时也可调用 */
    public boolean isBrightFollowSystem() {
        // Reads the saved flag rather than the checkbox, so it matches whatever the checkbox
        // listener last stored.
        return mSettingManager.isBrightnessAuto();
    }
}
