/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * the phone, code and password to the server. Tapping the timer label posts the phone number for a
 * code. On a 200 reply it starts a 90-second countdown, driven by a self-reposting Handler
 * runnable, that keeps the label disabled until it ends. Submitting checks the three fields and
 * posts them. On success it saves the returned user data in shared preferences, closes the screen
 * and broadcasts a login intent.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.SharedPreUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends CommStatusBarActivity {

    /**
     * HTTP helper created and initialised in onCreate; both the code request and the registration
     * request go through it.
     */
    OkHttpUtils okHttpUtils;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.onOk)
    Button onOk;
    @BindView(R.id.accout)
    EditText accout;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.line1)
    TextView line1;
    private String mPhone, mPassword, mCode;
    /**
     * Seconds left in the countdown; closeTimer resets it to 90 and each tick of runnable lowers
     * it by one.
     */
    private int runTimer;
    private Handler handler;
    /**
     * Current countdown task, kept so closeTimer can remove it from handler before a new countdown
     * starts or when one ends.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        okHttpUtils = new OkHttpUtils();
        // The helper must be initialised here before getCode or toRegister can post through it.
        okHttpUtils.init(null, this, true);
        // The Handler is created on the main thread, so countdown ticks run there and may update
        // the label directly.
        handler = new Handler();

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Disabling the label first blocks further taps while the code request is pending; every
        // path that does not start a countdown enables it again.
        timer.setEnabled(false);
        mPhone = accout.getText().toString();
        if (mPhone == null || mPhone.length() == 0) {
            timer.setEnabled(true);
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {

            String postUrl = Constant.GET_CODE;
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mPhone);
            map.put("type", "1");  //1=注册
            okHttpUtils.enqueuePost(postUrl, map, true, new OkHttpUtils.PostListener() {
                @Override
                public void postSuccessful(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Only code 200 starts the countdown; any other code re-enables the label so
                    // the user can retry, and the server's msg is shown either way.
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        startTimer();
                    } else {
                        timer.setEnabled(true);
                    }
                    Toast.makeText(RegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void postError(String error) {
                    super.postError(error);
                    timer.setEnabled(true);
                    Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void startTimer() {
        // Cancels any running countdown and resets runTimer to 90, so a second call restarts at 90
        // instead of running two tasks at once.
        closeTimer();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is scheduled before the count is checked, so on the last tick
                // closeTimer must remove this just-posted callback to end the loop.
                handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
                // Example: the first tick, one second after start, turns 90 into 89 and shows
                // 倒计时89秒; the ninetieth tick reaches 0, restores the 获取验证码 label in red and
                // enables it again.
                runTimer--;
                if (runTimer <= 0) {
                    closeTimer();
                    timer.setText("获取验证码");
                    timer.setTextColor(Color.RED);
                    timer.setEnabled(true);
                } else {
                    timer.setText("倒计时" + String.valueOf(runTimer)+"秒");
                    timer.setTextColor(getResources().getColor(R.color.item_content_font));
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void closeTimer() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runTimer = 90;

    }

    @OnClick({R.id.back, R.id.timer, R.id.onOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.timer:
                getCode();
                break;
            case R.id.onOk:
                toRegister();
                break;
        }
    }

    private void toRegister() {
        mPhone = accout.getText().toString();
        mCode = code.getText().toString();
        mPassword = password.getText().toString();
        // Fields are checked in the order phone, code, password; the first empty one shows its
        // message and returns without any request.
        if (mPhone.length() == 0) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCode.length() == 0) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPassword.length() == 0) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String postUrl = Constant.USER_REGISTER;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mPhone);
        map.put("code", mCode);
        map.put("password", mPassword);
        // Posted through loginEnqueuePost, not the enqueuePost used for the code request.
        okHttpUtils.loginEnqueuePost(postUrl, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Inside this callback the local int named code hides the code EditText field.
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
//注册成功，存储用户信息
                    Log.e("register", result);
                    // The raw data string of the reply is stored under USER_INFO before the screen
                    // closes and the USER_LOGIN broadcast is sent.
                    SharedPreUtils.getInstance().putString(Constant.USER_INFO, jsonObject.getString("data"));
                    RegisterActivity.this.finish();
                    //发广播通知登录
                    sendBroadcast(new Intent(Constant.USER_LOGIN));
                } else {
                    timer.setEnabled(true);
                }
                Toast.makeText(RegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                timer.setEnabled(true);
                Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
