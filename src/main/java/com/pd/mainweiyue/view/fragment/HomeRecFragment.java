/*
 * Builds a channel's recommendation feed in a 20-column grid made of a slide banner, four shortcut
 * buttons, an optional feed ad and category sections of books. Every load starts at loadSlide,
 * which fetches the banner and then hands off to loadData for the category list. When offline,
 * loadSlide instead replays both responses cached in SharedPreUtils. setData parses the category
 * JSON into netBookBeans and gives each book a v_style that picks its holder; on success it
 * rebuilds dataList in the order slide, buttons, categories before notifying the adapter. The ad
 * request fired during that rebuild later inserts its item at position 5. showType switches the
 * MultipleStatusView between loading, error, no-network and content states.
 */
package com.pd.mainweiyue.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.ViewHolderManagerGroup;
import com.alibaba.fastjson.JSONException;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.model.BookClassifyItem;
import com.pd.mainweiyue.model.HomeFucButtonBean;
import com.pd.mainweiyue.model.HomeSlide;
import com.pd.mainweiyue.model.HomeSlideMode;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.NetUtil;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.holder.AdClassifyItemHolder;
import com.pd.mainweiyue.view.holder.BookItemBigImgHolderManager;
import com.pd.mainweiyue.view.holder.BookItemFourImgHolderManager;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.holder.BookItemTwoImgHolderManager;
import com.pd.mainweiyue.view.holder.HomeFucBtnHolder;
import com.pd.mainweiyue.view.holder.HomeSlideHolder;
import com.pd.mainweiyue.view.holder.RecEveryTitleHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.BookSwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页  推荐呀  类别
 */
public class HomeRecFragment extends Fragment {
    /**
     * Bundle keys for newInstance. The first one carries the channel that loadSlide and loadData
     * send as the "channel" POST parameter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "HomeRecFragment";
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private String mChannel;
    private String mParam2;
    /**
     * State codes for showType; any value other than these four falls through to the loading
     * state.
     */
    private final int TYPE_NO_NETWORK = 1;
    private final int TYPE_ERROR = 2;
    private final int TYPE_CONTENT = 3;
    private final int TYPE_LOADING = 4;
    OkHttpUtils okHttpUtils;
    /**
     * loadSlide replaces this list with a newly parsed one rather than refilling it, so
     * initFucBtnAndSlide has to hand the current reference to homeSlideMode again on every
     * rebuild.
     */
    List<HomeSlide> homeSlides;
    /**
     * Category headers (BookClassifyItem), each followed by the BookBean entries chosen for it, in
     * display order; setData fills it and it is appended after the slide and buttons.
     */
    List<Object> netBookBeans;
    List<HomeFucButtonBean> homeFucButtonBeans;
    HomeSlideMode homeSlideMode;
    /**
     * Backing items for the adapter after a rebuild: index 0 is the slide model, 1 to 4 are the
     * buttons, then the optional ad at 5, then the contents of netBookBeans.
     */
    private ArrayList<Object> dataList;
    private BaseItemAdapter adapter;
    BookSwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Kept across view recreation so onCreateView inflates, builds the adapter and starts loading
     * only once per fragment instance; later calls return the same view.
     */
    View mView;
    Unbinder unbinder;

    public HomeRecFragment() {
    }

    public static HomeRecFragment newInstance(String channel, String param2) {
        HomeRecFragment fragment = new HomeRecFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, channel);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChannel = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // First creation only: everything below, including the first network load, is skipped when
        // the cached view is reused.
        if (mView == null) {
            mView = inflater.inflate(R.layout.home_rec_fragment, container, false);
            unbinder = ButterKnife.bind(this, mView);
            okHttpUtils = new OkHttpUtils();
            okHttpUtils.init(null, getActivity(), false);
            swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = mView.findViewById(R.id.rcv_content);
            dataList = new ArrayList<>();
            homeSlides = new ArrayList<>();
            homeFucButtonBeans = new ArrayList<>();
            netBookBeans = new ArrayList<>();
            homeSlideMode = new HomeSlideMode();
            initView();
            loadSlide(true);

        }
        // Binds again on every call because onDestroyView unbinds, and unbinding nulls
        // multipleStatusView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * Resets the head of the feed. It clears dataList, adds the slide model and the four fixed
     * buttons at indices 0 to 4, then starts the ad request. The fourth button gets an empty URL,
     * while the others use Constant endpoints.
     */
    private void initFucBtnAndSlide() {
        homeFucButtonBeans.clear();
        for (int i = 0; i < 4; i++) {
            HomeFucButtonBean fucButtonBean = new HomeFucButtonBean();
            fucButtonBean.setId(i);
            switch (i) {
                case 0:
                    fucButtonBean.setTitle("新书");
                    fucButtonBean.setImgLoc(R.mipmap.home_fuc_btn0);
                    fucButtonBean.setUrl(Constant.GET_NEW_BOOK);
                    break;
                case 1:
                    fucButtonBean.setTitle("完结");
                    fucButtonBean.setImgLoc(R.mipmap.home_fuc_btn1);
                    fucButtonBean.setUrl(Constant.GET_FINISH);
                    break;
                case 2:
                    fucButtonBean.setTitle("排行");
                    fucButtonBean.setImgLoc(R.mipmap.home_fuc_btn2);
                    fucButtonBean.setUrl(Constant.GET_RANK);

                    break;
                case 3:
                    fucButtonBean.setTitle("分类");
                    fucButtonBean.setImgLoc(R.mipmap.home_fuc_btn3);
                    fucButtonBean.setUrl("");
                    break;
            }
            homeFucButtonBeans.add(fucButtonBean);
        }
        dataList.clear();
        // Re-points the model at whatever list homeSlides currently refers to, because loadSlide
        // may have swapped in a new list object since the last rebuild.
        homeSlideMode.setSlideList(homeSlides);
        dataList.add(homeSlideMode);
        dataList.addAll(homeFucButtonBeans);//slide and 4 img
        // The ad loads asynchronously, so it can only reach the list after this rebuild, and its
        // insert at index 5 lands right after the four buttons.
        loadADData();
    }

