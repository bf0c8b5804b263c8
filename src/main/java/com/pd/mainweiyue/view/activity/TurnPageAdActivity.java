/*
 * Shows a full-screen page between reading pages that hosts a single ad. onCreate reads an
 * AdContentBean from the launching intent, initView paints the background to match the reader's
 * night mode or colour theme, and getChapterScreenAd passes the bean's settings to LoadAdWrap,
 * which places the ad inside mAdParent. ButterKnife binds the views before either step runs, so
 * both depend on that order. Tapping anywhere on the root layout, or pressing either volume key,
 * closes the page.
 */
package com.pd.mainweiyue.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnBannerAdLoadCallBack;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.util.ReadSettingManager;

import java.util.Date;

public class TurnPageAdActivity extends Activity {
    /**
     * Ad settings passed in under the "AdContentBean" extra; null when the caller sent none, in
     * which case no ad is requested.
     */
    private AdContentBean mEndChapterBean;
    @BindView(R.id.fl_ad_parent)
    FrameLayout mAdParent;
    @BindView(R.id.parent)
    ConstraintLayout mParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.ll_ad_parent)
    LinearLayout llAdParent;

    long adTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adTime = new Date().getTime();
        setContentView(R.layout.activity_turn_page_ad);
        // Must run after setContentView and before initView, because it fills the @BindView fields
        // from the inflated layout.
        ButterKnife.bind(this);
        mEndChapterBean = (AdContentBean) getIntent().getSerializableExtra("AdContentBean");
        if (mEndChapterBean == null){
            Log.i("TAG3","mEndChapterBean is null");
        } else {
            Log.i("TAG3","mEndChapterBean" + mEndChapterBean.toString());
        }
        initView();
        getChapterScreenAd();
    }

    /**
     * Night mode takes priority over the colour theme and returns early, so in night mode the
     * title text, size and colour set at the end are left as the layout defines them.
     */
    private void initView() {
        //1,白天黑夜模式
        boolean nightMode = ReadSettingManager.getInstance().isNightMode();
        if (nightMode) {
            int color = ContextCompat.getColor(MyApplacation.getAppContext(),R.color.black);
            mParent.setBackgroundColor(color);
            return;
        }else{
            //2,阅读主题设置
            int readTheme = ReadSettingManager.getInstance().getReadBgTheme();
            int backgroundThemeColor = 0;
            // Themes 0 to 4 each map to one colour; any other value leaves backgroundThemeColor at
            // 0, which Android treats as fully transparent.
            switch (readTheme) {
                //不同的背景主题背景颜色不同
                case 0:
                    backgroundThemeColor = ContextCompat.getColor(MyApplacation.getAppContext(),R.color.color_cec29c);
                    break;
                case 1:
                    backgroundThemeColor = ContextCompat.getColor(MyApplacation.getAppContext(),R.color.color_ccebcc);
                    break;
                case 2:
                    backgroundThemeColor = ContextCompat.getColor(MyApplacation.getAppContext(),R.color.color_aaa);
                    break;

                case 3:
                    backgroundThemeColor = ContextCompat.getColor(MyApplacation.getAppContext(),R.color.color_d1cec5);
                    break;
                case 4:
                    backgroundThemeColor = ContextCompat.getColor(MyApplacation.getAppContext(),R.color.color_001c27);
                    break;
            }
            mParent.setBackgroundColor(backgroundThemeColor);
        }
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.setTextSize(12);
        tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * 获取章节结尾广告
     */
    private void getChapterScreenAd() {
        if (mEndChapterBean != null) {
            // A zero width or height from the bean falls back to 640 by 500; for example, a bean
            // with width 0 and height 300 asks for 640 by 300.
            LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                    .setType(mEndChapterBean.getId())
                    .setAdType(mEndChapterBean.getAdv_type())
                    .setIsNative(mEndChapterBean.getIsNative())
                    .setAdId(mEndChapterBean.getAdv_id())
                    .setAdParentView(mAdParent)
                    .setWidth(mEndChapterBean.getWidth() == 0 ? 640 : mEndChapterBean.getWidth())
                    .setHeight(mEndChapterBean.getHeight() == 0 ? 500 : mEndChapterBean.getHeight())
                    .setOnLoadCallBack(new OnBannerAdLoadCallBack() {
                        @Override
                        public void showAdComplete() {
                        }

                        @Override
                        public void onFail(String message) {
                        }

                    })
                    .setBannerType(1);
            // The callback ignores both success and failure, so a failed load just leaves
            // mAdParent empty and the page stays until the user dismisses it.
            LoadAdWrap.getInstance(). loadAd(this, builder);

        }
    }

    @OnClick({R.id.parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.parent:
                // Clears ll_ad_parent before finishing; the page then leaves with
                // turnpage_out_anim and no enter animation for the screen underneath.
                llAdParent.removeAllViews();
                this.finish();
                overridePendingTransition(0,R.anim.turnpage_out_anim);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key closes the page and is consumed, so the system volume does not change;
        // all other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {  //监控/拦截/屏蔽系统音量键
            finish();
            return true;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {  //监控/拦截/屏蔽系统音量键
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

}
