/*
 * Reuses the login screen to bind a phone number. onCreate relabels the title and button and hides
 * the register link, getCodeType asks for type 3 codes, and submit posts to BIND_PHONE instead of
 * logging in. A 200 reply saves the returned user data, broadcasts USER_BIND and closes the
 * screen.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：与登录同一界面，成功后保存用户信息，广播USER_BIND
 */
public class PhoneBindActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate inflates the shared layout and wires its clicks, so the relabelling
        // below must come after it.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机");
        ((Button) findViewById(R.id.bt_submit)).setText("绑定");
        // Hidden because the parent's register link would jump to registration and finish this
        // flow.
        findViewById(R.id.tv_register).setVisibility(View.GONE);
    }

    /**
     * 验证码类型：3=绑定手机
     */
    @Override
    protected String getCodeType() {
        return "3";
    }

    @Override
    protected void submit(String mobile, String mCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", mCode);
        // Posts with enqueuePost, unlike the parent's loginEnqueuePost, and leaves the stored
        // login type unchanged.
        okHttpUtils.enqueuePost(Constant.BIND_PHONE, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // As in the parent, only code 200 stores data and closes. The server message is
                // toasted either way.
                if (jsonObject.getIntValue("code") == 200) {
                    SharedPreUtils.getInstance().putString(Constant.USER_INFO, jsonObject.getString("data"));
                    sendBroadcast(new Intent(Constant.USER_BIND));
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
}