    private void initView() {
        // Pull-to-refresh clears the slides and reloads without the loading overlay, because the
        // swipe spinner is already showing; the spinner is stopped in setData or in loadData's
        // error path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeSlides.clear();
                loadSlide(false);
            }
        });
        // Retry from the error or no-network view shows the loading overlay and repeats the whole
        // banner-then-categories load.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(TYPE_LOADING);
                loadSlide(true);//重新加载
            }
        });

        // The grid has 20 columns, so each holder's span size sets how many items share a row: 20
        // is full width, 10 is two per row and 5 is four per row, as with the buttons and style-3
        // books.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 20));
        adapter = new BaseItemAdapter();
        HomeSlideHolder slideHolder = new HomeSlideHolder(getActivity());
        slideHolder.setSpanSize(20);
        adapter.register(HomeSlideMode.class, slideHolder);
        HomeFucBtnHolder holder = new HomeFucBtnHolder(getActivity());
        holder.setSpanSize(5);
        adapter.register(HomeFucButtonBean.class, holder);
        //广告
        AdClassifyItemHolder adClassifyItemHolder =  new AdClassifyItemHolder(getActivity());
        adClassifyItemHolder.setSpanSize(20);
        adapter.register(AdFeedBean.class, adClassifyItemHolder);
        //分类标题
        RecEveryTitleHolder everyTitleHolder = new RecEveryTitleHolder(getActivity());
        everyTitleHolder.setSpanSize(20);
        adapter.register(BookClassifyItem.class, everyTitleHolder);
        //书籍的item，按 v_style 选择样式
        BookItemOneImgHolderManager oneImgHolderManager = new BookItemOneImgHolderManager(getActivity());
        oneImgHolderManager.setSpanSize(20);
        BookItemBigImgHolderManager bigImgHolderManager = new BookItemBigImgHolderManager();
        bigImgHolderManager.setSpanSize(20);
        BookItemTwoImgHolderManager twoImgHolderManager = new BookItemTwoImgHolderManager(getActivity());
        twoImgHolderManager.setSpanSize(10);
        BookItemFourImgHolderManager fourImgHolderManager = new BookItemFourImgHolderManager(getActivity());
        fourImgHolderManager.setSpanSize(5);
        // The group picks a manager by its index in constructor order. v_style 0 is the one-image
        // manager (full row), 1 is big image, 2 is two per row and 3 is four per row. setData
        // assigns only 0 and 3.
        adapter.register(BookBean.class, new ViewHolderManagerGroup<BookBean>(oneImgHolderManager, bigImgHolderManager, twoImgHolderManager, fourImgHolderManager) {
            @Override
            public int getViewHolderManagerIndex(BookBean item) {
                return item.getV_style();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setDataItems(dataList);
    }

    /**
     * Fetches the category sections for mChannel; isShow decides whether the loading overlay
     * appears. On success the response goes to setData with isSave true so it is cached for
     * offline use. On failure the spinner stops and the error view shows.
     */
    private void loadData(final boolean isShow) {
        if (isShow && multipleStatusView != null) {
            //设置加载中
            showType(TYPE_LOADING);
        }
        Map<String, String> map = new HashMap<>();
        map.put("channel", mChannel);
        okHttpUtils.enqueuePost(Constant.GET_TOPIC_CHANNEL, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postError(String errorMsg) {
                super.postError(errorMsg);
                swipeRefreshLayout.setRefreshing(false);
                showType(TYPE_ERROR);
            }

            @Override
            public void postSuccessful(String s) {
                setData(s, true);
            }
        });

    }

    /**
     * 加载广告AD
     */
    private void loadADData() {
        // Requests the ad configuration with no parameters. It proceeds only when the code is 200
        // and the data has a non-empty adv_id; JSON parse errors are caught, so a bad ad response
        // leaves the feed untouched.
        okHttpUtils.enqueuePost(Constant.GET_TOPIC_AD, new HashMap(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);

                    if (jsonObject.getIntValue("code") == 200) {
                        AdContentBean bean = JSONObject.parseObject(jsonObject.getString("data"), AdContentBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getAdv_id())) {
                            showAdData(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a LoadAdWrap request from the configuration. A width or height of 0 is replaced with
     * 640 and 500 respectively, so a config with no size loads a 640x500 ad.
     */
    private void showAdData(final AdContentBean bean) {
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(bean.getId())
                .setAdType(bean.getAdv_type())
                .setIsNative(bean.getIsNative())
                .setAdId( bean.getAdv_id())
                .setWidth(bean.getWidth() == 0 ? 640 : bean.getWidth())
                .setHeight(bean.getHeight() == 0 ? 500 : bean.getHeight())
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {
                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> nativeExpressADList) {
                        //一次只会出现一个广告行
                        AdFeedBean adFeedBean = nativeExpressADList.get(0);
                        if (adFeedBean!=null){

                            dataList.add(5,adFeedBean);
                            adapter.notifyItemInserted(5);
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        LogUtils.i("loadADData fail:" + err);

                    }
                });
        LoadAdWrap.getInstance().loadAd(getContext(), builder);
    }


    /**
     * 解析推荐数据，按分类位置设置书籍的显示样式并组装列表
     *
     * @param result
     * @param isSave
     */
    private void setData(final String result, final boolean isSave) {
        // No scheduler is applied, so the body runs synchronously on whichever thread calls
        // setData. The observer's callbacks follow on that same thread, which is why they post
        // their view work to the UI thread.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws IOException {
                showType(TYPE_CONTENT);
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("code") == 200) {
                    // isSave is false when replaying the cached response offline, so the cache is
                    // not rewritten with itself.
                    if (isSave) {
                        //保存住
                        SharedPreUtils.getInstance().putString("city_recommend", result);
                    }
                    netBookBeans.clear();
                    List<BookClassifyItem> classifyItems = JSONArray.parseArray(jsonObject.getString("data"), BookClassifyItem.class);
                    // Each category adds its header and then a subset of its books. The layout
                    // follows i % 6, so the pattern repeats every six sections; for example,
                    // category 7 gives 7 % 6 = 1 and shows all its books four across.
                    for (int i = 0; i < classifyItems.size(); i++) {
                        classifyItems.get(i).setPos(i);
                        netBookBeans.add(classifyItems.get(i));
                        switch (i % 6) {
                            case 0:
                            // Sections 0 and 1 of each group of six show every book as style 3
                            // (four per row), and pos is set to the index within the section.
                            case 1: {
                                for (int j = 0; j < classifyItems.get(i).getBook_list().size(); j++) {
                                    classifyItems.get(i).getBook_list().get(j).setV_style(3);
                                    classifyItems.get(i).getBook_list().get(j).setPos(j);
                                    netBookBeans.add(classifyItems.get(i).getBook_list().get(j));
                                }
                                break;
                            }
                            // Section 4 adds only its header, with show set, and none of its
                            // books.
                            case 4:
                                classifyItems.get(i).setShow(true);
                                break;
                            // Section 5 shows its first three books full width, as in case 2, but
                            // leaves their pos unset.
                            case 5: {
                                for (int j = 0; j < classifyItems.get(i).getBook_list().size(); j++) {
                                    if (j < 3) {
                                        classifyItems.get(i).getBook_list().get(j).setV_style(0);
                                        netBookBeans.add(classifyItems.get(i).getBook_list().get(j));
                                    }
                                }
                                break;
                            }
                            // Section 2 shows at most its first three books full width (style 0),
                            // and pos is set to 0, 1, 2.
                            case 2: {
                                for (int j = 0; j < classifyItems.get(i).getBook_list().size(); j++) {
                                    if (j < 3) {
                                        classifyItems.get(i).getBook_list().get(j).setV_style(0);
                                        classifyItems.get(i).getBook_list().get(j).setPos(j);
                                        netBookBeans.add(classifyItems.get(i).getBook_list().get(j));
                                    }
                                }
                                break;
                            }
                            // Example with six books: book 0 gets one full-width row, books 1 to 4
                            // get style 3 with pos 0 to 3 and fill one four-across row, and book 5
                            // is dropped.
                            case 3: {
                                //第一本用样式0，其后最多四本用样式3
                                for (int j = 0; j < classifyItems.get(i).getBook_list().size(); j++) {
                                    if (j == 0) {
                                        classifyItems.get(i).getBook_list().get(j).setV_style(0);
                                        netBookBeans.add(classifyItems.get(i).getBook_list().get(j));
                                    } else if (j <= 4) {
                                        classifyItems.get(i).getBook_list().get(j).setV_style(3);
                                        classifyItems.get(i).getBook_list().get(j).setPos(j - 1);
                                        netBookBeans.add(classifyItems.get(i).getBook_list().get(j));
                                    }
                                }
                                break;
                            }
                        }

                    }
                    // The emitted value only signals success; onSuccess never reads it.
                    emitter.onSuccess(new com.pd.mainweiyue.model.Void());

                } else {
                    // A non-200 code reaches onError, which stops the spinner and shows the error
                    // view.
                    emitter.onError(new Throwable());
                    showType(TYPE_ERROR);
                }
            }
        }).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                Log.e("DownloadUtil", "拿到数据的个数=====" + dataList.size());
                if (multipleStatusView != null) {
                    // All view work is posted to the activity's UI thread and skipped when the
                    // fragment is no longer attached.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // Order matters here: initFucBtnAndSlide puts the slide and buttons
                            // first and starts the ad request, and the categories are appended
                            // afterwards, so the later ad insert at 5 sits between the buttons and
                            // the sections.
                            dataList.clear();
                            initFucBtnAndSlide();
                            dataList.addAll(netBookBeans);
                            adapter.notifyDataSetChanged();
                            showType(TYPE_CONTENT);
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        showType(TYPE_ERROR);
                    }
                });
            }
        });


    }

    /**
     * Entry point for every load: banner first, then categories. A request error or a non-200 code
     * still continues with an empty slide list, so the category list loads either way.
     */
    private void loadSlide(final boolean isShow) {

        if (isShow) {
            //设置加载中
            showType(TYPE_LOADING);
        }
        if (NetUtil.isNetworkConnected(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("channel", mChannel);
            //有网络状态
            okHttpUtils.enqueuePost(Constant.GET_SLIDE, map, false, new OkHttpUtils.PostListener() {
                @Override
                public void postError(String errorMsg) {
                    super.postError(errorMsg);
                    homeSlides.clear();
                    loadData(isShow);
                }

                @Override
                public void postSuccessful(final String s) {
                    showType(TYPE_CONTENT);
                    JSONObject jsonObject = JSONObject.parseObject(s);

                    if (jsonObject.getIntValue("code") == 200) {
                        //保存住
                        SharedPreUtils.getInstance().putString("city_recommend_banner", s);
                        homeSlides.clear();
                        // This assigns a new list instead of filling the old one; homeSlideMode
                        // picks it up at the next initFucBtnAndSlide.
                        homeSlides = JSONArray.parseArray(jsonObject.getString("data"), HomeSlide.class);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData(isShow);
                            }
                        });

                    } else {
                        homeSlides.clear();
                        loadData(isShow);
                    }
                }
            });
        } else {
            //没网络，使用缓存
            final String strSlide = SharedPreUtils.getInstance().getString("city_recommend_banner", "");
            final String strData = SharedPreUtils.getInstance().getString("city_recommend", "");
            if (strSlide.equals("") || strData.equals("")) {
                //没得数据
                showType(TYPE_NO_NETWORK);
            } else {//有的话
                JSONObject jsonObject = JSONObject.parseObject(strSlide);
                homeSlides.clear();
                homeSlides = JSONArray.parseArray(jsonObject.getString("data"), HomeSlide.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replays the cached categories with isSave false, so the stored copy
                        // stays as it was.
                        setData(strData, false);
                    }
                });

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls multipleStatusView, but mView stays cached for the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Finds the status view again when the binding has been cleared, and returns silently when
     * neither that view nor the cached root exists.
     */
    private void showType(int type) {
        if (multipleStatusView == null && mView == null) return;
        if (multipleStatusView == null) {
            multipleStatusView = mView.findViewById(R.id.multipleStatusView);
        }
        switch (type) {
            case TYPE_NO_NETWORK:
                multipleStatusView.showNoNetwork();
                break;
            case TYPE_ERROR:
                multipleStatusView.showError();
                break;
            case TYPE_CONTENT:
                multipleStatusView.showContent();
                break;
            case TYPE_LOADING:
            default:
                multipleStatusView.showLoading();
                break;
        }
    }
}
