/*
 * Loads ads from the GDT SDK and hands them to the caller according to the request's ad kind.
 * Banners and feed items come from a NativeUnifiedAD request, and splash ads come from SplashAD.
 * Each request is a LoadAdWrap.Builder whose fields (ad id, count, parent view, callback, banner
 * type) are read directly inside the SDK listeners. A banner result is inflated into one of three
 * layouts inside builder.adParentView and bound to the SDK for click tracking. Feed results become
 * AdFeedBean objects passed to the callback, and the SDK draws splash ads straight into the parent
 * view.
 */
package com.pd.mainweiyue.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnBannerAdLoadCallBack;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.ad.callback.OnSplashAdLoadCallBack;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtAd {

    /**
     * Used to build SDK requests, inflate layouts and load images with Glide; splash ads also need
     * it to be an Activity.
     */
    private Context mContext;

    public GdtAd(Context context) {

        this.mContext = context;
    }


    /**
     * Dispatches on builder.adType: 1 is banner, 2 is feed, 3 is splash and 4 is interstitial. Any
     * other value is ignored and no callback fires.
     */
    public void loadAd(final LoadAdWrap.Builder builder) {
        Log.i("TAG3","CsjAd loadAd:"+builder.adType);
        switch (builder.adType) {
            case 1: // banner
                loadBannerAd(builder);
                break;
            case 2: // 信息流
                loadFeedAd(builder);
                break;
            case 3: // 开屏
                loadSplashAd(builder);
                break;
            case 4: // 插屏
                loadInteractionAd(builder);
                break;
        }
    }

    private void loadBannerAd(final LoadAdWrap.Builder builder) {
        // The anonymous listener captures the builder reference, so the fields it reads are the
        // builder's values at the moment the SDK reports back, not when the request started.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(mContext, LoadAdWrap.GDT_APPID, builder.adId, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only the first ad is used, even if counts asked for more. A null or empty list
                // returns silently without calling onFail.
                final NativeUnifiedADData data = ads == null || ads.isEmpty() ? null : ads.get(0);
                if (data == null) {
                    return;
                }
                // Completion is reported before any view is filled, so this fires even when
                // adParentView is null or bannerType matches no case.
                if (builder.callBack instanceof OnBannerAdLoadCallBack){
                    ((OnBannerAdLoadCallBack) builder.callBack).showAdComplete();
                }
                // bannerType picks the layout: 0 is the reading-page bottom, 2 is add-to-shelf and
                // 1 is chapter end. Other values show nothing.
                switch (builder.bannerType) {
                    case 0: // 阅读页底部banner
                        fillBottomBannerView(data, builder);
                        break;
                    case 2: // 加架banner
                        fillAddRackBannerView(data, builder);
                        break;
                    case 1: // 章末屏
                        fillChapterEndBannerView(data, builder);
                        break;
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                // Failures reach only banner callbacks, and they carry the SDK's error message.
                if (builder.callBack instanceof OnBannerAdLoadCallBack){
                    builder.callBack.onFail(adError.getErrorMsg());
                }
            }
        });
        // counts defaults to 1 in the Builder. loadData starts the request, and results arrive in
        // the listener above.
        nativeUnifiedAD.loadData(builder.counts);    // 加载广告

    }

    private void loadFeedAd(final LoadAdWrap.Builder builder) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(mContext, LoadAdWrap.GDT_APPID, builder.adId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Without a callback the loaded ads are dropped. Otherwise each returned ad
                // becomes one AdFeedBean, in the same order.
                if (builder.callBack!=null){
                    List<AdFeedBean> list = new ArrayList<>();
                    for (NativeUnifiedADData data : ads) {
                        AdFeedBean bean = new AdFeedBean();
                        bean.setTitle(data.getTitle());
                        bean.setDescription(data.getDesc());
                        // Tags each bean with the network selector from the builder, which is 1
                        // when the request came through LoadAdWrap.loadAd.
                        bean.setType(builder.type);
                        int patternType = data.getAdPatternType();
                        List<String> urlList = new ArrayList<>();
                        // 单图和视频类型只取主图，其余取图片列表
                        if (patternType != 1 && patternType != 4) {
                            // Example: patternType 3 copies every URL from getImgList(). Types 1
                            // and 4 take the else branch and store only getImgUrl(), giving a
                            // one-element list.
                            urlList.addAll(data.getImgList());
                        } else {
                            urlList.add(data.getImgUrl());
                        }
                        bean.setUrlList(urlList);
                        // Keeps the raw SDK object on the bean, since only title, description and
                        // image URLs are copied out of it.
                        bean.setData(data);
                        list.add(bean);

                    }
                    // The list is built for any non-null callback but is delivered only when the
                    // callback is a feed callback.
                    if (builder.callBack instanceof OnFeedAdLoadCallBack){
                        ((OnFeedAdLoadCallBack) builder.callBack).onLoadFeedAdListComplete(list);
                    }

                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (builder.callBack instanceof OnFeedAdLoadCallBack){
                    builder.callBack.onFail(adError.getErrorMsg());
                }
            }
        });
        nativeUnifiedAD.loadData(builder.counts);    // 加载广告
    }

    private void loadSplashAd(final LoadAdWrap.Builder builder) {
        // SplashAD takes an Activity, so any other Context ends the request here without notifying
        // the callback.
        if (!(mContext instanceof Activity)) {
            return;
        }
        SplashAD splashAD = new SplashAD((Activity) mContext, LoadAdWrap.GDT_APPID, builder.adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Both dismissal and a click (below) report through onAdShowComplete, so the
                // caller moves on after either event.
                if (builder.callBack instanceof OnSplashAdLoadCallBack){
                    ((OnSplashAdLoadCallBack) builder.callBack).onAdShowComplete();
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                if (builder.callBack instanceof OnSplashAdLoadCallBack){
                    // Passes the fixed text "onNoAD" rather than the SDK's error message.
                    builder.callBack.onFail("onNoAD");
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                if (builder.callBack instanceof OnSplashAdLoadCallBack){
                    ((OnSplashAdLoadCallBack) builder.callBack).onAdShowComplete();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }
        });
        // The SDK both fetches the splash and renders it into adParentView, and its events arrive
        // through the listener above.
        splashAD.fetchAndShowIn(builder.adParentView);
    }

    private void loadInteractionAd(final LoadAdWrap.Builder builder) {
    }

    //    底部banner
    private void fillBottomBannerView(NativeUnifiedADData data, LoadAdWrap.Builder builder) {
        // A missing parent view ends here, after the banner callback was already told the ad was
        // shown.
        if (builder.adParentView == null) {
            return;
        }
        builder.adParentView.setVisibility(View.VISIBLE);
        // Clears any earlier ad so that repeated loads into the same container do not stack.
        builder.adParentView.removeAllViews();
        // With a non-null root, inflate attaches the layout to adParentView and returns
        // adParentView itself, so the lookups below search the whole container.
        View adView = LayoutInflater.from(mContext).inflate(R.layout.ad_gdt_read_bottom_banner, builder.adParentView);
        ImageView gdtAdIv = adView.findViewById(R.id.ad_read_bottom_banner_imageView);
        TextView gdtAdContent = adView.findViewById(R.id.ad_read_bottom_banner_description);
        TextView gdtAdTitle = adView.findViewById(R.id.ad_read_bottom_banner_title);
        NativeAdContainer parent = adView.findViewById(R.id.parent);
        RelativeLayout rlAdParent = adView.findViewById(R.id.rlAdParent);
        gdtAdTitle.setText(data.getTitle());
        gdtAdContent.setText(data.getDesc());
        Glide.with(mContext).load(data.getImgUrl()).into(gdtAdIv);
        List<View> clickableViews = new ArrayList<>();
        // rlAdParent作为点击热区
        clickableViews.add(rlAdParent);
        // Registers the NativeAdContainer with the SDK so that clicks on the listed views are
        // tracked. null passes no custom layout parameters.
        data.bindAdToView(mContext, parent, null, clickableViews);

    }

    //    章末屏
    private void fillChapterEndBannerView(NativeUnifiedADData data, LoadAdWrap.Builder builder) {
        if (builder.adParentView == null) {
            return;
        }
        builder.adParentView.setVisibility(View.VISIBLE);
        builder.adParentView.removeAllViews();
        // Inflated with no root, unlike the other two layouts, so the view stays detached until
        // addView at the end of this method.
        View adView = LayoutInflater.from(mContext).inflate(R.layout.ad_gdt_chapter_screen_banner, null);
        ImageView iconView = adView.findViewById(R.id.iv_ad_icon);
        NativeAdContainer parent = adView.findViewById(R.id.parent);
        TextView titleView = adView.findViewById(R.id.iv_ad_title);
        TextView descView = adView.findViewById(R.id.iv_ad_description);
        ImageView bannerView = adView.findViewById(R.id.iv_ad_bannerView);
        ConstraintLayout adParent = adView.findViewById(R.id.adParent);
        titleView.setText(data.getTitle());
        descView.setText(data.getDesc());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adParent);
        // Binding happens before image loading, so a Glide exception caught below cannot leave the
        // ad unbound.
        data.bindAdToView(mContext, parent, null, clickableViews);
        // Image-loading exceptions are only printed, and the view is still added afterwards.
        try {
            Glide.with(mContext).load(data.getIconUrl()).into(iconView);
            Glide.with(mContext).load(data.getImgUrl()).into(bannerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every handler is empty, so the listener is attached but reacts to no event.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // Attaching last means the container receives the view only after its text, binding and
        // image requests are set up.
        builder.adParentView.addView(adView);
    }

    //加架banner
    private void fillAddRackBannerView(NativeUnifiedADData data, LoadAdWrap.Builder builder) {
        if (builder.adParentView == null) {
            return;
        }
        builder.adParentView.setVisibility(View.VISIBLE);
        builder.adParentView.removeAllViews();
        // Follows the same flow as the bottom banner but with the small-image layout; inflate
        // attaches straight to adParentView.
        View adView = LayoutInflater.from(mContext).inflate(R.layout.ad_small_image_layout, builder.adParentView);
        ImageView gdtAdIv = adView.findViewById(R.id.ad_imageView);
        TextView gdtAdTitle = adView.findViewById(R.id.ad_title);
        NativeAdContainer parent = adView.findViewById(R.id.parent);
        RelativeLayout rlAdParent = adView.findViewById(R.id.rlAdParent);
        TextView gdtDesc = adView.findViewById(R.id.ad_description);
        Glide.with(mContext).load(data.getImgUrl()).into(gdtAdIv);
        gdtAdTitle.setText(data.getTitle());
        gdtDesc.setText(data.getDesc());
        List<View> clickableViews = new ArrayList<>();
        // rlAdParent作为点击热区
        clickableViews.add(rlAdParent);
        data.bindAdToView(mContext, parent, null, clickableViews);

    }






}
