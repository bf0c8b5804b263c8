/*
 * Requests ads from the ByteDance open ad SDK and shows them in views that the caller supplies.
 * loadAd reads the ad type from a LoadAdWrap.Builder and hands the same builder to one of the
 * loaders. Each loader builds an AdSlot from the builder's id, size and count, then starts an
 * asynchronous SDK request. The SDK listeners either fill builder.adParentView or report back
 * through builder.callBack, which is cast to a narrower callback interface before any success
 * event is sent. Rewarded video keeps the loaded ad in a field between the load callback and the
 * cache callback, and shows it only once it is cached.
 */
package com.pd.mainweiyue.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.ad.callback.OnShowAdEndCallBack;
import com.pd.mainweiyue.ad.callback.OnSplashAdLoadCallBack;
import com.pd.mainweiyue.net.TTAdManagerHolder;
import com.pd.mainweiyue.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CsjAd {

    /**
     * The SDK manager given to the constructor; every loader uses it except the rewarded path,
     * which gets its manager from TTAdManagerHolder.
     */
    private TTAdManager mTTAdManager;
    /**
     * Used for inflating layouts, for Glide loads and for SDK calls; the rewarded path casts it to
     * Activity, so that path needs an Activity here.
     */
    private Context mContext;

    public CsjAd(Context context, TTAdManager ttAdManager) {
        mContext = context;
        mTTAdManager = ttAdManager;
    }

    /**
     * Dispatches on builder.adType: 3 splash, 1 banner, 2 feed, 4 interaction, 5 rewarded; any
     * other value does nothing and never calls builder.callBack.
     */
    public void loadAd(final LoadAdWrap.Builder builder) {
        int adType = builder.adType;
        Log.i("TAG3", "CsjAd loadAd:" + adType);
        switch (adType) {
            case 3:
                loadSplashAd(builder);
                break;
            case 1:
                loadBannerAd(builder);
                break;
            case 2:
                loadFeedAd(builder);
                break;
            case 4:
                loadInteractionAd(builder);
                break;
            case 5:
                loadRew(builder);
                break;

        }

    }


    //======================横幅广告================

    /**
     * 加载Banner广告
     *
     * @param builder
     */

    private void loadBannerAd(final LoadAdWrap.Builder builder) {
        Log.i("TAG3", "loadBannerAd:");
        TTAdNative ttAdNative = mTTAdManager.createAdNative(mContext);
        // Starts from the shared slot settings and adds setNativeAdType(1) before building, which
        // is why getAdSlotBuilder returns a builder rather than a finished slot.
        AdSlot adSlot = getAdSlotBuilder(builder).setNativeAdType(1).build();

        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error goes to builder.callBack.onFail with the SDK message; the numeric
                // code is only dropped.
                Log.i("TAG3", "error:" + message);
                if (null != builder.callBack) {
                    builder.callBack.onFail(message);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // On a null or empty list, or a null first entry, this returns with no callback at
                // all, so the caller gets neither success nor failure.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                // Only the first ad is used even when builder.counts asked for more.
                TTNativeAd ad = list.get(0);
                // bannerType picks the layout: 0 bottom banner, 2 add-to-shelf view, 1 chapter-end
                // view, 3 only logs the description; other values show nothing.
                switch (builder.bannerType) {
                    case 0:
                        fillBottomBannerView(ad, builder);
                        break;
                    case 2:
                        fillAddRackBannerView(ad, builder);
                        break;
                    case 1:
                        fillChapterEndBannerView(ad, builder);
                        break;
                    case 3:
                        Log.e("OpenBoxDialogFragment", ad.getDescription());
                        break;
                }
            }
        });
    }


    /**
     * 加载开屏广告
     *
     * @param builder
     */
    private void loadSplashAd(final LoadAdWrap.Builder builder) {
        // The slot has no banner-specific settings; the listener below reports errors and timeouts
        // through onFail and shows the ad in adParentView on success.
        mTTAdManager.createAdNative(mContext).loadSplashAd(getAdSlotBuilder(builder).build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != builder.callBack) {
                    builder.callBack.onFail(message);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout reaches the caller through the same onFail path as an error, with a
                // fixed message instead of an SDK one.
                if (null != builder.callBack) {
                    builder.callBack.onFail("loadSplashAd onTimeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                //展示开屏广告，获取开屏广告View并添加到布局中
                if (builder.adParentView != null) {
                    // The parent is cleared first so the splash view is its only child; when
                    // adParentView is null the loaded splash ad is dropped without any callback.
                    builder.adParentView.removeAllViews();
                    builder.adParentView.addView(ttSplashAd.getSplashView());
                    //监听广告状态

                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }


                        @Override
                        public void onAdSkip() {
                            // Skip and time-over both end the splash in the same way, but only a
                            // callback that implements OnSplashAdLoadCallBack is told; a plain
                            // callback hears nothing.
                            if (builder.callBack instanceof OnSplashAdLoadCallBack) {
//                                回调表示展示完毕
                                ((OnSplashAdLoadCallBack) builder.callBack).onAdShowComplete();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (builder.callBack instanceof OnSplashAdLoadCallBack) {
//                                回调表示展示完毕
                                ((OnSplashAdLoadCallBack) builder.callBack).onAdShowComplete();
                            }
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * 加载信息流广告
     *
     * @param builder
     */

    private void loadFeedAd(final LoadAdWrap.Builder builder) {
        // Loads feed ads; successful results are turned into AdFeedBean objects for the caller
        // instead of being put into views here.
        mTTAdManager.createAdNative(mContext).loadFeedAd(getAdSlotBuilder(builder).build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != builder.callBack) {
                    builder.callBack.onFail(message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // The conversion runs only when there is a callback to receive it; without one the
                // loaded ads are discarded.
                if (null != builder.callBack) {
                    List<AdFeedBean> adFeedBeanList = new ArrayList<>();
                    // Each TTFeedAd becomes one AdFeedBean with its title, its description, the
                    // builder's type tag and the raw ad as data, so later code can still reach the
                    // SDK object.
                    for (TTFeedAd ad : list) {
                        AdFeedBean adFeedBean = new AdFeedBean();
                        adFeedBean.setTitle(ad.getTitle());
                        adFeedBean.setType(builder.type);
                        adFeedBean.setDescription(ad.getDescription());
                        adFeedBean.setData(ad);
                        List<TTImage> imageList = ad.getImageList();

                        List<String> urlList = new ArrayList<>();
                        // Null or invalid images are skipped, so urlList can be empty; for example
                        // two images where the second is invalid give a list with one URL.
                        for (TTImage image : imageList) {
                            if (null != image && image.isValid()) {
                                urlList.add(image.getImageUrl());
                            }
                        }
                        adFeedBean.setUrlList(urlList);
                        adFeedBeanList.add(adFeedBean);
                    }
                    // Only OnFeedAdLoadCallBack gets the list; a callback of the base type gets
                    // nothing on success even though it gets onFail on error.
                    if (builder.callBack instanceof OnFeedAdLoadCallBack) {
                        ((OnFeedAdLoadCallBack) builder.callBack).onLoadFeedAdListComplete(adFeedBeanList);
                    }
                }


            }
        });
    }

    /**
     * 加载插屏广告
     *
     * @param builder
     */
    private void loadInteractionAd(LoadAdWrap.Builder builder) {
        mTTAdManager.createAdNative(mContext).loadInteractionAd(getAdSlotBuilder(builder).build(), new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {

            }
        });
    }


    /***
     * 获取AdSlotBuilder
     * @param builder
     * @return
     */

    private AdSlot.Builder getAdSlotBuilder(LoadAdWrap.Builder builder) {
        // Shared slot settings: code id, deep-link support, image size from builder.width and
        // builder.height, and ad count from builder.counts.
        AdSlot.Builder adBuilder = new AdSlot.Builder();
        adBuilder.setCodeId(builder.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(builder.width, builder.height)
                .setAdCount(builder.counts);
        return adBuilder;

    }

    /**
     * 底部横幅广告处理
     *
     * @param nativeAd
     * @param builder
     */

    private void fillBottomBannerView(TTNativeAd nativeAd, LoadAdWrap.Builder builder) {
        // Nothing is drawn without a parent view; the ad is then neither shown nor registered.
        if (null == builder.adParentView) {
            return;
        }
        // Made visible and emptied first so repeated loads replace the old banner instead of
        // stacking under it.
        builder.adParentView.setVisibility(View.VISIBLE);
        builder.adParentView.removeAllViews();

        // Inflating with a non-null root attaches the layout to adParentView and returns that
        // parent, so the lookups below search inside the parent.
        View adBanner = LayoutInflater.from(mContext).inflate(R.layout.ad_read_bottom_banner, builder.adParentView);
        ImageView imageView = adBanner.findViewById(R.id.ad_read_bottom_banner_imageView);
        TextView descTV = adBanner.findViewById(R.id.ad_read_bottom_banner_description);
        TextView titleTV = adBanner.findViewById(R.id.ad_read_bottom_banner_title);
        titleTV.setText(nativeAd.getTitle());
        descTV.setText(nativeAd.getDescription());
        TTImage image = null;
        // Only the first image in the list is used; when the list is missing or empty the image
        // view is left as the layout defines it.
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            image = nativeAd.getImageList().get(0);
        }
        if (image != null && image.isValid()) {
            Glide.with(mContext).load(image.getImageUrl()).into(imageView);
        }

        // The whole parent serves as both the container and the clickable view, so a tap anywhere
        // in the banner counts as an ad click.
        nativeAd.registerViewForInteraction(builder.adParentView, builder.adParentView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }
        });
    }

    /**
     * 填充章节结尾的 Banner广告
     *
     * @param nativeAd 广告数据
     * @param builder
     */
    private void fillChapterEndBannerView(TTNativeAd nativeAd, LoadAdWrap.Builder builder) {
        // Same guard as the other banners: no parent view means nothing is inflated, filled or
        // registered for this ad.
        if (null == builder.adParentView) {
            return;
        }
        builder.adParentView.setVisibility(View.VISIBLE);
        builder.adParentView.removeAllViews();
        // Inflated without a root so it can be filled first and added to adParentView once, after
        // the video or image branch has run.
        View adView = LayoutInflater.from(mContext).inflate(R.layout.ad_chapter_screen_banner, null);
        ImageView iv_ad_icon = adView.findViewById(R.id.iv_ad_icon);
        FrameLayout fl_ad_parent = adView.findViewById(R.id.fl_ad_parent);
        TextView tv_ad_title = adView.findViewById(R.id.iv_ad_title);
        TextView tv_ad_description = adView.findViewById(R.id.iv_ad_description);
        ImageView iv_ad_bannerView = adView.findViewById(R.id.iv_ad_bannerView);

        Log.i("TAG3", "title:" + nativeAd.getTitle());
        Log.i("TAG3", "description:" + nativeAd.getDescription());


        // The icon comes from getIcon, separate from the large banner image chosen below.
        TTImage image = nativeAd.getIcon();
        if (image != null && image.isValid()) {
            Glide.with(mContext).load(image.getImageUrl()).into(iv_ad_icon);
        }
        tv_ad_title.setText(nativeAd.getTitle());
        tv_ad_description.setText(nativeAd.getDescription());

        // 5 = 视频广告模式
        if (nativeAd.getImageMode() == 5) {
            //视频广告
            //获取视频播放view
            View videoView = nativeAd.getAdView();
            // Video mode hides the image view and shows the frame that holds the view returned by
            // getAdView.
            iv_ad_bannerView.setVisibility(View.GONE);
            fl_ad_parent.setVisibility(View.VISIBLE);
            //视频播放
            Log.i("TAG3", "视频广告:");
            //接入方需要自己添加videoView到自己的容器内
            fl_ad_parent.addView(videoView);
        } else {
            //普通图片广告
            Log.i("TAG3", "图片广告:");
            // Image mode hides the video frame and shows the banner image view instead.
            fl_ad_parent.setVisibility(View.GONE);
            iv_ad_bannerView.setVisibility(View.VISIBLE);
            // Reset so the icon already loaded above is never reused as the banner image when the
            // image list is empty.
            image = null;
            if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
                image = nativeAd.getImageList().get(0);
            }
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(iv_ad_bannerView);
            }
        }
        // Added only after every child view is set up, so the parent never shows a half-filled
        // layout.
        builder.adParentView.addView(adView);

        // Here the container is adParentView but the clickable view is adView, the inflated
        // layout, unlike the other two banners, which pass the parent twice.
        nativeAd.registerViewForInteraction(builder.adParentView, adView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }
        });

    }


    /**
     * 加入书架 banner toast
     *
     * @param nativeAd
     * @param builder
     */
    private void fillAddRackBannerView(TTNativeAd nativeAd, LoadAdWrap.Builder builder) {
        // The add-to-shelf banner follows the bottom-banner steps with a smaller layout, the first
        // list image in the icon slot, and the parent registered for clicks.
        if (null == builder.adParentView) {
            return;
        }
        builder.adParentView.setVisibility(View.VISIBLE);
        builder.adParentView.removeAllViews();

        // Attached to adParentView during inflation, so adBanner is the parent itself.
        View adBanner = LayoutInflater.from(mContext).inflate(R.layout.ad_small_image_layout, builder.adParentView);
        ImageView iv_ad_icon = adBanner.findViewById(R.id.ad_imageView);
        TextView tv_ad_title = adBanner.findViewById(R.id.ad_title);
        TextView tv_ad_description = adBanner.findViewById(R.id.ad_description);


        TTImage image = null;
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            image = nativeAd.getImageList().get(0);
        }
        if (image != null && image.isValid()) {
            Glide.with(mContext).load(image.getImageUrl()).into(iv_ad_icon);
        }
        tv_ad_title.setText(nativeAd.getTitle());
        tv_ad_description.setText(nativeAd.getDescription());

        nativeAd.registerViewForInteraction(builder.adParentView, builder.adParentView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }
        });
    }

