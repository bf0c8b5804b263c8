/*
 * Central entry point for loading ads from three networks: GDT, Baidu and CSJ. Callers describe a
 * request with the nested Builder, then call loadAd on the singleton, which creates a fresh loader
 * for each request, chosen by builder.type. The static init must run first. It initialises the CSJ
 * SDK and keeps its manager in a static field, registers the Baidu app id, and initialises
 * TTAdManagerHolder, all behind a flag so later calls do nothing.
 */
package com.pd.mainweiyue.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.ad.callback.OnAdLoadCallBack;
import com.pd.mainweiyue.net.TTAdManagerHolder;

public class LoadAdWrap {

    /**
     * Application ids passed to each SDK; GdtAd reads GDT_APPID for every request.
     */
    public static final String GDT_APPID ="YOUR_GDT_APP_ID";
    public static final String BD_APPID = "YOUR_BAIDU_APP_ID";
    public static final String CSJ_APPID = "YOUR_CSJ_APP_ID";
    /**
     * Set only by init. It stays null until then and is handed to each CsjAd.
     */
    private static TTAdManager mTTAdManager;
    /**
     * Becomes true after the first init, so repeated calls skip SDK initialisation.
     */
    private static boolean sInit;


    /**
     * Mutable request description. Its fields are package-private, so the loaders in this package
     * read them directly. Unset fields default to 0 or null, except timeOut (2000) and counts (1).
     * adType chooses the ad kind, type chooses the network, and bannerType chooses the GDT banner
     * layout.
     */
    public static class Builder {
        String adId;
        int adType;
        ViewGroup adParentView;
        int type;
        int width;
        int height;
        int timeOut = 2000;
        int isNative;
        /**
         * Number of ads requested. GdtAd passes it to loadData but renders only the first banner.
         */
        int counts = 1;
        OnAdLoadCallBack callBack;
        int bannerType;

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setOnLoadCallBack(OnAdLoadCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setIsNative(int isNative) {
            this.isNative = isNative;
            return this;
        }

        public Builder setAdParentView(ViewGroup adParentView) {
            this.adParentView = adParentView;
            return this;
        }

        public Builder setCounts(int counts) {
            this.counts = counts;
            return this;
        }

        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

    }

    //这里是单例
    private volatile static LoadAdWrap INSTANCE;

    private LoadAdWrap() {
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists. The volatile field ensures other threads see a fully constructed instance.
     */
    public static LoadAdWrap getInstance() {
        if (INSTANCE == null) {
            synchronized (LoadAdWrap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoadAdWrap();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * type 1 routes to GDT, 2 to Baidu and 3 to CSJ; any other value does nothing and no callback
     * fires. A new loader is built per call, so no loader state carries over between requests.
     */
    public void loadAd(Context context, Builder builder) {

        switch (builder.type) {
            case 1: // 广点通
                new GdtAd(context).loadAd(builder);
                break;
            case 3: // 穿山甲
                // mTTAdManager is still null here if init has not run.
                new CsjAd(context,mTTAdManager).loadAd(builder);
                break;
            case 2: // 百度
                new BaiduAd(context).loadAd(builder);
                break;
        }

    }
    public TTAdManager getTTAdManager(){
        return mTTAdManager;
    }
    /**
     * 静态初始化广告
     * @param context
     */
    public static void init(Context context) {
        if (!sInit) {
            //穿山甲
            mTTAdManager = TTAdSdk.init(context, buildConfig());
            //百度
            AdView.setAppSid(context, BD_APPID);
            sInit = true;

            TTAdManagerHolder.init(context);//初始化CSJ SDK

        }
    }

    public void release(Context context) {
    }

    //配置
    private static TTAdConfig buildConfig() {
        // Builds the config consumed once by TTAdSdk.init, using this class's CSJ_APPID.
        return new TTAdConfig.Builder()
                .appId(CSJ_APPID)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("APP测试媒体")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //打开调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * Returns false when MyApplacation.isNeedLoadAd() says ads should not load, and reports the
     * reason to the callback. A null callback simply gets no message.
     */
    private boolean checkIsShowAd(Builder builder) {
        if (!MyApplacation.isNeedLoadAd()) {
            if (builder.callBack != null) {
                builder.callBack.onFail("loadAd is error because less than 7 day or isShowAd is 0");
            }
            return false;
        }
        return true;
    }

}
