/*
 * A bottom-docked reader settings dialog for font size, page-turn mode, line spacing and a
 * volume-key option. It reads the current values from ReadSettingManager and shows them in
 * ButterKnife-bound views. Font size and page mode changes go to the PageLoader passed in. Line
 * spacing goes both to the PageLoader and to ReadSettingManager, and the volume option is saved to
 * ReadSettingManager. onCreate fixes the order: bind, size the window, load data, fill widgets,
 * attach listeners, then go fullscreen.
 */
package com.pd.mainweiyue.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.ReadBgBean;
import com.pd.mainweiyue.page.PageLoader;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.bar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读设置
 */

public class ReadSettingDialog extends Dialog {
    private static final String TAG = "ReadSettingDialog";

    /**
     * The default size in dp. The checkbox handler converts it to px, so mTvFont then shows a
     * pixel value.
     */
    private static final int DEFAULT_TEXT_SIZE = 20;

    @BindView(R.id.read_setting_tv_font_minus)
    TextView mTvFontMinus;
    @BindView(R.id.read_setting_tv_font)
    TextView mTvFont;
    @BindView(R.id.read_setting_tv_font_plus)
    TextView mTvFontPlus;
    @BindView(R.id.read_setting_cb_font_default)
    CheckBox mCbFontDefault;

    @BindView(R.id.read_setting_rb_simulation)
    RadioButton mRbSimulation;
    @BindView(R.id.read_setting_rb_cover)
    RadioButton mRbCover;
    @BindView(R.id.read_setting_rb_slide)
    RadioButton mRbSlide;
    @BindView(R.id.read_setting_rb_none)
    RadioButton mRbNone;
    @BindView(R.id.read_setting_rb_scroll)
    RadioButton mRbScroll;
    @BindView(R.id.read_setting_rg_page_mode)
    RadioGroup mRgPageMode;

    /**
     * Bound as a RadioButton, yet it serves as the fourth line-spacing choice next to the three
     * ImageViews.
     */
    @BindView(R.id.iv_line_normal)
    RadioButton lineNormal;

    @BindView(R.id.iv_line1)
    ImageView line1;
    @BindView(R.id.iv_line2)
    ImageView line2;
    @BindView(R.id.iv_line3)
    ImageView line3;
    @BindView(R.id.cb_valum_control)
    CheckBox rb_valum_control;

    private Activity mActivity;
    private PageLoader mPageLoader;
    private int mTextSize;
    private boolean isTextDefault;
    private int mPageMode;
    private ReadSettingManager mSettingManager;
    private List<ReadBgBean> mReadBgBeans = new ArrayList<>();


    /**
     * Holds line1 to line3 in order, so setSelectBg can address them by index 0 to 2.
     */
    private ArrayList<ImageView> mList;

    public ReadSettingDialog(@NonNull Activity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        Log.e(TAG, "展示设置对话框=============");
        // Binding must come first, because initData puts the bound line views into mList and every
        // later step touches bound views.
        ButterKnife.bind(this);
        setUpWindow();
        initData();
        initWidget();
        initClick();
        initValumControl();
        applyCompat();
    }

