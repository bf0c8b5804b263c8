/*
 * Binds one native ad entry into an ad_bookshelf_layout row, using narrower and taller cover
 * proportions than the classify ad row. The sizes are fixed in the constructor from the app width.
 * Each bind fills the title, the description and the first image. It then registers the container
 * with the TTFeedAd or NativeUnifiedADData object found in the bean, so that SDK handles
 * impressions and clicks.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ScreenUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class AdFeedItemHolder<T extends AdFeedBean> extends BaseViewHolderManager<T> {
    private Context mContext;
    private int widthShow;
    private int heightShow;
    private int heightShadow;
    /**
     * Cover width is 0.211 of the app width; the height is 1.265 times that width, making a
     * portrait cover.
     */
    private double ratioWidthScreen = 0.211;
    private double ratioHeightWidth = 1.265;
    private double ratioShadowHeightWidth = 1.33;
    private int widthPixels;

    public AdFeedItemHolder(Context context) {
        this.mContext = context;
        // Computed once per holder. With a width of 1080: widthShow = (int)(1080 × 0.211) = 227,
        // heightShow = (int)(227 × 1.265) = 287 and heightShadow = (int)(227 × 1.33) = 301, each
        // cast truncating.
        widthPixels = ScreenUtils.getAppSize()[0];
        widthShow = (int) (widthPixels * ratioWidthScreen);
        heightShow = (int) (widthShow * ratioHeightWidth);
        heightShadow = (int) (widthShow * ratioShadowHeightWidth);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.ad_bookshelf_layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, AdFeedBean bean) {
        ImageView imgHome = getView(holder, R.id.img_home);
        // Overwrites the layout params supplied by the layout; the size takes effect at the next
        // layout pass.
        imgHome.getLayoutParams().width = widthShow;
        imgHome.getLayoutParams().height = heightShow;
        TextView textTitle = getView(holder, R.id.title);
        TextView textDetail = getView(holder, R.id.tv_des);
        NativeAdContainer rlView = getView(holder, R.id.parent);
        LinearLayout llAdParent = getView(holder, R.id.llAdParent);

        textTitle.setText(bean.getTitle());
        textDetail.setText(bean.getDescription());
        // At least one URL is required; only the first one is logged and loaded, with default_two
        // shown on a failed load.
        List<String> mUrlList = bean.getUrlList();
        LogUtils.i("ad image url:" + mUrlList.get(0));
        RequestOptions options = new RequestOptions().error(R.mipmap.default_two);
        Glide.with(mContext).applyDefaultRequestOptions(options).load(mUrlList.get(0)).into(imgHome);

        Object data = bean.getData();
        // Any data that is neither TTFeedAd nor NativeUnifiedADData leaves the row displayed but
        // not registered with any ad SDK.
        if (data instanceof TTFeedAd) {
            TTFeedAd ttFeedAd = (TTFeedAd) data;
            // The container is passed both as the ad container and as the clickable view, so the
            // whole row reacts.
            ttFeedAd.registerViewForInteraction(rlView, rlView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                }
            });
        } else if (data instanceof NativeUnifiedADData) {
            NativeUnifiedADData ad = (NativeUnifiedADData) data;
            List<View> clickableViews = new ArrayList<>();
            // Only llAdParent is clickable for this SDK, while the NativeAdContainer is the view
            // the ad is bound to.
            clickableViews.add(llAdParent);
            ad.bindAdToView(mContext, rlView, null, clickableViews);
        }
    }
}
