/*
 * Shows a full-screen, non-cancelable chest-reward dialog with a reward amount, a close button, a
 * double-reward button and a banner ad. Create it with newInstance, whose Bundle supplies the
 * "reward" text, and register the caller with setListener. onCreateView configures the dialog
 * window and inflates the layout. initView sizes the top block, wires both buttons to
 * OpenBoxDialogListener and starts loadAd, which fills ll_ad_parent. onStart then stretches the
 * window to cover the screen.
 */
package com.pd.mainweiyue.widget.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.util.ScreenUtils;

import java.util.List;

//开启宝箱的dialog
public class OpenBoxDialogFragment extends DialogFragment {
    private static final String TAG = "OpenBoxDialogFragment";
    /**
     * Receives the button callbacks. It can stay null, and as a plain field it is lost if the
     * fragment is recreated, so it must be set again on each new instance.
     */
    private OpenBoxDialogListener mListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, and
        // DialogFragment sets it only after this method returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // Back presses and outside taps do nothing, so the dialog closes only through dismiss()
        // calls such as the iv_close handler.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_open_box_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Call this before the user can click; until then clicks only dismiss (close) or do nothing
     * (double).
     */
    public void setListener(OpenBoxDialogListener listener) {
        this.mListener = listener;
    }

    private void initView(View v) {
        LinearLayout ll_ad_parent = v.findViewById(R.id.ll_ad_parent);

        LinearLayout ll_top = v.findViewById(R.id.ll_top);
        // The top block is a square whose side is half the screen width, e.g. 540 x 540 px on a
        // screen 1080 px wide.
        ll_top.getLayoutParams().width = ScreenUtils.getDisplayMetrics().widthPixels / 2;
        ll_top.getLayoutParams().height = ScreenUtils.getDisplayMetrics().widthPixels / 2;

        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then notifies, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (mListener != null)
                    mListener.onClose();
            }
        });
        // Unlike close, this does not dismiss, so the listener decides whether the dialog stays
        // open after the double reward.
        v.findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去领取2倍奖励
                if (mListener != null)
                    mListener.onDouble();

            }
        });

        TextView tv_num = v.findViewById(R.id.tv_num);
        // Falls back to "0" when the Bundle has no "reward" key. getArguments() must be non-null,
        // which newInstance ensures when given a Bundle.
        tv_num.setText(getArguments().getString("reward", "0"));
        loadAd(ll_ad_parent);
    }

    /**
     * onClose fires after the dialog is dismissed, while onDouble fires with the dialog still
     * showing.
     */
    public interface OpenBoxDialogListener {
        void onClose();

        void onDouble();
    }

    /**
     * The bundle should carry the "reward" string that initView puts into tv_num.
     */
    public static OpenBoxDialogFragment newInstance(Bundle bundle) {
        OpenBoxDialogFragment dialogFragment = new OpenBoxDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after the dialog starts. Zero decor padding plus MATCH_PARENT in
        // both directions let the transparent window cover the whole screen while the content is
        // centered.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Requests one banner express ad at full screen width and a 690:388 aspect, then adds its
     * rendered view to ll_ad_parent.
     */
    private void loadAd(LinearLayout ll_ad_parent) {
        int width = ScreenUtils.getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision, e.g. 1080 px wide gives 388 * 1080
        // / 690 = 607 px, truncated.
        int height = 388 * width / 690;

        // The ad slot sizes are in dp, so both pixel values are converted.
        int widthDp = ScreenUtils.pxToDp(width);
        int heightDp = ScreenUtils.pxToDp(height);
        LoadAdWrap.getInstance().getTTAdManager().createAdNative(getContext()).loadBannerExpressAd(new AdSlot.Builder().setCodeId("945118893").setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(widthDp, heightDp).setImageAcceptedSize(widthDp, heightDp).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + message);
                // Clears the container so that no earlier ad view stays on screen after a failed
                // load.
                ll_ad_parent.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                List<FilterWord> filterWords = ttNativeExpressAd.getFilterWords();
                if (filterWords != null && !filterWords.isEmpty())
                    Log.e(TAG, filterWords.get(0).getName());
                // Carousel interval of 30 seconds, given in milliseconds.
                ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
                ttNativeExpressAd.render();
                ll_ad_parent.addView(ttNativeExpressAd.getExpressAdView());
            }
        });

    }

    /**
     * Requests one native express ad at a fixed 640 x 320 size and only logs the ad count and the
     * first filter word; nothing is added to ll_ad_parent.
     */
    private void loadAdDraw(LinearLayout ll_ad_parent) {
        int screenWidth = ScreenUtils.getDisplayMetrics().widthPixels;
        int height = 388 * screenWidth / 690;
        int widthDp = ScreenUtils.pxToDp(screenWidth);
        int heightDp = ScreenUtils.pxToDp(height);
        LoadAdWrap.getInstance().getTTAdManager().createAdNative(getContext())
                .loadNativeExpressAd(new AdSlot.Builder().setCodeId("922070647")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640, 320)
                        .setImageAcceptedSize(640, 320)
                        .build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "onError: " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        List<FilterWord> filterWords = ads.get(0).getFilterWords();
                        if (filterWords != null && !filterWords.isEmpty())
                            Log.e(TAG, "onNativeExpressAdLoad: " + ads.size() + filterWords.get(0).getName());
                    }
                });

    }

    /**
     * Loads a feed ad through LoadAdWrap.Builder, fills i_ad and tv_title inside ll_ad_parent from
     * the first result, then registers the container for ad interaction.
     */
    private void loadGdt(LinearLayout ll_ad_parent) {

        int wpx = ScreenUtils.getDisplayMetrics().widthPixels;
        // The height is width divided by 1.52, e.g. (int)(1080 / 1.52) = 710 px.
        int hpx = (int) (wpx / (1.52));

        int wdp = ScreenUtils.pxToDp(wpx);
        int hdp = ScreenUtils.pxToDp(hpx);
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(3).setAdType(2).setIsNative(1)
                .setAdId("922070214")
                .setAdParentView(ll_ad_parent)
                .setWidth(wdp)
                .setHeight(hdp)
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {
                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> result) {
                        // The first result's data is cast to TTFeedAd, so the builder settings
                        // must produce feed ads of that type.
                        TTFeedAd ttfeedAd = (TTFeedAd) result.get(0).getData();
                        Log.e(TAG, "onLoadFeedAdListComplete: " + result.get(0).getDescription());
                        Log.e(TAG, "onLoadFeedAdListComplete: " + result.get(0).getUrlList().get(0));

                        String title = result.get(0).getTitle();
                        String imgUrl = result.get(0).getUrlList().get(0);

                        ImageView i_ad = ll_ad_parent.findViewById(R.id.i_ad);
                        TextView tv_title = ll_ad_parent.findViewById(R.id.tv_title);
                        tv_title.setText(title);

                        // Glide loads the first image URL into i_ad asynchronously, tied to the
                        // hosting activity.
                        Glide.with(getActivity()).load(imgUrl).into(i_ad);

                        if (ll_ad_parent != null) {

                            // Passing the container as both the container and the clickable view
                            // makes a tap anywhere in it an ad interaction.
                            ttfeedAd.registerViewForInteraction(ll_ad_parent, ll_ad_parent, new TTNativeAd.AdInteractionListener() {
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

                        }


                    }

                    @Override
                    public void onFail(String error) {
                        Log.e(TAG, "onFail: " + error);
                    }
                })
                .setBannerType(0);
        LoadAdWrap.getInstance().loadAd(getContext(), builder);
    }
}