//    ==========横幅广告结束============


    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Becomes true on the first active-download progress event and returns to false when the
     * download reports idle.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Always asks for orientation 1, which the slot comment below names as a required
     * play-direction setting.
     */
    private void loadRew(LoadAdWrap.Builder builder) {
        loadAdRew(1, builder);//竖屏
    }

    private void loadAdRew(int orientation, final LoadAdWrap.Builder builder) {
        LogUtils.e("loadAdRew id:" + builder.adId);
        // Built directly rather than through getAdSlotBuilder, so builder.width, builder.height
        // and builder.counts are ignored; the size is fixed at 1080 by 1920 and the reward is
        // named with an amount of 3.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(builder.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("免费") //奖励的名称",
                .setRewardAmount(3)  //奖励的数量",
                .setUserID(MyApplacation.getUserId(mContext))     //用户id,必传参数",
                .setMediaExtra("") //附加参数，可选",
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL",
                .build();

        // This path uses the manager from TTAdManagerHolder and asks it for any needed permissions
        // before it creates the native loader.
        TTAdManager adManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        TTAdNative ttAdNative = adManager.createAdNative(mContext);

        // An exception thrown while the load call runs is logged and swallowed; builder.callBack
        // is not told about it.
        try {
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Errors are shown to the user as a toast and also forwarded to onFail when a
                    // callback is set.
                    ToastUtils.showToast(message);
                    if (null != builder.callBack) {
                        builder.callBack.onFail(message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // Stored in a field so onRewardVideoCached, a separate callback, can show it
                    // later; the listeners are attached before that show happens.
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.e("TAGSAD", "onAdShow  ============    ");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.e("TAGSAD", "onAdVideoBarClick  ============    ");
                        }

                        @Override
                        public void onAdClose() {
                            Log.e("TAGSAD", "onAdClose  ============    ");
                            // Closing the ad is the only event passed to the caller, and only to
                            // an OnShowAdEndCallBack; completion, errors and reward checks are
                            // only logged.
                            if (builder.callBack instanceof OnShowAdEndCallBack) {
                                ((OnShowAdEndCallBack) builder.callBack).onEnd();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e("TAGSAD", "onVideoComplete  ============    ");

                        }

                        @Override
                        public void onVideoError() {
                            Log.e("TAGSAD", "onVideoError  ============    ");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                                   String rewardName) {
                            // The reward check is only logged with its name; rewardVerify and
                            // rewardAmount are not passed to the caller.
                            Log.e("TAGSAD", "onRewardVerify  ============    " + rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.e("TAGSAD", "onSkippedVideo  ============    ");
                        }

                    });
                    //mttRewardVideoAd set below DownloadListener before showRewardVideoAd to take effect

                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            // Idle resets the flag, so a later download start sets it again.
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Download progress events here are logged only and never reach
                            // builder.callBack.
                            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                        }
                    });

                }

                @Override
                public void onRewardVideoCached() {
                    // If the cache callback comes before onRewardVideoAdLoad has stored the ad, or
                    // after the ad was already shown, the field is null and nothing is shown.
                    if (mttRewardVideoAd != null) {
                        //在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
                        //该方法直接展示广告
                        mttRewardVideoAd.showRewardVideoAd((Activity) mContext);
                        // Cleared after showing so a repeated cache callback cannot show the same
                        // ad twice; the show call above casts mContext to Activity and fails if it
                        // is any other Context.
                        mttRewardVideoAd = null;
                    }
                }

            });
        } catch (Exception e) {
            // Only the exception's text and stack trace are logged; the load is not retried.
            Log.e("tags", e.toString());
            e.printStackTrace();
        }
    }
}
