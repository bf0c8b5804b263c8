/*
 * Shows the reader's bookshelf as a grid built from BookBean rows in the local database, and
 * merges in either the default books or the signed-in user's shelf from the server before each
 * redraw. Tapping a book does one of four things: it toggles the book's selection in manage mode,
 * asks for the add page, plays an opening animation that starts the reader, or first checks read
 * permission and offers a voucher, diamonds or an ad through a dialog whose onOk unlocks the book.
 * Fields hold the shared state: dataList backs the adapter, listFromLocal holds the last database
 * query, and dataClick/viewClick remember the tapped book across asynchronous callbacks. String
 * messages on EventBus drive manage mode, selection counts, deletion and shelf additions, and
 * isOpenBook tells onResume whether to play the closing animation. The screen also hosts a web
 * banner, a scrolling ticker of promoted items and an optional ad entry placed first on the shelf.
 */
package com.pd.mainweiyue.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.alibaba.fastjson.JSONException;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.EventMsg.DownProgressEvent;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.ad.callback.OnShowAdEndCallBack;
import com.pd.mainweiyue.model.AdBroadcastBean;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.model.BuyPermissionResult;
import com.pd.mainweiyue.model.DownloadPermissionResult;
import com.pd.mainweiyue.model.ExchangePermissionResult;
import com.pd.mainweiyue.model.RequestResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.TTAdManagerHolder;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.service.DownLoadService;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.NetUtil;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.BookManagerActivity;
import com.pd.mainweiyue.view.activity.BookRecordActivity;
import com.pd.mainweiyue.view.activity.MyDialogActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;
import com.pd.mainweiyue.view.activity.SearchActivity;
import com.pd.mainweiyue.view.activity.WebActivity;
import com.pd.mainweiyue.view.holder.BookShelfItemHolder;
import com.pd.mainweiyue.view.widget.ContentScaleAnimation;
import com.pd.mainweiyue.view.widget.Loading;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.view.widget.Rotate3DAnimation;
import com.pd.mainweiyue.view.widget.TextSwitcherWrap;
import com.pd.mainweiyue.widget.LollipopFixedWebView;
import com.pd.mainweiyue.widget.dialog.ReadDetailDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * It implements AnimationListener so the open and close animations can report their start and end
 * here, and DialogListener so the read-permission dialog returns the user's choice through onOk.
 */
public class BookRackFragment extends Fragment implements Animation.AnimationListener, ReadDetailDialogFragment.DialogListener {
    public static final String TAG = "BookRackFragment";

