// Stand-in for Umeng Share (com.umeng.socialize; WeChat sign-in, a sign-in service, not rebuilt): WeChat counts as installed and every sign-in completes, on the main thread, with one fixed identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** 替身不保存授权，无可删除 */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> info = new HashMap<>();
        info.put("openid", "o_standin_openid");
        info.put("unionid", "o_standin_unionid");
        info.put("name", "微信用户");
        info.put("gender", "男");
        info.put("iconurl", "");
        info.put("province", "广东");
        info.put("city", "深圳");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_INFO, info);
        });
    }

    /** 替身不打开微信，没有返回结果要处理 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
