/*
 * Splash screen that shows one ad, fires two background requests and then opens HomeActivity,
 * passing on the data and tag extras it was started with. onCreate reads the extras, sets up the
 * HTTP helper, starts the ad, and sends the time config and default login requests. Those requests
 * only store results in preferences and never control navigation. The home screen opens from the
 * ad callbacks, after a one second delay when no ad is given, or on a return to the foreground
 * after the activity was stopped.
 */
package com.pd.mainweiyue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnSplashAdLoadCallBack;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.model.TaskTimeLenConfigResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.SharedPreUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 在欢迎页去请求
 */
public class SplashLoadingActivity extends Activity {
    @BindView(R.id.fl_ad_parent)
    FrameLayout mAdParent;
    private AdContentBean mAdContentBean;
    private String body;
    /**
     * Defaults to 0 when the extra is absent and is passed on unchanged.
     */
    private int tag;
    /**
     * Becomes true once the activity stops, for example when an ad opens another screen; the next
     * onResume then leaves for the home screen.
     */
    private boolean isForceGoMain;
    private OkHttpUtils okHttpUtils;
    private static final String TAG = "SplashLoadingActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_loading);
        ButterKnife.bind(this);
        // From API 28 the window may draw into the display cutout on short edges, so the ad can
        // use the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        body = getIntent().getStringExtra("data");
        tag = getIntent().getIntExtra("tag", 0);
        // Must be initialised before getDefaultUserInfo uses it.
        okHttpUtils=new OkHttpUtils();
        okHttpUtils.init(null,this,false);
        mAdContentBean = (AdContentBean) getIntent().getSerializableExtra("AdContentBean");
        showAdData();
        getTimeConfig();
        getDefaultUserInfo();
    }

    private void getTimeConfig(){
        OkHttpUtils.enqueueGet(Constant.TASK_TIME_CONFIG, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, and parsed inside the posted runnable.
                // A failed request, an empty or malformed body or a code other than 200 leaves the
                // stored config unchanged.
                final String body = response.body().string();
                SplashLoadingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TaskTimeLenConfigResult timeConfigResult=new Gson().fromJson(body,TaskTimeLenConfigResult.class);
                            if (timeConfigResult.getCode()==200){
                                // The whole raw response is stored, not just its data field.
                                SharedPreUtils.getInstance().putString("timeconfig", body);
                            }
                            Log.e(TAG, "run: "+body );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void getDefaultUserInfo() {
        // A logged-in user skips the default login; otherwise the device id is sent as device_sn.
        if (MyApplacation.isLogin(this))
            return;
        String deviceId = CommonUtils.getDeviceOnlyId(this);
        Map<String,String> map=new HashMap<>();
        map.put("device_sn",deviceId);
        okHttpUtils.loginEnqueuePost(Constant.LOGIN_DEFAULT, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    LogUtils.i("getDefaultUserInfo："+data);
                    // On code 200 only the data field is stored as user info; other codes are
                    // ignored.
                    if (jsonObject.getIntValue("code") == 200) {
                        SharedPreUtils.getInstance().putString(Constant.USER_INFO,jsonObject.getString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isForceGoMain)
            goToMainActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForceGoMain = true;
    }

    /**
     * Left empty so back cannot leave the splash before navigation happens.
     */
    @Override
    public void onBackPressed() {
    }

    private void showAdData() {
        // Without ad data the home screen opens after 1000 ms.
        if (mAdContentBean == null) {
            new Handler().postDelayed(() ->
                    goToMainActivity()
                    ,1000);
            return;
        }
        // A width or height of 0 falls back to the screen size in pixels, and 165dp is then taken
        // off the height. For example, a height of 0 on a 1920 px screen where 165dp is 495 px
        // gives an ad area 1425 px tall.
        int adWidth = mAdContentBean.getWidth() == 0 ? ScreenUtils.getDisplayMetrics().widthPixels : mAdContentBean.getWidth();
        int adHeight = mAdContentBean.getHeight() == 0 ? ScreenUtils.getDisplayMetrics().heightPixels : mAdContentBean.getHeight();
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(mAdContentBean.getId())
                .setAdType(mAdContentBean.getAdv_type())
                .setIsNative(mAdContentBean.getIsNative())
                .setAdId(mAdContentBean.getAdv_id())
                .setAdParentView(mAdParent)
                .setWidth(adWidth)
                .setHeight(adHeight - ScreenUtils.dpToPx(165))//减去底部165dp
                .setOnLoadCallBack(new OnSplashAdLoadCallBack() {

                    // Both a finished ad and a failed load lead to the home screen, so a loading
                    // error never leaves the user on the splash.
                    @Override
                    public void onAdShowComplete() {
                        goToMainActivity();
                    }

                    @Override
                    public void onFail(String message) {
                        goToMainActivity();
                    }
                });

        LoadAdWrap.getInstance().loadAd(this, builder);
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("data", body);
        intent.putExtra("tag", tag);
        startActivity(intent);
        finish();
        // Zero animations make the switch to the home screen appear instant.
        overridePendingTransition(0, 0);
    }
}