    @BindView(R.id.img_first)
    ImageView mFirst;
    @BindView(R.id.img_content)
    ImageView mContent;
    @BindView(R.id.ts_scrollTextView)
    TextSwitcher mScrollTextView;
    @BindView(R.id.ll_scrollTextView_parent)
    LinearLayout mScrollTextViewParent;
    @BindView(R.id.bannerAdParent)
    FrameLayout mBannerAdParent;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_his)
    LinearLayout llHis;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;
    @BindView(R.id.ll_shelf)
    LinearLayout llShelf;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * These two views are not bound by ButterKnife. They are looked up inside multipleStatusView
     * in initView, and every callback that touches swipeRefreshLayout fetches it again if the
     * field is null.
     */
    RecyclerView rcv_content;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set to this in initView and handed to each ReadDetailDialogFragment, so dialog results come
     * back to onOk and onClose.
     */
    ReadDetailDialogFragment.DialogListener mDialogListener;
    private ReadDetailDialogFragment mDialogFragment;

    OkHttpUtils okHttpUtils;
    Unbinder unbinder;

    private BaseItemAdapter adapter;
    /**
     * Items the adapter shows, in this order: the ad entry if one is loaded, then the shelf books
     * from listFromLocal, then one placeholder with isEndNullBook set to 1 that stands for "add a
     * book".
     */
    private ArrayList<BookBean> dataList;
    private BookBeanDao bookBeanDao;
    private BookChapterBeanDao bookChapterBeanDao;
    private BookShelfItemHolder bookShelfItemHolder;
    /**
     * Replaced by every getBooksFromDb call. Selection counting, select-all and deletion read from
     * this list rather than dataList, so the ad entry and the placeholder are never counted or
     * deleted.
     */
    private List<BookBean> listFromLocal = new ArrayList<>();
    /**
     * True while the checkboxes are shown. Pull-to-refresh then only stops the spinner instead of
     * reloading, so the rows and their checked flags are not rebuilt.
     */
    private boolean isManageState = false;

    private ContentScaleAnimation scaleAnimation;
    private Rotate3DAnimation threeDAnimation;
    /**
     * The book tapped last, kept so the permission dialog, onAnimationEnd, getReadPermission and
     * addPermission can act on it after their asynchronous steps finish.
     */
    BookBean dataClick;
    /**
     * Window coordinates of the tapped cover, filled by getLocationInWindow. They set the
     * overlay's margins and the pivot of both animations.
     */
    private int[] location = new int[2];
    /**
     * False until the opening animation ends and true while the reader is in front. onAnimationEnd
     * flips it, and onResume uses it to decide whether to play the closing animation.
     */
    private boolean isOpenBook = false;

    /**
     * A solid-colour page the size of the tapped cover, painted in the reader's background colour,
     * which scales up behind the turning cover.
     */
    private Bitmap contentBitmap;
    private Context mContext;
    /**
     * Stays -1 when the platform's status_bar_height dimension is not found. It is subtracted from
     * the overlay's top margin.
     */
    private int statusHeight;
    ImageView viewClick;

    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    //记录过的 未下载完成的本地书籍
    List<Long> listDownloading = new ArrayList<>();
    /**
     * isPopDelete makes reDownloadBook run only on the first visible hint. size holds the
     * selection count from the last refreshCheckedState call.
     */
    PopupWindow mPopDelete;
    Loading loading;
    boolean isPopDelete = false;
    boolean isAllChecked = false;
    int size = 0;

    @BindView(R.id.webview)
    LollipopFixedWebView webView;
    private List<AdBroadcastBean> mAdBroadcastList;
    Dialog dialog_bookmanager;

    View mView;

    private TextSwitcherWrap mTextSwitcherWrap;
    /**
     * isNightMode and theme hold the reader settings used when the page bitmap was last painted.
     * onResume compares them with the current settings to decide whether to repaint.
     */
    private boolean isNightMode;
    private int theme;

    /**
     * The ad entry built from a loaded feed ad. Whenever it is non-null, updateBookShelf puts it
     * first in dataList.
     */
    private BookBean mAdBookBean;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("fragment", "onCreateView");
        // The view is bound first because initWebView and initView use the bound views. EventBus
        // registers before any network call, so String events posted from callbacks reach onEvent.
        mView = inflater.inflate(R.layout.book_rack_fragment, container, false);
        unbinder = ButterKnife.bind(this, mView);
        mContext = getContext();
        okHttpUtils = new OkHttpUtils();
        // One OkHttpUtils instance serves every request this fragment makes, and it is tied to the
        // hosting activity.
        okHttpUtils.init(null, getActivity(), true);
        EventBus.getDefault().register(this);
        initWebView();
        initView();

        // getDefaultBook returns asynchronously, but getIsHasUnDownloadedBook reads the database
        // right away, so it sees only rows that were already stored, not the default books that
        // are about to arrive.
        getDefaultBook();
        getIsHasUnDownloadedBook();

        return mView;
    }


    private void initView() {
        mDialogListener = this;
        rcv_content = multipleStatusView.findViewById(R.id.rcv_content);
        swipeRefreshLayout = multipleStatusView.findViewById(R.id.swipeRefreshLayout);
        dataList = new ArrayList<>();
        multipleStatusView.showContent();
        // The grid uses 20 spans, and the holder's span size below is set to the same 20.
        rcv_content.setLayoutManager(new GridLayoutManager(getActivity(), 20));
        adapter = new BaseItemAdapter();
        bookShelfItemHolder = new BookShelfItemHolder<BookBean>(getActivity());
        bookShelfItemHolder.setSpanSize(20);
        adapter.register(BookBean.class, bookShelfItemHolder);
        // A long press enters manage mode with the pressed book already checked. It does nothing
        // on the add placeholder or the ad entry.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            protected void onItemLongClick(BaseViewHolder holder) {
                BookBean data = (BookBean) holder.getItemData();
                if (data.getIsEndNullBook() == 0 && data.getIsAd() == 0) {
                    data.setIsCheckedCb(1);
                    changeBookEditState();
                }
            }
        });

        statusHeight = -1;
        // Reads the status bar height from the platform's dimension resource by name. A resource
        // id of 0 means it was not found, and statusHeight stays -1.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
            LogUtils.e("11111status_height:" + statusHeight);
        }

        // Clicks are handled in this order: ad entries are ignored; in manage mode the book's
        // checked flag toggles and "size" is posted to recount; the placeholder posts "add"; a
        // downloaded or local book opens at once and "gone" is posted; any other book first asks
        // the server for read permission.
        bookShelfItemHolder.setOnItemClickCustom(new BookShelfItemHolder.onCustomItemClick() {
            @Override
            public void onItemClick(int position, BookBean data, ImageView view) {
                // The book and its view are saved before the ad check, so the permission and
                // animation callbacks can find them later.
                dataClick = data;
                viewClick = view;
                if (data.getIsAd() == 1) {
                    return;
                }
                if (data.getIsVisibleCb() == 1) {
                    if (data.getIsCheckedCb() == 1) {
                        data.setIsCheckedCb(0);
                    } else {
                        data.setIsCheckedCb(1);
                    }
                    EventBus.getDefault().post("size");
                    adapter.notifyDataSetChanged();
                } else if (data.getIsEndNullBook() == 1) {
                    EventBus.getDefault().post("add");
                } else if (data.getIsDownloaded() == 1 || data.getIsLocal()) {
                    startAnimation(view, data);
                    EventBus.getDefault().post("gone");
                } else {
                    checkReadPermission(view, data);
                }
            }
        });
        rcv_content.setAdapter(adapter);
        adapter.setDataItems(dataList);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rackRefresh();
            }
        });

        // Both DAOs come from the application's DaoSession. They must be set here before
        // getDefaultBook's callback, which runs after initView, inserts rows.
        bookBeanDao = ((MyApplacation) getActivity().getApplication()).getDaoSession().getBookBeanDao();
        bookChapterBeanDao = ((MyApplacation) getActivity().getApplication()).getDaoSession().getBookChapterBeanDao();

        getAdBroadcastRemote();

    }

    private void rackRefresh() {
        // In manage mode a pull only stops the spinner. Otherwise a signed-in user reloads the
        // remote shelf, whose callbacks stop the spinner, and a guest redraws from the database
        // and stops it here.
        if (isManageState) {
            if (swipeRefreshLayout == null) {
                swipeRefreshLayout = getSwipeRefreshLayout();
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            if (MyApplacation.isLogin(getActivity())) {
                loadShelf();
            } else {
                updateBookShelf();
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private SwipeRefreshLayout getSwipeRefreshLayout() {
        return multipleStatusView.findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Places both overlay images over the tapped cover and starts the scale and 3D turn together.
     * For a cover at window position (40, 300) with a 72 px status bar, the margins become left 40
     * and top 228. If statusHeight is -1, the top margin becomes y plus 1.
     */
    private void startAnimation(ImageView view, BookBean data) {
        mFirst.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);

        view.getLocationInWindow(location);
        int width = view.getWidth();
        int height = view.getHeight();
        // Both overlays share this one LayoutParams object, so they keep the same size and
        // position.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirst.getLayoutParams();
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1] - statusHeight;
        layoutParams.width = width;
        layoutParams.height = height;
        mFirst.setLayoutParams(layoutParams);
        mContent.setLayoutParams(layoutParams);

        // A new bitmap is made for each open and sized to this cover. Bitmap.createBitmap throws
        // if the width or height is 0.
        contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        setContentBitmap();

        Glide.with(this).load(data.getCover()).into(mFirst);
        // The animations are rebuilt for each open so their pivot and scale follow this cover's
        // position and size.
        initAnimation(view);
        mContent.clearAnimation();
        mContent.startAnimation(scaleAnimation);
        mFirst.clearAnimation();
        mFirst.startAnimation(threeDAnimation);

    }

    /**
     * Paints the page bitmap black in night mode, or in one of five theme colours for theme
     * indexes 0 to 4. Any other index leaves color at 0, which is fully transparent in ARGB_8888.
     * It also stores isNightMode and theme for onResume's comparison, but theme is only refreshed
     * when night mode is off.
     */
    private void setContentBitmap() {
        int color = 0;
        isNightMode = ReadSettingManager.getInstance().getNightMode();
        if (isNightMode) {
            color = ContextCompat.getColor(MyApplacation.getAppContext(), R.color.black);
        } else {
            theme = ReadSettingManager.getInstance().getReadBgTheme();
            switch (theme) {
                case 0:
                    color = ContextCompat.getColor(MyApplacation.getAppContext(), R.color.color_cec29c);
                    break;
                case 1:
                    color = ContextCompat.getColor(MyApplacation.getAppContext(), R.color.color_ccebcc);
                    break;
                case 2:
                    color = ContextCompat.getColor(MyApplacation.getAppContext(), R.color.color_aaa);
                    break;
                case 3:
                    color = ContextCompat.getColor(MyApplacation.getAppContext(), R.color.color_d1cec5);
                    break;
                case 4:
                    color = ContextCompat.getColor(MyApplacation.getAppContext(), R.color.color_001c27);
                    break;
            }
        }
        contentBitmap.eraseColor(color);
        mContent.setImageBitmap(contentBitmap);
    }

    private void initAnimation(View view) {
        float width = view.getWidth();
        float height = view.getHeight();
        // 获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including the system bars.
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels + 500;
        // The larger of the two ratios lets the scaled page cover the screen in both directions,
        // with 500 px added to the height. Example: a 1080x2340 screen and a 200x280 cover give
        // 5.4 and 2840/280 ≈ 10.14, so maxScale ≈ 10.14.
        float widthScale = screenWidth / width;
        float heightScale = screenHeight / height;
        float maxScale = widthScale > heightScale ? widthScale : heightScale;
        scaleAnimation = new ContentScaleAnimation(location[0], location[1], maxScale, false);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(700);
        scaleAnimation.setFillAfter(true);
        // Only scaleAnimation gets the listener. That is why onAnimationStart and onAnimationEnd
        // check the state of both animations before acting.
        scaleAnimation.setAnimationListener(this);

        // The cover turns from -180 to 0 degrees around the same point and scales by the same
        // maxScale, so it stays lined up with the growing page. Both animations last 700 ms and
        // keep their final state.
        threeDAnimation = new Rotate3DAnimation(getActivity(), -180.0f, 0.0f, location[0], location[1], maxScale, true);
        threeDAnimation.setDuration(700);
        threeDAnimation.setFillAfter(true);
        threeDAnimation.setInterpolator(new DecelerateInterpolator());
    }

    private void initWebView() {
        webView.setVisibility(View.VISIBLE);
        // JavaScript is on and the cache is off, so each load fetches the banner page again. The
        // transparent background lets the layout behind show through.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", view.getTitle());
                intent.putExtra("Url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //服务端错误时
                view.loadUrl("about:blank");
                view.removeAllViews();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                //服务端错误时
                view.loadUrl("about:blank");
                view.removeAllViews();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                //服务端错误时
                view.loadUrl("about:blank");
                view.removeAllViews();
            }


        });
        // The banner page lives under the h5adv path of the app's base URL. setUserVisibleHint
        // reloads it each time the tab becomes visible.
        webView.loadUrl(Constant.BASE_URL + "h5adv");//加载网页
    }

    /**
     * Appends the id of every shelf row flagged as downloading to listDownloading. It only
     * appends, so a second call adds the same ids again. reDownloadBook later drains the list.
     */
    private void getIsHasUnDownloadedBook() {
        getBooksFromDb();
        if (listFromLocal != null && listFromLocal.size() > 0) {
            for (int i = 0; i < listFromLocal.size(); i++) {
                //下载中
                if (listFromLocal.get(i).getIsDownloading()) {
                    listDownloading.add(listFromLocal.get(i).getId());
                    LogUtils.e("down listdown:" + listDownloading.toString());
                }

            }
        }
    }

    private void getDefaultBook() {
        // Fetches the default books with an empty parameter map. The response data is a plain
        // array of books.
        String url = Constant.GET_BOOK_SHELF_INNER;
        HashMap<String, String> params = new HashMap<>();
        okHttpUtils.enqueuePost(url, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                Log.e("fragment", json);
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // Any parsing or database exception is only logged, and then updateBookShelf
                    // is skipped for this response.
                    JSONObject obj = JSONObject.parseObject(json);
                    if (obj.getIntValue("code") == 200) {
                        List<BookBean> list = JSONArray.parseArray(obj.getString("data"), BookBean.class);
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        if (list != null && list.size() > 0) {

                            for (int i = 0; i < list.size(); i++) {
                                BookBean bean = list.get(i);
                                // Each default book is stored as a remote, default entry with uid
                                // "0" and shelf state 3. It is stamped with the current time in
                                // seconds, and blank name, author and last chapter become empty
                                // strings.
                                bean.setIsLocal(false);
                                if (StringUtil.isEmpty(bean.getName())) {
                                    bean.setName("");
                                }
                                if (StringUtil.isEmpty(bean.getAuthor())) {
                                    bean.setAuthor("");
                                }
                                if (StringUtil.isEmpty(bean.getLast_read_chapter_name())) {
                                    bean.setLast_read_chapter_name("");
                                }
                                bean.setIsDefault(1);
                                bean.setUid("0");
                                bean.setIsInShelf(3);
                                bean.setAdd_shelf_time(System.currentTimeMillis() / 1000);
                                // Only unknown ids are inserted. A book already stored keeps its
                                // local row unchanged, including any progress and shelf state.
                                BookBean bb = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(bean.getId())).unique();
                                if (bb == null) {
                                    bookBeanDao.insert(bean);
                                }
                            }
                        }
                    } else {
                        multipleStatusView.showError();
                        ToastUtils.show(obj.getString("msg"));
                    }
                    // The shelf is redrawn from the database whether or not the code was 200.
                    updateBookShelf();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("fragment", e.toString());
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Loads the signed-in user's shelf. Unlike the default list, the books sit under
     * data.book_list, and dataList is cleared before the merge.
     */
    private void loadShelf() {
        String url = Constant.GET_BOOK_SHELF;
        HashMap<String, String> params = new HashMap<>();
        okHttpUtils.enqueuePost(url, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                Log.e("fragment", json);
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject obj = JSONObject.parseObject(json);
                    if (obj.getIntValue("code") == 200) {
                        Log.e("fragment", "code ======   200");
                        dataList.clear();
                        JSONObject objData = JSONObject.parseObject(obj.getString("data"));
                        List<BookBean> list = JSONArray.parseArray(objData.getString("book_list"), BookBean.class);
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        if (list != null && list.size() > 0) {
                            LogUtils.e("shelf list:" + list.toString());
                            for (int i = 0; i < list.size(); i++) {
                                // Remote shelf books are marked as on the shelf (state 1), not
                                // default, and owned by the current user id, and add_shelf_time is
                                // set to now in seconds.
                                BookBean bean = list.get(i);
                                bean.setIsLocal(false);
                                bean.setIsInShelf(1);
                                bean.setIsDefault(0);
                                bean.setUid(getUserId());
                                bean.setAdd_shelf_time((int) (System.currentTimeMillis() / 1000));

                                BookBean bb = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(bean.getId())).unique();
                                // Unknown books are inserted whole. For a known book only
                                // permission and end_time are copied onto the stored row, so local
                                // fields such as download progress survive.
                                if (bb == null) {
                                    bookBeanDao.insert(bean);
                                } else {
                                    //已在本地时只更新权限和到期时间
                                    Log.e("swt", "postSuccessful: " + bean.getName() + list.size() + ";" + i);
                                    bb.setPermission(bean.getPermission());
                                    bb.setEnd_time(bean.getEnd_time());
                                    bookBeanDao.insertOrReplaceInTx(bb);
                                }
                            }
                        }
                    } else {
                        multipleStatusView.showError();
                        ToastUtils.show(obj.getString("msg"));
                    }
                    updateBookShelf();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("fragment", e.toString());
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                // Even on a network error the shelf is redrawn from the database, so the stored
                // books still show.
                updateBookShelf();
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * 跑马灯
     */
    private void getAdBroadcastRemote() {
        // Fetches the ticker items. The ticker is built only for code 200 with a non-empty list,
        // and only JSONException is caught.
        String url = Constant.GET_AD_BROADCAST_LIST;
        HashMap<String, String> params = new HashMap<>();
        okHttpUtils.enqueuePost(url, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                try {
                    JSONObject obj = JSONObject.parseObject(json);
                    if (obj.getIntValue("code") == 200) {
                        mAdBroadcastList = JSONArray.parseArray(obj.getString("data"), AdBroadcastBean.class);
                        if (mAdBroadcastList != null && mAdBroadcastList.size() > 0) {
                            initScrollTextView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the ticker row and feeds it the titles in the same order as mAdBroadcastList, so the
     * position passed to the select callback indexes straight back into that list.
     */
    private void initScrollTextView() {
        mScrollTextViewParent.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mAdBroadcastList.size(); i++) {
            list.add(mAdBroadcastList.get(i).getTitle());
        }
        // The factory supplies the TextViews the switcher alternates between: 14 sp text in the
        // light text colour.
        mScrollTextView.setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setTextColor(getResources().getColor(R.color.text_light_color));
            tv.setTextSize(14);
            return tv;
        });
        mTextSwitcherWrap = new TextSwitcherWrap(mScrollTextView);
        mTextSwitcherWrap.setOnTextSwitcherSelectCallBack(position -> {
            AdBroadcastBean adBroadcastBean = mAdBroadcastList.get(position);
            // For type 1, resource is opened as a web URL. For type 2, resource is treated as a
            // book id and its details are fetched. Other types do nothing.
            switch (adBroadcastBean.getType()) {
                case 1:
                    /// 跳转
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", adBroadcastBean.getTitle());
                    intent.putExtra("Url", adBroadcastBean.getResource());
                    startActivity(intent);
                    break;
                case 2:
                    /// 书籍详情
                    getBookState(adBroadcastBean.getResource());
                    break;
            }

        });
        mTextSwitcherWrap.create(list);
    }

    /**
     * Fetches one book's details by id and opens BookDetailActivity with the parsed bean. Data of
     * two characters or fewer, such as "{}" or "[]", counts as no book, and the book-disabled
     * message is shown.
     */
    public void getBookState(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        okHttpUtils.enqueuePost(Constant.GET_BOOK_DETAIL, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                JSONObject obj = JSONObject.parseObject(json);
                if (obj.getIntValue("code") == 200) {
                    String dataJson = obj.getString("data");
                    if (StringUtils.isNotEmpty(dataJson) && dataJson.length() > 2) {
                        BookBean bookBean = JSONObject.parseObject(obj.getString("data"), BookBean.class);
                        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                        intent.putExtra("data", bookBean);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.book_disable);
                    }
                } else {
                    ToastUtils.show(obj.getString("msg"));
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Rebuilds dataList from scratch. Example: with an ad loaded and three stored books, the
     * result is five items: the ad, the three books newest first, and the placeholder. The first
     * notify lets the adapter see the empty list before the refill.
     */
    private void updateBookShelf() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        if (listFromLocal != null && listFromLocal.size() > 0) {
            listFromLocal.clear();
        }
        adapter.notifyDataSetChanged();
        if (mAdBookBean != null) {
            dataList.add(mAdBookBean);
        }
        // getBooksFromDb assigns a new list to listFromLocal, so the clear above only empties the
        // previous list object.
        getBooksFromDb();
        dataList.addAll(listFromLocal);
        // The trailing placeholder has isEndNullBook set to 1 and empty text fields. The click
        // handler treats it as the add-book tile.
        BookBean data = new BookBean();
        data.setIsEndNullBook(1);
        data.setName("");
        data.setCover("");
        data.setSummary("");
        data.setAuthor("");
        dataList.add(data);
        adapter.notifyDataSetChanged();
        try {
            adapter.setLoadCompleted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A signed-in user sees rows owned by their id plus the default rows with uid "0". A guest
     * sees only uid "0" rows. Both queries leave out shelf state 2 and sort by add_shelf_time,
     * newest first.
     */
    private void getBooksFromDb() {
        LogUtils.e("getUserID fromdb:" + getUserId());
        if (MyApplacation.isLogin(getActivity())) {
            QueryBuilder<BookBean> qb = bookBeanDao.queryBuilder();
            listFromLocal = bookBeanDao.queryBuilder().where(
                    qb.or(BookBeanDao.Properties.Uid.eq(getUserId()), BookBeanDao.Properties.Uid.eq("0")),
                    BookBeanDao.Properties.IsInShelf.notEq(2)).orderDesc(BookBeanDao.Properties.Add_shelf_time).list();
        } else {
            listFromLocal = bookBeanDao.queryBuilder().where(
                    BookBeanDao.Properties.Uid.eq("0"),
                    BookBeanDao.Properties.IsInShelf.notEq(2)).orderDesc(BookBeanDao.Properties.Add_shelf_time).list();
        }
    }

    /**
     * Returns "0" for a guest, the same owner value used for default books, so guest rows and
     * default rows share one uid.
     */
    private String getUserId() {
        if (MyApplacation.isLogin(getActivity())) {
            return MyApplacation.getUserId(getActivity());
        }
        return "0";
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("chaptername onResume");
        // Runs only when returning from the reader. It repaints the page if night mode or the
        // theme changed, then reverses and restarts both animations as the closing pass.
        // onAnimationEnd then resets isOpenBook and hides the overlays.
        if (isOpenBook) {
            if (isNightMode != ReadSettingManager.getInstance().getNightMode() || theme != ReadSettingManager.getInstance().getReadBgTheme()) {
                setContentBitmap();
            }
            scaleAnimation.reverse();
            threeDAnimation.reverse();
            mFirst.clearAnimation();
            mFirst.startAnimation(threeDAnimation);
            mContent.clearAnimation();
            mContent.startAnimation(scaleAnimation);
            // Asks other subscribers to show the bottom bar again, which the opening tap's "gone"
            // message had hidden.
            EventBus.getDefault().post("bottomvisible");
        }
    }

    /**
     * Called as the tab's visibility changes, possibly before the view exists, so webView is
     * null-checked. With a network the banner reloads when visible. Without one it is hidden
     * whatever the visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (NetUtil.isNetworkConnected(getContext())) {
            if (isVisibleToUser) {
                if (webView != null) {
                    if (webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    webView.reload();
                }
            }
        } else {
            if (webView != null && webView.getVisibility() != View.GONE) {
                webView.setVisibility(View.GONE);
            }
        }
        LogUtils.e("BookRackFragmentchaptername setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            // The unfinished-download recovery runs once per fragment instance, on the first
            // visible hint.
            if (!isPopDelete) {
                isPopDelete = true;
                reDownloadBook();
            }
            // Each time the tab becomes visible, the shelf reloads according to sign-in state and
            // the ad slot is requested again.
            if (MyApplacation.isLogin(getActivity())) {
                loadShelf();
            } else {
                updateBookShelf();
            }
            getAdBookShelf();
        }

    }

    /**
     * Asks the server which ad to show on the shelf. Only a code-200 reply with a non-empty adv_id
     * goes on to load an ad.
     */
    private void getAdBookShelf() {
        okHttpUtils.enqueuePost(Constant.GET_AD_BOOKSHELF, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                JSONObject obj = JSONObject.parseObject(json);
                if (obj.getIntValue("code") == 200) {
                    try {
                        LogUtils.i("getAdBookShelf :" + json);
                        AdContentBean adContentBean = JSONObject.parseObject(obj.getString("data"), AdContentBean.class);
                        if (adContentBean != null && !TextUtils.isEmpty(adContentBean.getAdv_id())) {
                            loadBookShelfAd(adContentBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadBookShelfAd(AdContentBean data) {
        // When the server sends a width or height of 0, the ad request falls back to 640x300.
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(data.getId())
                .setAdType(data.getAdv_type())
                .setIsNative(data.getIsNative())
                .setAdId(data.getAdv_id())
                .setWidth(data.getWidth() == 0 ? 640 : data.getWidth())
                .setHeight(data.getHeight() == 0 ? 300 : data.getHeight())
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {

                    @Override
                    public void onFail(String error) {
                        LogUtils.i("loadADData fail:" + error);

                    }

                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> datalist) {
                        // Only the first ad is used. It becomes a BookBean with isAd set to 1 and
                        // the ad's first image as the cover, the holder gets the raw ad data for
                        // rendering, and the shelf is rebuilt so the ad shows first.
                        AdFeedBean adFeedBean = datalist.get(0);
                        if (adFeedBean != null) {
                            mAdBookBean = new BookBean();
                            mAdBookBean.setName(adFeedBean.getTitle());
                            List<String> urlList = adFeedBean.getUrlList();
                            mAdBookBean.setCover(urlList.get(0));
                            mAdBookBean.setSummary(adFeedBean.getDescription());
                            mAdBookBean.setIsAd(1);
                            bookShelfItemHolder.setAdData(adFeedBean);
                            updateBookShelf();
                        }
                    }
                });
        LoadAdWrap.getInstance().loadAd(getContext(), builder);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding and unregistering, the checked and checkbox flags are cleared on the
        // BookBean objects in dataList, so these shared objects no longer carry manage-mode state.
        unbinder.unbind();
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        refreshCheckedState(0);
        refreshCheckBoxVisibleState(0);
    }

    @OnClick({R.id.ll_search, R.id.ll_his, R.id.ll_manage, R.id.tv_select, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ll_his:
                startActivity(new Intent(getActivity(), BookRecordActivity.class));
                break;
            case R.id.ll_manage:
                showManagerDialog();
                break;
            // Select-all toggles on isAllChecked and stores the new count in size. The "size" post
            // then makes onEvent recount, set isAllChecked and switch the label.
            case R.id.tv_select:
                if (isAllChecked) {
                    // 取消全选
                    size = refreshCheckedState(0);
                } else {
                    // 全选
                    size = refreshCheckedState(1);
                }
                EventBus.getDefault().post("size");
                break;
            case R.id.tv_ok:
                refreshUI();
                break;
        }
    }

    /**
     * Leaves manage mode. It posts "invisible" and "0" to other subscribers, swaps the header
     * back, clears every checkbox flag and rebuilds the grid.
     */
    private void refreshUI() {
        EventBus.getDefault().post("invisible");
        isManageState = false;
        llShelf.setVisibility(View.VISIBLE);
        llSelect.setVisibility(View.GONE);
        refreshCheckBoxVisibleState(0);
        refreshCheckedState(0);
        EventBus.getDefault().post("0");
        updateBookShelf();
    }


    /**
     * Shows a small menu below the toolbar, 30% of the display width. Example: on a 1080 px
     * display, the width is 324 and x = (1080 - 324) / 2 - 15 = 363.
     */
    private void showManagerDialog() {
        dialog_bookmanager = new MyDialogActivity(getActivity(), R.style.dialog_small_item);
        dialog_bookmanager.setContentView(R.layout.popup_manager);
        dialog_bookmanager.show();
        Window dialogWindow = dialog_bookmanager.getWindow();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.3); // 宽度
        lp.y = (int) getResources().getDimension(R.dimen.toolbar_height);
        lp.x = (d.getWidth() - lp.width) / 2 - 15;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.TOP);
        TextView tv_manager = dialog_bookmanager.findViewById(R.id.tv_manager);
        TextView tv_local = dialog_bookmanager.findViewById(R.id.tv_local);

        tv_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_bookmanager.dismiss();
                // Manage mode is refused with a toast when the last database query found no books.
                if (listFromLocal.size() == 0) {
                    ToastUtils.show("书架暂无书籍，请先添加书籍");
                } else {
                    changeBookEditState();
                }
            }
        });

        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, a request is made and BookManagerActivity is
                // opened later from onRequestPermissionsResult.
                if (isStoragePermissionGranted()) {
                    startActivity(new Intent(getContext(), BookManagerActivity.class));
                }
                dialog_bookmanager.dismiss();
            }
        });
    }

    /**
     * Enters manage mode: hides the shelf header, shows the select bar, tells other subscribers
     * with "visible", shows checkboxes on every entry, and posts "size" so the counter and the
     * select-all label update.
     */
    private void changeBookEditState() {
        isManageState = true;
        llShelf.setVisibility(View.GONE);
        llSelect.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("visible");
        refreshCheckBoxVisibleState(1);
        EventBus.getDefault().post("size");
    }


    /**
     * Sets the checkbox-visible flag on every dataList entry, the ad and placeholder included. The
     * null check is on listFromLocal, not on dataList.
     */
    private void refreshCheckBoxVisibleState(int state) {
        if (listFromLocal == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIsVisibleCb(state);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Sets every entry's checked flag, then returns a count of 0, or the size of listFromLocal
     * when checking all. Example: four books plus the placeholder, state 1 gives 4. If
     * listFromLocal is null, the old size is returned unchanged.
     */
    private int refreshCheckedState(int state) {
        if (listFromLocal == null) {
            return size;
        }
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIsCheckedCb(state);
        }
        if (state == 0) {
            size = 0;
        } else {
            size = listFromLocal.size();
        }
        adapter.notifyDataSetChanged();
        return size;
    }

    /**
     * When signed in, the HTTP helper is set up again for the activity. Otherwise the status view
     * shows its empty state.
     */
    public void getLogin() {
        if (MyApplacation.isLogin(getActivity())) {
            okHttpUtils.init(null, getActivity(), true);
        } else {
            multipleStatusView.showEmpty();
        }
    }

    /**
     * Download progress arrives with a string id and is matched against each bean's numeric id as
     * text. Each matching bean gets the new progress, and the grid is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownProgressEvent msg) {
        String bookid = msg.getId();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                BookBean bean = dataList.get(i);
                if (StringUtil.equals(bookid, String.valueOf(bean.getId()))) {
                    bean.setProgress_download(msg.getProgress());
                    LogUtils.e("BookRackFragmentbookid:" + bookid + "progress:" + bean.getProgress_download());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (StringUtils.equals(msg, "delete")) {
            popDelete("delete");
        } else if (StringUtils.equals(msg, "update")) {
            updateBookShelf();
        } else if (msg.startsWith("addshelf")) {
            // The id is whatever follows the 8-character "addshelf" prefix. For example,
            // "addshelf123" gives "123", which onAnimationEnd posts for default books.
            String bookid = msg.substring(8, msg.length());
            bookAdd(bookid);
        } else if (StringUtils.equals(msg, "size")) {
            // Counts the checked books in listFromLocal. When every book is checked, the button
            // offers to cancel select-all. With an empty shelf, 0 equals 0, so it still reads
            // "取消全选". The count is then posted as "count" plus the number.
            int count = 0;
            for (int i = 0; i < listFromLocal.size(); i++) {
                if (listFromLocal.get(i).getIsCheckedCb() == 1) {
                    count = count + 1;
                }
            }
            LogUtils.e("size count:" + count);
            LogUtils.e("size count local:" + listFromLocal.size());

            if (count == listFromLocal.size()) {
                isAllChecked = true;
                tvSelect.setText("取消全选");
            } else {
                isAllChecked = false;
                tvSelect.setText("全选");
            }
            EventBus.getDefault().post("count" + count);
        }
    }

    /**
     * Builds a confirm popup. The "down" tag hides the delete-chapters checkbox and asks whether
     * to continue downloads. Any other tag asks to delete the selected books, with the checkbox
     * shown.
     */
    private void popDelete(String tag) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_delete, null, false);
        mPopDelete = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView iv_certain = view.findViewById(R.id.iv_certain);
        TextView iv_cancel = view.findViewById(R.id.iv_cancel);
        CheckBox cb_delete = view.findViewById(R.id.cb_delete);
        TextView tv_title = view.findViewById(R.id.tv_title);
        if (StringUtil.equals(tag, "down")) {
            cb_delete.setVisibility(View.GONE);
            tv_title.setText("您的书架中有未下载完毕的书籍，是否继续下载？");
        } else {
            cb_delete.setVisibility(View.VISIBLE);
            tv_title.setText("删除所选书籍");
        }
        //确认
        iv_certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopDelete.dismiss();
                if (StringUtil.equals(tag, "delete")) {
                    loading = new Loading(getActivity(), R.style.Dialog);
                    loading.show();
                    // Only books checked in listFromLocal are collected, so the ad and placeholder
                    // entries are never deleted. Their ids are joined as, for example, "12,15,20"
                    // for the server.
                    List<BookBean> listChecked = new ArrayList<>();
                    for (int i = 0; i < listFromLocal.size(); i++) {
                        BookBean bean = listFromLocal.get(i);
                        if (bean.getIsCheckedCb() == 1) {
                            listChecked.add(listFromLocal.get(i));
                        }
                    }
                    //book_id 传入书籍ID多个用逗号分隔
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < listChecked.size(); i++) {
                        sb.append(listChecked.get(i).getId());
                        if (i != listChecked.size() - 1) {
                            sb.append(",");
                        }
                    }
                    // Chapter rows are deleted on a background thread, and only if the box is
                    // ticked. The thread then closes the loading dialog on the UI thread, and
                    // returns early if the fragment has lost its activity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < listChecked.size(); i++) {
                                if (cb_delete.isChecked()) {
                                    bookChapterBeanDao.deleteInTx(bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Book_id.eq(listChecked.get(i).getId())).list());
                                }
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                }
                            });
                        }
                    }).start();
                    // The book rows themselves are deleted in one transaction on the calling
                    // thread, while the chapter deletion may still be running.
                    bookBeanDao.deleteInTx(listChecked);
                    // A signed-in user also deletes on the server, and that callback redraws. A
                    // guest's shelf redraws at once.
                    if (MyApplacation.isLogin(getActivity())) {
                        deleteBooks(sb.toString());
                    } else {
                        refreshUI();
                        updateBookShelf();
                    }
                } else {
                    reDownloadBook();
                }
            }
        });
        //取消
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopDelete != null) {
                    mPopDelete.dismiss();
                }
            }
        });

        // Dims the whole activity window to 70% opacity while the popup is open. The dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopDelete.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        mPopDelete.setAnimationStyle(R.style.PopupAlpStyle);
        mPopDelete.setFocusable(true);
        mPopDelete.setOutsideTouchable(false);
        mPopDelete.setBackgroundDrawable(null);
        mPopDelete.getContentView().setFocusable(true);
        mPopDelete.getContentView().setFocusableInTouchMode(true);
        mPopDelete.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopDelete.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopDelete.showAtLocation(llContent, Gravity.CENTER, 0, 0);
    }

    /**
     * Starts DownLoadService once per recorded id. Removing the element and stepping i back keeps
     * i at 0, so the list drains from the front. For example, [7, 9] starts 7, leaves [9], then
     * starts 9. remove gets a Long, so it removes by value, not by index.
     */
    private void reDownloadBook() {
        for (int i = 0; i < listDownloading.size(); i++) {
            Intent intent = new Intent(getActivity(), DownLoadService.class);
            intent.putExtra("id", String.valueOf(listDownloading.get(i)));
            getActivity().startService(intent);
            listDownloading.remove(listDownloading.get(i));
            i--;
        }
    }


    /**
     * Sends the comma-joined ids as book_id. On code 200 it leaves manage mode and redraws. The
     * loading dialog is closed on every outcome.
     */
    private void deleteBooks(String ids) {
        LogUtils.e("ids:" + ids);
        String url = Constant.BOOK_SHELF_DELETE;
        Map<String, String> params = new HashMap<>();
        params.put("book_id", ids);
        okHttpUtils.enqueuePost(url, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                Log.e("fragment", json);
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject obj = JSONObject.parseObject(json);
                    if (obj.getIntValue("code") == 200) {
                        refreshUI();
                        updateBookShelf();
                    } else {
                        multipleStatusView.showError();
                        ToastUtils.show(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("fragment", e.toString());
                }
                loading.dismiss();
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                if (swipeRefreshLayout == null) {
                    swipeRefreshLayout = getSwipeRefreshLayout();
                }
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(error);
                loading.dismiss();
            }
        });
    }

    /**
     * Tells the server a default book is now on the user's shelf. This reply is checked through
     * its "status" field, not "code". On success the stored row stops being a default book and is
     * marked as on the shelf (state 1).
     */
    private void bookAdd(String bookid) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookid);
        okHttpUtils.enqueuePost(Constant.ADD_BOOK_SHELF, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                JSONObject obj = JSONObject.parseObject(json);
                if (obj.getIntValue("status") == 200) {
                    BookBean bb = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(Long.valueOf(bookid))).unique();
                    LogUtils.e("addshelf isdefault1:" + bb.getIsDefault());
                    bb.setIsDefault(0);
                    bb.setIsInShelf(1);
                    bookBeanDao.update(bb);
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Before API 23, storage access is granted at install time, so true is returned. From API 23
     * on, both read and write must be granted. Otherwise a request is made with code 2 and false
     * is returned.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                //如果是Android6.0以上，并且已经授权了权限。返回true.
                return true;
            } else {
                //如果是Android6.0以上，但是没有授权权限。进行权限申请。
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else {
            //如果是Android6.0以下，返回true.
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2, this fragment's storage request, is handled, and only the first result, the
        // read permission, decides whether BookManagerActivity opens.
        if (requestCode == 2) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getContext(), BookManagerActivity.class));
                } else {
                    ToastUtils.show("您已经禁止使用存储权限,请授权后再试");
                }
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Acts only once both animations have started. The opening pass switches the activity to
        // full screen, and the closing pass switches it back.
        if (scaleAnimation.hasStarted() && threeDAnimation.hasStarted()) {
            if (!isOpenBook) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Acts only once both animations have ended, so the reader starts or the overlays hide
        // once per pass.
        if (scaleAnimation.hasEnded() && threeDAnimation.hasEnded()) {
            if (!isOpenBook) {
                // At the end of the opening pass the reader is started with the tapped book. For a
                // default book and a signed-in user, "addshelf" plus the id is posted, which this
                // fragment's onEvent turns into a bookAdd request.
                isOpenBook = true;
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                intent.putExtra("data", dataClick);
                startActivity(intent);
                if (dataClick.getIsDefault() == 1) {
                    if (MyApplacation.isLogin(getActivity())) {
                        EventBus.getDefault().post("addshelf" + dataClick.getId());
                    }
                }
            } else {
                // At the end of the closing pass the flag is reset and both overlays are cleared
                // and hidden, so the next tap starts from the same state.
                isOpenBook = false;
                mFirst.clearAnimation();
                mContent.clearAnimation();
                mFirst.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Asks the server whether the tapped book may be read. Permission 1 opens it at once.
     * Otherwise the dialog offers one way to unlock, tried in order: a read voucher if at least
     * one is stored, diamonds if the balance covers the price, or else an ad. A non-200 code or a
     * failure shows nothing.
     */
    private void checkReadPermission(ImageView view, BookBean data) {
        Map<String, String> params = new HashMap<>();
        params.put("id", data.getId() + "");
        okHttpUtils.enqueuePost(Constant.READ_PERMISSION, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                DownloadPermissionResult result = new Gson().fromJson(json, DownloadPermissionResult.class);
                if (result.getCode() == 200) {
                    DownloadPermissionResult.DownloadPermissionInfo info = result.getData();
                    if (info.getPermission() == 1) {
                        startAnimation(view, data);
                    } else {
                        // Example: no vouchers, an amount of 50 and a need_amount of 30 lead to
                        // the diamond dialog with total "50", need 30 and numtype 1.
                        int bookVoucher = SharedPreUtils.getInstance().getBookVoucher();
                        if (bookVoucher >= 1) {
                            // 读券
                            // 传参数
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putString("total", "" + bookVoucher);
                            bundle.putInt("need", 1);
                            bundle.putInt("numtype", 2);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getFragmentManager(), "yuedu");
                        } else if (info.getAmount() >= info.getNeed_amount()) {
                            // 钻石
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putString("total", info.getAmount() + "");
                            bundle.putInt("need", info.getNeed_amount());
                            bundle.putInt("numtype", 1);

                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getFragmentManager(), "yuedu");
                        } else {
                            // 广告
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putInt("numtype", 0);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getFragmentManager(), "guanggao");
                        }
                    }
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
            }
        });
    }

    @Override
    public void onOk(int need, int type) {
        switch (type) {
            case 0: {//广告
                toSpeed();
            }
            break;
            case 1: {//钻石
                getReadPermission(type);
            }
            break;
            case 2: {//读券

                // The voucher is used up locally before the server call, and "refreshBookVoucher"
                // lets other subscribers update the displayed count.
                SharedPreUtils.getInstance().reduceBookVoucher();
                EventBus.getDefault().post("refreshBookVoucher");

                addPermission();
            }
            break;
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * Type 1 buys with diamonds through BUY_READ, and any other type goes to EXCHANGE_READ. In
     * both cases a code-200 reply posts "refreshInformation", shows the message and opens the
     * saved book with its cover view.
     */
    private void getReadPermission(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", dataClick.getId() + "");
        String url;
        if (type == 1) {
            url = Constant.BUY_READ;
        } else {
            url = Constant.EXCHANGE_READ;
        }
        okHttpUtils.enqueuePost(url, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                if (type == 1) {
                    BuyPermissionResult result = new Gson().fromJson(json, BuyPermissionResult.class);
                    if (result.getCode() == 200) {
                        EventBus.getDefault().post("refreshInformation");
                        ToastUtils.show(result.getMsg());
                        startAnimation(viewClick, dataClick);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else {
                    ExchangePermissionResult result = new Gson().fromJson(json, ExchangePermissionResult.class);
                    if (result.getCode() == 200) {
                        EventBus.getDefault().post("refreshInformation");
                        ToastUtils.show(result.getMsg());
                        startAnimation(viewClick, dataClick);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Shows the loading state and plays a full-screen 1080x1920 ad through LoadAdWrap. When the ad
     * finishes, the content view comes back, the ad view is counted with addReadAdTime and read
     * permission is granted. A failure only brings the content view back.
     */
    public void toSpeed() {
        if (!MyApplacation.isLogin(mContext)) {
            com.allen.library.utils.ToastUtils.showToast("登录后可领取加速");
        }

        multipleStatusView.showLoading();
        // Lets the ad SDK request any device permissions it needs before the ad loads.
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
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
            public void onFail(String s) {
                Log.e("BookRackFragment", "onFail: " + s);
                multipleStatusView.showContent();
            }

            @Override
            public void onEnd() {
                multipleStatusView.showContent();
                SharedPreUtils.getInstance().addReadAdTime();
                addPermission();
            }
        });
        LoadAdWrap.getInstance().loadAd(mContext, builder);
    }

    /**
     * Grants read permission for the saved book with type "2". Any reply that parses shows its
     * message, opens the book and refreshes the shelf. Parsing exceptions are swallowed.
     */
    private void addPermission() {
        Map<String, String> params = new HashMap<>();
        params.put("id", dataClick.getId() + "");
        params.put("type", "2");
        okHttpUtils.enqueuePost(Constant.ADD_PERMISSION, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                try {
                    RequestResult result = new Gson().fromJson(json, RequestResult.class);
                    ToastUtils.show(result.getMsg());
                    startAnimation(viewClick, dataClick);
                    rackRefresh();
                } catch (Exception e) {

                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

}
