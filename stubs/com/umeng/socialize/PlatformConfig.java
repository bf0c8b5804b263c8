// Stand-in for Umeng Share (com.umeng.socialize; WeChat sign-in, a sign-in service, not rebuilt): platform keys, which the stand-in does not need.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