    private void initValumControl() {
        // Stored as 1 when checked and 0 otherwise; each toggle is saved at once.
        rb_valum_control.setChecked(mSettingManager.getValumControl()==1?true:false);
        rb_valum_control.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked){
                mSettingManager.setValumControl(1);
            }else{
                mSettingManager.setValumControl(0);
            }
        });
    }

    private void applyCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Sets the fullscreen flag on the dialog window, which keeps the status bar hidden while
        // it shows; skipped below KitKat.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the activity's status and navigation bars through StatusBarUtils.
     */
    private void hideSystemBar() {
        StatusBarUtils.hideStableStatusBar(mActivity);
        StatusBarUtils.hideStableNavBar(mActivity);
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width and content height, docked at the bottom.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    private void initData() {
        mSettingManager = ReadSettingManager.getInstance();
        mTextSize = mSettingManager.getTextSize();
        isTextDefault = mSettingManager.isDefaultTextSize();
        mPageMode = mSettingManager.getPageMode();
        mList = new ArrayList<>();
        mList.add(line1);
        mList.add(line2);
        mList.add(line3);
        // Stored spacing is 1-based while setSelectBg is 0-based, e.g. a stored 4 checks
        // lineNormal (position 3).
        setSelectBg(mSettingManager.getLineSpace() - 1);
    }

    private void initWidget() {
        mTvFont.setText(mTextSize + "");
        // Restoring these values before initClick attaches the listeners means setting them does
        // not call the PageLoader.
        mCbFontDefault.setChecked(isTextDefault);
        initPageMode();
    }

    private void initPageMode() {
        // Modes 0 to 4 follow the radio button order; any other value leaves every button
        // unchecked.
        switch (mPageMode) {
            case 0:
                mRbSimulation.setChecked(true);
                break;
            case 1:
                mRbCover.setChecked(true);
                break;
            case 2:
                mRbSlide.setChecked(true);
                break;
            case 3:
                mRbNone.setChecked(true);
                break;
            case 4:
                mRbScroll.setChecked(true);
                break;
        }
    }

    private Drawable getDrawable(int drawRes) {
        return ContextCompat.getDrawable(getContext(), drawRes);
    }

    private void initClick() {
        mTvFontMinus.setOnClickListener(view -> {
            // A manual change unchecks the default box. Its listener acts only on checking, so
            // unchecking does not reset the size.
            if (mCbFontDefault.isChecked()) {
                mCbFontDefault.setChecked(false);
            }
            // Reads the number back from mTvFont, so that text must stay a plain integer; e.g. 20
            // becomes 19, and values below 0 are ignored.
            int fontSize = Integer.valueOf(mTvFont.getText().toString()) - 1;
            if (fontSize < 0) {
                return;
            }
            mTvFont.setText(fontSize + "");
            mPageLoader.setTextSize(fontSize);
        });

        mTvFontPlus.setOnClickListener(view -> {
            if (mCbFontDefault.isChecked()) {
                mCbFontDefault.setChecked(false);
            }
            // No upper limit is applied when increasing.
            int fontSize = Integer.valueOf(mTvFont.getText().toString()) + 1;
            mTvFont.setText(fontSize + "");
            mPageLoader.setTextSize(fontSize);
        });

        mCbFontDefault.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                //选中，那么就是选择默认
                int defaultSize = ScreenUtils.dpToPx(DEFAULT_TEXT_SIZE);
                mTvFont.setText(defaultSize + "");
                mPageLoader.setTextSize(defaultSize);
            }
        });


        mRgPageMode.setOnCheckedChangeListener((group, checkedId) -> {
            // An unmatched id falls back to mode 0.
            int pageMode = 0;
            switch (checkedId) {
                case R.id.read_setting_rb_simulation:
                    pageMode = 0;
                    break;
                case R.id.read_setting_rb_cover:
                    pageMode = 1;
                    break;
                case R.id.read_setting_rb_slide:
                    pageMode = 2;
                    break;
                case R.id.read_setting_rb_none:
                    pageMode = 3;
                    break;
                case R.id.read_setting_rb_scroll:
                    pageMode = 4;
                    break;
            }
            mPageLoader.setPageMode(pageMode);
        });


    }

    @OnClick({R.id.iv_line_normal, R.id.iv_line1, R.id.iv_line2, R.id.iv_line3})
    public void onViewClicked(View view) {
        // Maps the clicked view to a 0-based index: line1 is 0, line2 is 1, line3 is 2 and
        // lineNormal is 3.
        int setting = 0;
        switch (view.getId()) {
            case R.id.iv_line2:
                setting = 1;
                break;
            case R.id.iv_line3:
                setting = 2;
                break;
            case R.id.iv_line_normal:
                setting = 3;
                break;
            default:
                setting = 0;
                break;
        }
        // The stored and applied value is index + 1, e.g. iv_line3 gives 3.
        mPageLoader.setInterval(setting + 1, false);

        mSettingManager.setLineSpace(setting + 1);
        setSelectBg(setting);

    }

    /**
     * Checks lineNormal only for position 3 and highlights the ImageView at positions 0 to 2;
     * position 3 leaves all three unhighlighted.
     */
    public void setSelectBg(int position) {

        lineNormal.setChecked(position == 3);
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setBackgroundResource(R.drawable.shape_btn_read_setting_checked);
            } else {
                mList.get(i).setBackgroundResource(R.drawable.shape_btn_read_setting_normal);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key goes to the activity first, so its key handling still runs while the dialog has
        // focus. Back also dismisses, and returning true consumes every key.
        mActivity.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return true;
    }
}
