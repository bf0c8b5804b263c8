/*
 * Shows the book-city screen: three tabs kept in step with a three-page ViewPager, a transparent
 * WebView that loads a server page and sends clicked links to WebActivity, and a tap-to-fill coin
 * box. Each tap on the star launches a coin animation and adds to a progress value that a
 * background timer drains. Passing 100 resets the box and posts a reward request, and success
 * opens a dialog. The dialog's double option runs toSpeed, which plays an ad and then posts the
 * same request in another mode. The inflated view is cached in mView and reused.
 */
package com.pd.mainweiyue.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnShowAdEndCallBack;
import com.pd.mainweiyue.model.SignNewResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.TTAdManagerHolder;
import com.pd.mainweiyue.util.NetUtil;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.activity.SearchActivity;
import com.pd.mainweiyue.view.activity.WebActivity;
import com.pd.mainweiyue.widget.CommonFragmentAdapter;
import com.pd.mainweiyue.widget.LollipopFixedWebView;
import com.pd.mainweiyue.widget.dialog.OpenBoxDialogFragment;
import com.sum.slike.BitmapProvider;
import com.sum.slike.SuperLikeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookCityFragment extends Fragment {
    private static final String TAG = "BookCityFragment";
    @BindView(R.id.tab_text_0)
    TextView tabText0;
    @BindView(R.id.v_0)
    View v0;
    @BindView(R.id.tab_text_1)
    TextView tabText1;
    /**
     * Full-screen overlay made visible while toSpeed loads an ad and hidden again by the ad
     * callbacks.
     */
    @BindView(R.id.loading_view)
    RelativeLayout loading;
    @BindView(R.id.v_1)
    View v1;
    @BindView(R.id.tab_text_2)
    TextView tabText2;
    @BindView(R.id.v_2)
    View v2;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tabTool)
    LinearLayout tabTool;
    @BindView(R.id.vp_book_city)
    ViewPager vpBookCity;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.webview)
    LollipopFixedWebView webView;
    View mView;
    Unbinder unbinder;
    /**
     * Tab titles, indexed like the pager pages and the tab_0..tab_2 views, so index 0 is the
     * recommended page.
     */
    String[] titleHome = {"推荐", "男生", "女生"};
    CommonFragmentAdapter fragmentAdapter;
    /**
     * Passed to TextView.setTextSize(float), so these are sp: the selected tab uses 18, the other
     * two 14.
     */
    float titleBig = 18;
    float titleSmial = 14;
    /**
     * True while the drain timer is stopped. The first accepted star tap starts the timer and
     * clears this flag; a box reward or onDestroyView sets it back, so the next tap starts the
     * timer again.
     */
    private boolean isEnable = true;
    HomeRecFragment homeRecFragment;
    HomeRecManFragment homeRecManFragment;
    HomeRecGirlFragmet homeRecGirlFragmet;

    private List<Fragment> mListFragment;
    OkHttpUtils okHttpUtils;
    private OpenBoxDialogFragment mOpenBoxDialogFragment;
    /**
     * Drain timer for progress, created anew by setGoldBox on every onCreateView and cancelled in
     * onDestroyView.
     */
    private CountDownTimer mTimer;
    BitmapProvider.Provider provider;

    /**
     * Fill level of the gold box, kept between 0 and 100 between events: taps add 15, timer ticks
     * remove 4, and going past 100 resets it to 0.
     */
    private int progress;
    SuperLikeLayout superLikeLayout;
    private ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once. Later calls, after the view was destroyed,
        // reuse the same tree with its pager, adapter and web view already configured.
        if (mView == null) {
            mView = inflater.inflate(R.layout.book_city_fragment, container, false);
            unbinder = ButterKnife.bind(this, mView);
            okHttpUtils = new OkHttpUtils();
            okHttpUtils.init(null, getActivity(), true);
            // Needs the bound tab views, so it must come after ButterKnife.bind; it marks tab 0 as
            // selected to match the pager's first page.
            toClickTab(0);
            initWebView();
            homeRecFragment = HomeRecFragment.newInstance("0", "");
            homeRecManFragment = HomeRecManFragment.newInstance("1", "");
            homeRecGirlFragmet = HomeRecGirlFragmet.newInstance("2", "");
            mListFragment = new ArrayList<>();
            mListFragment.add(homeRecFragment);
            mListFragment.add(homeRecManFragment);
            mListFragment.add(homeRecGirlFragmet);
            // The child fragment manager makes the three pages belong to this fragment rather than
            // to the activity.
            fragmentAdapter = new CommonFragmentAdapter(getChildFragmentManager(), mListFragment, titleHome);
            vpBookCity.setAdapter(fragmentAdapter);
            vpBookCity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab styling in step when the user swipes between pages.
                    toClickTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // onDestroyView unbinds, which nulls every bound field, so a reused mView must be bound
        // again on each creation.
        unbinder = ButterKnife.bind(this, mView);
        // Runs on every creation, replacing the timer that onDestroyView cancelled.
        setGoldBox();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the drain timer and marks it as stopped, so the first tap after the view is
        // recreated restarts it.
        mTimer.cancel();
        isEnable = true;
        unbinder.unbind();
    }

    @OnClick({R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_0:
                // ViewPager only fires onPageSelected when the page actually changes, so
                // toClickTab is also called directly to cover a tap on the tab already showing.
                vpBookCity.setCurrentItem(0);
                toClickTab(0);
                break;
            case R.id.tab_1:
                vpBookCity.setCurrentItem(1);
                toClickTab(1);
                break;
            case R.id.tab_2:
                vpBookCity.setCurrentItem(2);
                toClickTab(2);
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }


    private void initWebView() {
        webView.setVisibility(View.VISIBLE);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        //设置是否可以缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets the page's viewport meta tag set the layout width; zoom is turned off in every form
        // below.
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);//设置WebView背景透明
        // Both the colour and the background drawable's alpha are cleared, so nothing of the
        // WebView itself shows behind the page.
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new WebViewClient() {
            //点击的链接交给WebActivity打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", view.getTitle());
                intent.putExtra("Url", url);
                startActivity(intent);
                // Returning true stops the embedded view from navigating, so it keeps its page
                // while the link opens in WebActivity with the extras "title" and "Url".
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any failed request replaces the page with about:blank and drops child views; the
                // request is not checked, so a failed sub-resource blanks the page too.
                view.loadUrl("about:blank");
                view.removeAllViews();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // SSL failures blank the view the same way as load errors.
                view.loadUrl("about:blank");
                view.removeAllViews();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error responses blank the view the same way, again for whichever request
                // reported one.
                view.loadUrl("about:blank");
                view.removeAllViews();
            }
        });
        // Loaded once, when the view is first built; setUserVisibleHint reloads it each time the
        // fragment becomes visible while online.
        webView.loadUrl(Constant.BASE_URL + "h5adv");


    }

    /**
     * Styles the given tab as selected (large, bold, primary colour, indicator VISIBLE) and the
     * other two as unselected (small, normal weight, title_unselect colour, indicator INVISIBLE so
     * the row keeps its layout). Positions other than 0 to 2 change nothing.
     */
    private void toClickTab(int position) {
        switch (position) {
            case 0:
                tabText0.setTextSize(titleBig);
                tabText0.getPaint().setFakeBoldText(true);
                tabText0.setTextColor(getResources().getColor(R.color.colorPrimary));
                v0.setVisibility(View.VISIBLE);

                tabText1.setTextSize(titleSmial);
                tabText1.getPaint().setFakeBoldText(false);
                tabText1.setTextColor(getResources().getColor(R.color.title_unselect));
                v1.setVisibility(View.INVISIBLE);

                tabText2.setTextSize(titleSmial);
                tabText2.getPaint().setFakeBoldText(false);
                tabText2.setTextColor(getResources().getColor(R.color.title_unselect));
                v2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabText1.setTextSize(titleBig);
                tabText1.getPaint().setFakeBoldText(true);
                tabText1.setTextColor(getResources().getColor(R.color.colorPrimary));
                v1.setVisibility(View.VISIBLE);

                tabText0.setTextSize(titleSmial);
                tabText0.getPaint().setFakeBoldText(false);
                tabText0.setTextColor(getResources().getColor(R.color.title_unselect));
                v0.setVisibility(View.INVISIBLE);

                tabText2.setTextSize(titleSmial);
                tabText2.getPaint().setFakeBoldText(false);
                tabText2.setTextColor(getResources().getColor(R.color.title_unselect));
                v2.setVisibility(View.INVISIBLE);
                break;

            case 2:
                tabText2.setTextSize(titleBig);
                tabText2.getPaint().setFakeBoldText(true);
                tabText2.setTextColor(getResources().getColor(R.color.colorPrimary));
                v2.setVisibility(View.VISIBLE);

                tabText1.setTextSize(titleSmial);
                tabText1.getPaint().setFakeBoldText(false);
                tabText1.setTextColor(getResources().getColor(R.color.title_unselect));
                v1.setVisibility(View.INVISIBLE);

                tabText0.setTextSize(titleSmial);
                tabText0.getPaint().setFakeBoldText(false);
                v0.setVisibility(View.INVISIBLE);
                tabText0.setTextColor(getResources().getColor(R.color.title_unselect));
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Online and becoming visible: show the web view if hidden and reload it. Offline: hide it
        // with GONE so its space collapses, whatever the visibility. Online but becoming hidden:
        // nothing changes.
        if (NetUtil.isNetworkConnected(getContext())) {
            if (isVisibleToUser) {
                // This can run before onCreateView has bound the view, or after unbind cleared it,
                // so the field may be null.
                if (webView != null) {
                    if (webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    webView.reload();
                }
            }
        } else {
            if (webView != null) {
                if (webView.getVisibility() != View.GONE) {
                    webView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Wires the gold box: the coin animation provider for the like layout, the drain timer and the
     * star's tap handler. Views are looked up through mView because the progress bar, like layout
     * and star are not bound fields.
     */
    private void setGoldBox() {
        mProgressBar = mView.findViewById(R.id.progressBar);
        //Like动画的配置类，这里只配置了图片
        provider = new BitmapProvider.Builder(getContext())
                .setDrawableArray(new int[]{R.mipmap.ic_coin_96, R.mipmap.ic_coin_64, R.mipmap.ic_coin_96, R.mipmap.ic_coin_64}) //setDrawableArray(int[])设置飞出图片的样式
                .build();
        //配置完成后就可以设置进布局了setProvider

        mTimer = new CountDownTimer(Integer.MAX_VALUE, 100) {
            // A total of Integer.MAX_VALUE milliseconds, about 24.8 days, makes the timer tick
            // every 100 ms for as long as the screen is in use; onFinish does nothing.
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick drains 4 and clamps at 0, e.g. 6 goes to 2, then 2 goes to 0 instead
                // of -2.
                progress = progress - 4;
                if (progress < 0) {
                    progress = 0;
                }
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {

            }
        };
        superLikeLayout = mView.findViewById(R.id.sll_layout);
        superLikeLayout.setProvider(provider);
        mView.findViewById(R.id.tv_star).setOnClickListener(new View.OnClickListener() {
            // Per-listener state: a tap within duration (100 ms) of the last accepted one is
            // ignored.
            long lastClickTime = 0;
            long duration = 100;

            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - lastClickTime) > duration) {
                    //取被点击视图顶边中点的x,y
                    int x = (int) (v.getX() + v.getWidth() / 2);
                    int y = (int) v.getY();

                    //从该位置发射动画
                    superLikeLayout.launch(x, y);
                    // Only updated on an accepted tap, so a burst of taps counts at most once per
                    // 100 ms.
                    lastClickTime = System.currentTimeMillis();
                    // Without drain, seven accepted taps reach 105 and trigger the reward. The
                    // test is strictly greater than 100, so a value of exactly 100 only shows a
                    // full bar.
                    progress = progress + 15;
                    if (progress > 100) {
                        mProgressBar.setProgress(0);
                        // Cancelling here and setting isEnable back means the check below restarts
                        // the timer on this same tap, with progress back at 0.
                        mTimer.cancel();
                        isEnable = true;
                        progress = 0;
                        getBoxReward(1);
                    } else {
                        mProgressBar.setProgress(progress);
                    }
                    // Starts the timer only on the first accepted tap after it was stopped.
                    if (isEnable) {
                        mTimer.start();
                        isEnable = false;
                    }
                }
            }
        });
    }

    /**
     * Posts an empty form to the redEnvelope2_0 endpoint. With time 1 (box filled), code 200 opens
     * OpenBoxDialogFragment with the returned reward and any other code toasts the message. With
     * any other time (2 after the ad in toSpeed), the message is toasted whatever the code.
     * Request errors toast the error text.
     */
    private void getBoxReward(int time) {
        okHttpUtils.enqueuePost(Constant.redEnvelope2_0, new HashMap<String, String>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                SignNewResult signNew = new Gson().fromJson(result, SignNewResult.class);
                if (time == 1) {
                    if (signNew.getCode() == 200) {
                        String reward = signNew.getData().getReward();
                        Bundle bundle = new Bundle();
                        bundle.putString("reward", reward);
                        mOpenBoxDialogFragment = OpenBoxDialogFragment.newInstance(bundle);
                        mOpenBoxDialogFragment.setListener(new OpenBoxDialogFragment.OpenBoxDialogListener() {
                            @Override
                            public void onDouble() {
                                // Choosing double runs the ad flow, which on completion calls
                                // getBoxReward again with time 2.
                                toSpeed();
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        // Shown through getFragmentManager(), the manager holding this fragment,
                        // with an empty tag.
                        mOpenBoxDialogFragment.show(getFragmentManager(), "");
                    } else {
                        ToastUtils.show(signNew.getMsg());
                    }
                } else {
                    ToastUtils.show(signNew.getMsg());
                }

            }

            @Override
            public void postError(String errorResult) {
                super.postError(errorResult);
                ToastUtils.show(errorResult);
            }
        });
    }

    /**
     * Doubles a box reward by showing an ad. Logged-out users only get a toast. Otherwise the
     * loading overlay is shown and the ad wrapper is configured and asked to load. Both callbacks
     * hide the overlay, and only onEnd goes on to request the reward again.
     */
    public void toSpeed() {
        if (!MyApplacation.isLogin(getContext())) {
            com.allen.library.utils.ToastUtils.showToast("登录后可领取加速");
            return;
        }
        loading.setVisibility(View.VISIBLE);
        TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder();
        builder.setType(3);
        builder.setAdType(5);
        builder.setIsNative(1);
        builder.setAdId("YOUR_AD_SLOT_ID");
        builder.setAdParentView(null);
        builder.setWidth(1080);
        builder.setHeight(1920);
        builder.setOnLoadCallBack(new OnShowAdEndCallBack() {
            @Override
            public void onFail(String error) {
                Log.e(TAG, "onFail: " + error);
                // The overlay is found through mView rather than the loading field, which unbind
                // sets to null, so the callback still works after the view was unbound.
                mView.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }

            @Override
            public void onEnd() {
                mView.findViewById(R.id.loading_view).setVisibility(View.GONE);
                // Mode 2 makes getBoxReward toast the server message instead of opening the
                // dialog.
                getBoxReward(2);
            }
        });
        LoadAdWrap.getInstance().loadAd(getContext(), builder);
    }

}
