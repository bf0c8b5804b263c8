/*
 * Startup gate run on each launch. On first run it shows a consent dialog whose two bracketed
 * titles open web pages, and only once "1" is stored does it start analytics, the lock screen
 * service and the permission request. Granted permissions lead to a default login when no user is
 * logged in, then an ad-rule request, then an optional splash-ad request, and every response,
 * failure or caught parse error in that chain ends in jumpActivity. jumpActivity opens either the
 * splash or the home screen, forwards the "data" and "tag" extras received here, and finishes this
 * activity.
 */
package com.pd.mainweiyue.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.service.LockScreenService;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.DateUtils;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.PermissionPageUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StatusBarUtil;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.widget.dialog.PermissionSettingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the dialog callback so PermissionSettingDialog can send the user to the system
 * permission page or close this screen.
 */
public class LoadingActivity extends FragmentActivity implements PermissionSettingDialog.OnPermissionSettingCallBack {
    private String priate;//隐私协议标识 0:第一次进app  1：已经同意

    /**
     * Fragment tag used to find an already added permission dialog, so the same dialog is not
     * added twice.
     */
    public static final String TAG_PERMISSION_SETTING = "tag_permission_setting";
    private PermissionPageUtils mPermissionPageUtils;
    private OkHttpUtils mOkHttpUtils;
    /**
     * Stays null unless the splash-ad request returns code 200; jumpActivity uses it to choose
     * between the splash and home screens.
     */
    private AdContentBean mAdContentBean;
    private CompositeDisposable mDisposables;
    /**
     * Overwritten in onCreate with the raw "data" extra, which is null when the launching intent
     * has none; it is passed on unchanged.
     */
    private  String body="";
    /**
     * The "tag" extra, 0 when absent, forwarded as-is to the next screen.
     */
    private int tag;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_loading);
         body = getIntent().getStringExtra("data");
         tag = getIntent().getIntExtra("tag", 0);
        Log.e("umenguuu","loading tag:"+tag);

        // Created before the consent branch so requestMustPermission can add to it whether it runs
        // from init or from onRestart.
        mDisposables = new CompositeDisposable();

        // Only the exact string "0" (also the default when nothing is stored) shows the dialog;
        // any other stored value goes straight to init.
        priate = SharedPreUtils.getInstance().getString("priate", "0");

        if (priate.equals("0")) {
            showProtocol();
        } else {
            init();
        }
    }


    private void init() {
        // The listener hands the identifier to StatService whenever a supplier exists, even when
        // isSupported() is false, while the OAID log line is written only for supported suppliers.
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier != null && idSupplier.isSupported()) {
                    LogUtils.e("oaid:" + idSupplier.getOAID());

                }
                if (idSupplier != null) {
                    StatService.setOaid(LoadingActivity.this, idSupplier.getOAID());
                }
            }
        });

        // Analytics start outside the listener, so this call does not depend on when OnSupport
        // runs.
        StatService.start(this);

        mOkHttpUtils = new OkHttpUtils();
        // Every network step below reads mOkHttpUtils, so it must be created before
        // requestMustPermission can lead to getDefaultUserInfo.
        mOkHttpUtils.init(null, this, false);


        // 1.全屏显示,状态栏之下显示布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above the window may draw into the short-edge display cutout, so the
            // loading layout is not pushed below a notch.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // 1.1、全屏（沉浸式）显示，状态栏之下显示布局
            // 2.2、全屏（刘海）显示，状态栏之下显示布局（适配刘海）
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }

        //开启锁屏服务
        startLockScreenService();

        //申请必要的权限
        requestMustPermission();
    }


    private void showProtocol() {
        View view = LayoutInflater.from(this).inflate(R.layout.private_info_dialog, null);
        TextView privacy = view.findViewById(R.id.tv_content);
        String content = "        感谢您信任并使用百阅小说\n" +
                "        我们非常重视您的隐私保护和个人信息保护。在您使用百阅小说提供的服务前，请务必认真的阅读《百阅小说软件许可及服务协议》和《隐私政策》全部条款，您点击“同意”即表示您已阅读并同意以上协议的全部内容。\n" +
                "        如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务。";

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);

        // indexOf finds the first 《…》 pair (the licence agreement) and lastIndexOf the last pair
        // (the privacy policy); the +1 makes the exclusive end index include the closing bracket,
        // so each span covers the whole title with both brackets.
        int startIndex = content.indexOf("《");
        int endIndex = content.indexOf("》") + 1;

        int startIndex2 = content.lastIndexOf("《");
        int endIndex2 = content.lastIndexOf("》") + 1;

        spannable.setSpan(new MyClickText(this, "protocol"), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new MyClickText(this, "privacy"), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        privacy.setText(spannable);
        // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
        // highlight hides the default background shown on a tapped link.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setHighlightColor(Color.TRANSPARENT);

        // Not cancelable, so back presses and outside taps cannot close it; the only exits are
        // agreeing or quitting.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is saved before init so the next launch skips the dialog, and
                        // the field is updated so onRestart starts re-requesting permissions.
                        SharedPreUtils.getInstance().putString("priate", "1");
                        priate = "1";
                        dialog.dismiss();
                        init();
                    }
                })
                .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only finishes this activity; the stored value stays "0", so
                        // the dialog appears again on the next launch.
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back from another screen, such as the settings page opened by
        // confirmSetting, the permission check and, if granted, the whole startup chain run again;
        // before consent nothing is requested.
        if (priate.equals("1")) {
            requestMustPermission();
        }
    }

    private void requestMustPermission() {
        // RxPermissions emits one combined boolean, true only when all three permissions are
        // granted; a single denial shows the settings dialog instead of continuing.
        Disposable disposable = new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        getDefaultUserInfo();
                    } else {
                        showPermissionSettingDialog();
                    }
                });
        // Kept so onDestroy can dispose the subscription.
        mDisposables.add(disposable);
    }

    /**
     * 获取默认的用户信息
     */
    private void getDefaultUserInfo() {
        // A logged-in user skips the default login and goes straight to the ad rule request.
        boolean isLogin = MyApplacation.isLogin(this);
        if (isLogin) {
            getLoadAdRule();
            return;
        }
        // Anonymous login keyed on the device identifier.
        String deviceOnlyId = CommonUtils.getDeviceOnlyId(this);
        Map<String, String> map = new HashMap<>();
        map.put("device_sn", deviceOnlyId);
        mOkHttpUtils.loginEnqueuePost(Constant.LOGIN_DEFAULT, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                try {
                    JSONObject object = JSONObject.parseObject(data);
                    LogUtils.i("getDefaultUserInfo：" + data);
                    if (object.getIntValue("code") == 200) {

                        String userInfoJson = object.getString("data");

                        // The raw "data" JSON is saved as user info before it is mapped to
                        // UserInfo.
                        SharedPreUtils.getInstance().putString(Constant.USER_INFO, userInfoJson);

                        UserInfo userInfo = JSONObject.parseObject(userInfoJson, UserInfo.class);
                        // Registers the uid as a push alias of type "uid" when data holds a user;
                        // the callback result is ignored.
                        if (userInfo != null) PushAgent.getInstance(LoadingActivity.this).addAlias(userInfo.getUid(), "uid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached for non-200 codes, empty or malformed bodies as well as 200, so startup
                // continues even when the default login is refused.
                getLoadAdRule();

            }

            @Override
            public void postError(String error) {
                super.postError(error);
                // Network errors also continue to the ad rule request.
                getLoadAdRule();

            }
        });
    }

    /**
     * 获取开屏广告
     */
    private void getSplashAd() {
        Map<String, String> map = new HashMap<>();
        map.put("package_name", "com.pd.mainweiyue");
        mOkHttpUtils.enqueuePost(Constant.GET_SPLASH_AD, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                try {
                    JSONObject object = JSONObject.parseObject(data);
                    LogUtils.i("getSplashAd:" + data);
                    if (object.getIntValue("code") == 200) {
                        // Only a 200 response sets the bean; any other code or a caught exception
                        // leaves it null, so jumpActivity opens home.
                        mAdContentBean = JSONObject.parseObject(object.getString("data"), AdContentBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called on every outcome of this request so the user always leaves this screen.
                jumpActivity();
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                jumpActivity();
            }
        });
    }


    /**
     * 获取开屏广告的设置规则
     */
    private void getLoadAdRule() {
        Map<String, String> map = new HashMap<>();
        map.put("package_name", "com.pd.mainweiyue");
        mOkHttpUtils.enqueuePost(Constant.GET_AD_SHOW_RULE, map, false, new OkHttpUtils.PostListener() {

            @Override
            public void postSuccessful(String data) {
                try {
                    JSONObject object = JSONObject.parseObject(data);
                    LogUtils.i("getLoadAdRule：" + data);
                    if (object.getIntValue("code") == 200) {
                        JSONObject adRule = object.getJSONObject("data");
                        String isShow = adRule.getString("is_show");
                        String delay_day = adRule.getString("delay_day");
                        String firstTime = SharedPreUtils.getInstance().getString(Constant.APP_USER_FIRST_TIME, "");
                        // delay_day is parsed as a long; if it is missing or not a number the
                        // exception is caught below and jumpActivity runs without a splash ad.
                        // firstTime is "" until jumpActivity first saves a timestamp.
                        boolean needLoadAdTime = DateUtils.isNeedLoadAdTime(firstTime, Long.valueOf(delay_day));
                        // The ad is shown only when is_show is exactly "1" and the delay check
                        // passes; for example, is_show "0" skips the ad whatever delay_day says.
                        boolean isShowAd = "1".equals(isShow) && needLoadAdTime;


                        // Stored on the application before branching, so the decision is recorded
                        // even when no ad follows.
                        MyApplacation.setIsNeedLoadAd(isShowAd);

                        if (isShowAd) {
                            // Returning avoids a second jumpActivity here, because getSplashAd
                            // navigates on every outcome itself.
                            getSplashAd();
                            return;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jumpActivity();
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                jumpActivity();
            }
        });
    }

    private void jumpActivity() {
        // Saves the current time in milliseconds only on the first navigation; that value is what
        // getLoadAdRule passes to isNeedLoadAdTime with delay_day on later launches.
        if (TextUtils.isEmpty(SharedPreUtils.getInstance().getString(Constant.APP_USER_FIRST_TIME, ""))) {
            SharedPreUtils.getInstance().putString(Constant.APP_USER_FIRST_TIME, String.valueOf(System.currentTimeMillis()));
        }
        Intent intent;
        // True only when a bean was received and its adv_id is non-empty; a null bean or an empty
        // id opens HomeActivity instead.
        if (mAdContentBean != null && !TextUtils.isEmpty(mAdContentBean.getAdv_id())) {
            intent = new Intent(this, SplashLoadingActivity.class);
            intent.putExtra("AdContentBean", mAdContentBean);
            Log.e("umenguuu","loading tag 进Splash:"+tag);
        } else {
            intent = new Intent(this, HomeActivity.class);
            Log.e("umenguuu","loading tag 进home:"+tag);
        }
        Log.e("umenguuu","loading tbody："+body);
        // Both extras are forwarded whichever screen opens.
        intent.putExtra("data", body);
        intent.putExtra("tag", tag);
        startActivity(intent);
        // Finishing removes the loading screen from the back stack, so back from the next screen
        // does not return here.
        finish();
    }

    /**
     * 开启锁屏服务
     */
    private void startLockScreenService() {
        // The service starts only when the stored flag is true; the default is false.
        boolean isopen = SharedPreUtils.getInstance().getBoolean(Constant.IS_OPEN_LOCK_SCREEN, false);

        LogUtils.e("isopens:" + isopen);
        if (isopen) {
            startService(new Intent(this, LockScreenService.class));
        }
    }

    /**
     * 显示权限弹窗
     */
    private void showPermissionSettingDialog() {
        // Reuses an existing dialog found by tag, and the isAdded check prevents a second copy
        // when permissions are denied again after onRestart.
        Fragment target = getSupportFragmentManager().findFragmentByTag(TAG_PERMISSION_SETTING);
        if (target == null) {
            target = new PermissionSettingDialog();
        }
        if (!target.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(target, TAG_PERMISSION_SETTING);
            // commitAllowingStateLoss lets the dialog be added even when the permission result
            // arrives after the activity state was saved, at the cost of the transaction not being
            // restored.
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void confirmSetting() {
        // Created on first use and reused on later confirmations.
        if (mPermissionPageUtils == null) {
            mPermissionPageUtils = new PermissionPageUtils(this);
        }
        mPermissionPageUtils.jumpPermissionPage();
    }

    @Override
    public void cancelSetting() {
        // Refusing to open the permission settings closes this screen, so startup does not
        // continue.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposables != null) {
            // Clearing disposes the pending permission subscription so its result cannot reach a
            // destroyed activity.
            mDisposables.clear();
        }
    }

    /**
     * Inner class so it can use the activity's getResources and startActivity; tag chooses which
     * page a tap opens.
     */
    class MyClickText extends ClickableSpan {

        private Context context;
        String tag;

        public MyClickText(Context context, String tag) {
            this.context = context;
            this.tag = tag;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in the primary colour without an underline.
            int color = getResources().getColor(R.color.colorPrimary);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Both known tags open WebActivity with an empty title and differ only in the URL; any
            // other tag makes the tap do nothing.
            if (StringUtil.equals("protocol", tag)) {//用户协议
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Url", Constant.USER_PROTOCOL);
                intent.putExtra("title", "");
                startActivity(intent);
            } else if (StringUtil.equals("privacy", tag)) {//隐私条例
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Url", Constant.USER_PRIVACY);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        }
    }
}
