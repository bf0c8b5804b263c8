/*
 * Settings screen that shows the app's cache size, clears it, opens the protocol and privacy
 * pages, and toggles a lock screen service. Views and click handlers are bound in onCreate before
 * initView runs, so the listeners are already live when initView sets the checkbox state. Cache
 * reads and clearing run on an IO thread and post their text back on the main thread. Every
 * subscription is kept in one disposable container that onDestroy clears. A successful logout
 * request sets the flag that makes the back button report RESULT_OK to the caller.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.service.LockScreenService;
import com.pd.mainweiyue.util.AppCacheUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 设置页面
 */
public class SettingActivity extends CommStatusBarActivity {
    @BindView(R.id.bt_login_out)
    Button mBtLoginOut;
    @BindView(R.id.tvCacheSize)
    TextView mTvCacheSize;
    @BindView(R.id.cbOpenWallpaperSetting)
    CheckBox mCbOpenWallpaperSetting;

    /**
     * Created in initView with no extra listener and a false flag; doLoginOut relies on it being
     * set up first.
     */
    private OkHttpUtils mOkHttpUtils;
    /**
     * Set only after a logout response with code 200; read when leaving by the back button.
     */
    private boolean isLoginOut;
    private CompositeDisposable mDisposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null,this,false);
        mDisposables = new CompositeDisposable();
        // The logout button is made visible only when the caller passes isLogin true; otherwise it
        // keeps the visibility the layout defines.
        boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
        if (isLogin){
            mBtLoginOut.setVisibility(View.VISIBLE);
        }

        //是否打开锁屏设置
        boolean isOpenLockScreenSetting = SharedPreUtils.getInstance().getBoolean(Constant.IS_OPEN_LOCK_SCREEN, false);
        // The checked-change handler is already attached by binding, so if this call changes the
        // box's state it writes the same preference back and starts or stops LockScreenService.
        mCbOpenWallpaperSetting.setChecked(isOpenLockScreenSetting);
        // A click toggles the box, which runs the checked-change handler, and then checks overlay
        // permission; the service state changes whether or not permission is granted.
        mCbOpenWallpaperSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        getTotalCache();
    }

    @OnCheckedChanged(R.id.cbOpenWallpaperSetting)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // Reads the button's own state rather than the isChecked parameter; both hold the same
        // value here. The preference and service stay in step: true starts LockScreenService,
        // false stops it.
        if (buttonView.isChecked()){
            SharedPreUtils.getInstance().putBoolean(Constant.IS_OPEN_LOCK_SCREEN, true);
            startService(new Intent(this, LockScreenService.class));
        }else {
            SharedPreUtils.getInstance().putBoolean(Constant.IS_OPEN_LOCK_SCREEN, false);
            stopService(new Intent(this, LockScreenService.class));
        }

    }

    private void checkPermission(){
        //检测是否有悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            ToastUtils.show("请允许锁屏显示,后台弹出界面以及显示悬浮窗权限");
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivity(intent);
        }
    }

    @OnClick({R.id.iv_back, R.id.rlprivacy, R.id.bt_login_out, R.id.rlProtocol, R.id.rlClearCache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // RESULT_OK tells the caller a logout happened here; otherwise the result is left
                // unset.
                if (isLoginOut) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.bt_login_out:
                doLoginOut();
                startActivity(new Intent(SettingActivity.this,LoginActivity.class));
                break;
            case R.id.rlClearCache:
                clearCache();
                break;
            case R.id.rlProtocol:
                Intent intent=new Intent(this, WebActivity.class);
                intent.putExtra("Url", Constant.USER_PROTOCOL);
                intent.putExtra("title","");
                startActivity(intent);
                break;
            case R.id.rlprivacy:
                Intent intent1=new Intent(this, WebActivity.class);
                intent1.putExtra("Url", Constant.USER_PRIVACY);
                intent1.putExtra("title","");
                startActivity(intent1);
                break;
        }
    }

    private void getTotalCache() {
        Disposable disposable = Observable
                .create((ObservableEmitter<String> emitter) -> {
                    // The size string is computed on the IO thread and set on the text view on the
                    // main thread.
                    emitter.onNext(AppCacheUtils.getTotalCacheSize(this));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(s -> mTvCacheSize.setText(s));
        // Added so onDestroy can cancel a pending read before it touches the views of a destroyed
        // activity.
        mDisposables.add(disposable);
    }

    private void clearCache() {
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Clearing happens before measuring, so the emitted text is the size left
                        // after clearing.
                        AppCacheUtils.clearAllCache(SettingActivity.this);
                        emitter.onNext(AppCacheUtils.getTotalCacheSize(SettingActivity.this));
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(s -> mTvCacheSize.setText(s));
        mDisposables.add(disposable);
    }

    private void doLoginOut() {
        HashMap<String,String> map=new HashMap<>();
        mOkHttpUtils.enqueuePost(Constant.USER_LOGOUT, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    int code=jsonObject.getIntValue("code");
                    // Only code 200 counts as logged out: a broadcast is sent and the stored user
                    // info and cookie become empty strings. The server's msg is shown in every
                    // case.
                    if (code==200){
                        isLoginOut = true;
                    //发送退出广播
                        sendBroadcast(new Intent(Constant.USER_OUT));
                        SharedPreUtils.getInstance().putString(Constant.USER_INFO,"");
                        SharedPreUtils.getInstance().putString(Constant.USER_COOKIE,"");
                    }
                    ToastUtils.show(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void postError(String errorMsg) {
                super.postError(errorMsg);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any cache task still running so its callback cannot update the views after
        // destruction.
        mDisposables.clear();
    }

}
