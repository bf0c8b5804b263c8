/*
 * Logs in with a phone number and an SMS code. getCode validates the number, disables the code
 * button and requests a code of type getCodeType(); on success, startTimer runs a 90-second
 * countdown on a main-thread Handler that re-enables the button at zero. The submit button checks
 * both fields before submit posts them. A 200 reply stores the user data, records login type 3,
 * broadcasts USER_LOGIN and closes the screen. getCodeType and submit are protected, so a subclass
 * can reuse this screen for another flow.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号+验证码登录；成功后保存用户信息和cookie，广播USER_LOGIN
 */
public class LoginActivity extends CommStatusBarActivity {

    OkHttpUtils okHttpUtils;
    TextView timer;
    EditText accout;
    EditText code;
    /**
     * Seconds left in the code countdown. startTimer sets it to 90 and runnable decrements it once
     * per tick.
     */
    private int runTimer;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may update the timer view.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        timer = findViewById(R.id.tv_get_code);
        accout = findViewById(R.id.et_phone);
        code = findViewById(R.id.et_code);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        timer.setOnClickListener(v -> getCode());
        findViewById(R.id.bt_submit).setOnClickListener(v -> {
            String mobile = accout.getText().toString().trim();
            String mCode = code.getText().toString().trim();
            // The phone check comes first, so an empty phone and empty code report only the phone
            // error.
            if (mobile.length() == 0) {
                ToastUtils.show("手机号不能为空");
            } else if (mCode.length() == 0) {
                ToastUtils.show("请填写验证码");
            } else {
                submit(mobile, mCode);
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(v -> {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        });
    }

    /**
     * 验证码类型：2=登录
     */
    protected String getCodeType() {
        return "2";
    }

    /**
     * Overridable: this version logs in, while a subclass can post the same two fields to a
     * different endpoint.
     */
    protected void submit(String mobile, String mCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", mCode);
        // loginEnqueuePost 会保存返回的cookie
        okHttpUtils.loginEnqueuePost(Constant.PHONE_LOGIN, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only code 200 saves data and closes the screen. The server message is toasted in
                // both cases, so a rejected code shows its reason while the screen stays open.
                if (jsonObject.getIntValue("code") == 200) {
                    SharedPreUtils.getInstance().putString(Constant.USER_INFO, jsonObject.getString("data"));
                    SharedPreUtils.getInstance().putLoginType(3); //3=手机号登录
                    sendBroadcast(new Intent(Constant.USER_LOGIN));
                    finish();
                }
                ToastUtils.show(jsonObject.getString("msg"));
            }

            @Override
            public void postError(String error) {
                ToastUtils.show("请求失败");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String mobile = accout.getText().toString().trim();
        if (mobile.length() == 0) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes. Each failure
        // path turns it back on; on success the countdown does that when it ends.
        timer.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The code type lets the server tell apart what the code is for; subclasses change it by
        // overriding getCodeType.
        map.put("type", getCodeType());
        okHttpUtils.enqueuePost(Constant.GET_CODE, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("code") == 200) {
                    startTimer();
                } else {
                    timer.setEnabled(true);
                }
                ToastUtils.show(jsonObject.getString("msg"));
            }

            @Override
            public void postError(String error) {
                timer.setEnabled(true);
                ToastUtils.show("请求失败");
            }
        });
    }

    private void startTimer() {
        // Reset on every start, so a new countdown always begins from 90 whatever the previous
        // value was.
        runTimer = 90;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Decrements before checking, so the first tick, one second after startTimer,
                // shows 89.
                runTimer--;
                // The 90th tick brings the count to 0. It restores the label and re-enables the
                // button without reposting, which ends the loop.
                if (runTimer <= 0) {
                    timer.setText("获取验证码");
                    timer.setTextColor(Color.RED);
                    timer.setEnabled(true);
                } else {
                    timer.setText("倒计时" + runTimer + "秒");
                    timer.setTextColor(Color.GRAY);
                    // Reposts itself each second, so the button becomes usable again about 90
                    // seconds after startTimer.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown stops touching the timer view after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
    }
}
