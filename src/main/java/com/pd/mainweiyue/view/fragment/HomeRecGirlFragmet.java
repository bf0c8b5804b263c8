/*
 * Shows one channel's recommendation feed as a 20-column grid: a slide banner, an optional feed ad
 * and grouped book sections, with loading, error and no-network states. Every load starts at
 * loadSlide. Online, it posts for slides, then loadData posts for topics, and setData parses them
 * into netBookBeans. Offline, it replays the two responses cached under "city_girl_banner" and
 * "city_girl". On success a UI-thread rebuild puts the slide model first, starts the ad request,
 * then appends the parsed items, and the ad later lands at position 1. initView must run before
 * any load, because it wires the adapter to dataList.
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
 * A simple {@link Fragment} subclass.
 */

public class HomeRecGirlFragmet extends Fragment {

    /**
     * These four values are the states showType accepts; any other value falls through to the
     * loading view.
     */
    private final int TYPE_NO_NETWORK = 1;
    private final int TYPE_ERROR = 2;
    private final int TYPE_CONTENT = 3;
    private final int TYPE_LOADING = 4;
    /**
     * Kept across view destruction, so onCreateView returns the same inflated tree and does not
     * re-request data when the fragment's view is recreated.
     */
    View mView;
    Unbinder unbinder;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from ARG_PARAM1 and sent as the "channel" form field of both the slide request and the
     * topic request.
     */
    private String mChannel;
    private String mParam2;

    OkHttpUtils okHttpUtils;
    RecyclerView recyclerView;
    BookSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the flattened group titles and books produced by setData; it is cleared and refilled
     * on each successful parse and copied into dataList on success.
     */
    List<Object> netBookBeans;
    /**
     * Handed to the adapter with setDataItems and then changed in place, each change followed by a
     * notify call; index 0 is the slide model, and index 1 is the ad once inserted.
     */
    private ArrayList<Object> dataList;
    private BaseItemAdapter adapter;
    /**
     * Reassigned to a freshly parsed list on each successful slide load, so homeSlideMode only
     * sees the new list when initFucBtnAndSlide calls setSlideList again.
     */
    List<HomeSlide> homeSlides;
    HomeSlideMode homeSlideMode;

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    public HomeRecGirlFragmet() {
    }

    /**
     * The channel is stored under ARG_PARAM1 and the second value under ARG_PARAM2; onCreate reads
     * both back.
     */
    public static HomeRecGirlFragmet newInstance(String channel, String param2) {
        HomeRecGirlFragmet fragment = new HomeRecGirlFragmet();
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
        // Inflation, HTTP helper setup, list state and the first load run once per instance; later
        // calls reuse mView as it is.
        if (mView == null) {
            mView = inflater.inflate(R.layout.home_rec_fragment, container, false);
            unbinder = ButterKnife.bind(this, mView);
            okHttpUtils = new OkHttpUtils();
            okHttpUtils.init(null, getActivity(), false);
            swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = mView.findViewById(R.id.rcv_content);

            dataList = new ArrayList<>();
            homeSlides = new ArrayList<>();
            netBookBeans = new ArrayList<>();
            homeSlideMode = new HomeSlideMode();
            initView();
            // Passing true shows the loading state before the first request.
            loadSlide(true);
        }
        // Runs on every call, because onDestroyView unbinds and nulls multipleStatusView; on the
        // first call it replaces the binding made above.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * Resets the list to just the slide model holding the latest homeSlides, then fires the ad
     * request whose result is inserted at index 1; the caller appends the book items afterwards.
     */
    private void initFucBtnAndSlide() {
        dataList.clear();
        homeSlideMode.setSlideList(homeSlides);
        dataList.add(homeSlideMode);
        loadADData();
    }

    private void initView() {
        // 20-column grid: full width = 20, half = 10, quarter = 5
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 20);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BaseItemAdapter();

        // Pull-to-refresh reloads with isShow false, so no loading overlay appears and the old
        // list stays visible until the rebuild.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeSlides.clear();
                loadSlide(false);
            }
        });

        // Retry shows loading and restarts the whole chain from the slide request.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(TYPE_LOADING);
                loadSlide(true);
            }
        });

        // Each holder is keyed by item class, so the classes placed in dataList pick the layout:
        // HomeSlideMode, AdFeedBean, BookClassifyItem titles and BookBean books.
        HomeSlideHolder homeSlideHolder = new HomeSlideHolder(getActivity());
        homeSlideHolder.setSpanSize(20);
        adapter.register(HomeSlideMode.class, homeSlideHolder);

        AdClassifyItemHolder adClassifyItemHolder = new AdClassifyItemHolder(getActivity());
        adClassifyItemHolder.setSpanSize(20);
        adapter.register(AdFeedBean.class, adClassifyItemHolder);

        RecEveryTitleHolder recEveryTitleHolder = new RecEveryTitleHolder(getActivity());
        recEveryTitleHolder.setSpanSize(20);
        adapter.register(BookClassifyItem.class, recEveryTitleHolder);

        // Spans are out of 20: one-image and big-image items take a full row, two-image items half
        // a row, and four-image items a quarter, so four style-3 books fill one row.
        BookItemOneImgHolderManager bookItemOneImgHolderManager = new BookItemOneImgHolderManager(getActivity());
        bookItemOneImgHolderManager.setSpanSize(20);
        BookItemBigImgHolderManager bookItemBigImgHolderManager = new BookItemBigImgHolderManager();
        bookItemBigImgHolderManager.setSpanSize(20);
        BookItemTwoImgHolderManager bookItemTwoImgHolderManager = new BookItemTwoImgHolderManager(getActivity());
        bookItemTwoImgHolderManager.setSpanSize(10);
        BookItemFourImgHolderManager bookItemFourImgHolderManager = new BookItemFourImgHolderManager(getActivity());
        bookItemFourImgHolderManager.setSpanSize(5);
        ViewHolderManagerGroup<BookBean> bookBeanHolder = new ViewHolderManagerGroup<BookBean>(
                bookItemOneImgHolderManager,
                bookItemBigImgHolderManager,
                bookItemTwoImgHolderManager,
                bookItemFourImgHolderManager
        ) {
            // v_style is the index into the managers in constructor order: 0 one-image, 1
            // big-image, 2 two-image, 3 four-image; setData only assigns 0 and 3.
            @Override
            public int getViewHolderManagerIndex(BookBean bean) {
                return bean.getV_style();
            }
        };
        adapter.register(BookBean.class, bookBeanHolder);
        recyclerView.setAdapter(adapter);
        adapter.setDataItems(dataList);
    }


    /**
     * Second step of the chain, called only from loadSlide, which passes isShow on.
     */
    private void loadData(Boolean isShow) {
        if (isShow){
            showType(TYPE_LOADING);
        }
        Map<String, String> map = new HashMap<>();
        map.put("channel", mChannel);

        okHttpUtils.enqueuePost(Constant.GET_TOPIC_CHANNEL, map, false, new OkHttpUtils.PostListener() {

            @Override
            public void postError(String response) {
                // On failure it stops the refresh spinner and shows the error view; the list is
                // left as it was.
                super.postError(response);
                swipeRefreshLayout.setRefreshing(false);
                showType(TYPE_ERROR);
            }

            @Override
            public void postSuccessful(String response) {
                // Fresh responses are parsed with isSave true, so they are cached for offline use.
                setData(response,true);
            }
        });
    }

    /**
     * Parses a topic response into netBookBeans and, on success, rebuilds dataList; isSave is
     * false when replaying the "city_girl" cache, so it is not rewritten.
     */
    private void setData(final String response, final boolean isSave){
        // No scheduler is set, so the parse runs on the thread that calls setData, and the
        // observer is called on that thread as well.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws IOException {
                JSONObject object = JSONObject.parseObject(response);
                // Any code other than 200 goes to onError, which keeps the current list on screen.
                if (object.getIntValue("code") == 200) {
                    if (isSave){
                        SharedPreUtils.getInstance().putString("city_girl", response);
                    }
                    netBookBeans.clear();
                    List<BookClassifyItem> list = JSONArray.parseArray(object.getString("data"), BookClassifyItem.class);
                    // Groups follow a repeating cycle of six by index, each title added before its
                    // books. With seven groups: 0 and 1 add every book as style 3, four per row.
                    // Group 2 adds at most three style-0 books. Group 3 adds its first book as
                    // style 0 and the next four as style 3. Group 4 adds only its title. Group 5
                    // adds at most three style-0 books, and group 6 starts again like group 0.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setPos(i);
                        // The fifth group of each cycle (index 4, 10, …) gets its show flag set;
                        // none of its books are added, since the switch has no case 4.
                        if (i % 6 == 4) {
                            list.get(i).setShow(true);
                        }
                        netBookBeans.add(list.get(i));
                        switch (i % 6) {
                            case 0:
                            case 1:
                                // pos numbers the books within the group, starting at 0.
                                for (int j = 0; j < list.get(i).getBook_list().size(); j++) {
                                    list.get(i).getBook_list().get(j).setV_style(3);
                                    list.get(i).getBook_list().get(j).setPos(j);
                                    netBookBeans.add(list.get(i).getBook_list().get(j));
                                }
                                break;
                            case 2:
                                for (int j = 0; j < list.get(i).getBook_list().size() && j < 3; j++) {
                                    list.get(i).getBook_list().get(j).setV_style(0);
                                    list.get(i).getBook_list().get(j).setPos(j);
                                    netBookBeans.add(list.get(i).getBook_list().get(j));
                                }
                                break;
                            case 3:
                                // Books past index 4 are dropped. pos is j - 1, so the four small
                                // covers under the lead book are numbered 0 to 3; for example,
                                // book 3 gets pos 2.
                                for (int j = 0; j < list.get(i).getBook_list().size(); j++) {
                                    if (j == 0) {
                                        list.get(i).getBook_list().get(j).setV_style(0);
                                        netBookBeans.add(list.get(i).getBook_list().get(j));
                                    } else if (j <= 4) {
                                        list.get(i).getBook_list().get(j).setV_style(3);
                                        list.get(i).getBook_list().get(j).setPos(j - 1);
                                        netBookBeans.add(list.get(i).getBook_list().get(j));
                                    }
                                }
                                break;
                            case 5:
                                // Unlike case 2, pos is not set here.
                                for (int j = 0; j < list.get(i).getBook_list().size() && j < 3; j++) {
                                    list.get(i).getBook_list().get(j).setV_style(0);
                                    netBookBeans.add(list.get(i).getBook_list().get(j));
                                }
                                break;
                        }
                    }
                    // The emitted value only signals completion; the items travel through
                    // netBookBeans.
                    emitter.onSuccess(new com.pd.mainweiyue.model.Void());
                    showType(TYPE_CONTENT);

                } else {
                    emitter.onError(new Throwable());
                    showType(TYPE_ERROR);
                }
            }
        }).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object object) {
                Log.e("DownloadUtil", "拿到数据的个数=====" + dataList.size());
                // Stops when the binding was cleared or the fragment is detached, since the
                // rebuild needs views and getActivity.
                if (multipleStatusView == null){
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // Order matters: initFucBtnAndSlide puts the slide model at index 0 and
                        // starts the ad request before the books are appended, so the ad's later
                        // insert at index 1 falls between the slide and the first title.
                        dataList.clear();
                        initFucBtnAndSlide();
                        dataList.addAll(netBookBeans);
                        adapter.notifyDataSetChanged();
                        showType(TYPE_CONTENT);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On error the spinner stops and the content view is shown with the previous list.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        showType(TYPE_CONTENT);
                    }
                });
            }
        });
    }



    /**
     * Entry point of every load. Online, it continues to loadData whether the slide request fails,
     * returns a non-200 code or succeeds; offline, it uses the cache.
     */
    private void loadSlide(final boolean isShow) {
        if (isShow){
            showType(TYPE_LOADING);
        }
        if (NetUtil.isNetworkConnected(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("channel", mChannel);
            okHttpUtils.enqueuePost(Constant.GET_SLIDE, map, false, new OkHttpUtils.PostListener() {

                @Override
                public void postError(String response) {
                    super.postError(response);
                    // A failed slide request leaves the banner empty, but the topic load still
                    // runs.
                    homeSlides.clear();
                    loadData(isShow);
                }

                @Override
                public void postSuccessful(String response) {
                    JSONObject object = JSONObject.parseObject(response);
                    if (object.getIntValue("code") == 200) {
                        // Caches the raw slide response for an offline start.
                        SharedPreUtils.getInstance().putString("city_girl_banner", response);
                        homeSlides.clear();
                        homeSlides = JSONArray.parseArray(object.getString("data"), HomeSlide.class);
                        if (getActivity() == null) {
                            return;
                        }
                        // Here loadData is posted to the UI thread, while the other branches call
                        // it directly.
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
            // Going offline needs both cached responses. The cached topic text is parsed with
            // isSave false, so it is not written back.
            String bannerResponse = SharedPreUtils.getInstance().getString("city_girl_banner", "");
            final String response = SharedPreUtils.getInstance().getString("city_girl", "");
            if (!bannerResponse.equals("") && !response.equals("")){
                JSONObject object = JSONObject.parseObject(bannerResponse);
                homeSlides.clear();
                homeSlides = JSONArray.parseArray(object.getString("data"), HomeSlide.class);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setData(response,false);
                    }
                });
            }else {
                // If either cache entry is empty, the no-network view is shown and no request is
                // made.
                showType(TYPE_NO_NETWORK);
            }

        }
    }

    /**
     * Sends no form fields. Only a 200 code with a non-empty adv_id leads to loading the ad; a
     * JSON parse error is printed and otherwise ignored.
     */
    private void loadADData() {
        okHttpUtils.enqueuePost(Constant.GET_TOPIC_AD, new HashMap<String, String>(), false, new OkHttpUtils.PostListener() {

            @Override
            public void postSuccessful(String response) {
                try {
                    JSONObject object = JSONObject.parseObject(response);
                    if (object.getIntValue("code") == 200) {
                        AdContentBean contentBean = JSONObject.parseObject(object.getString("data"), AdContentBean.class);
                        if (contentBean != null && !TextUtils.isEmpty(contentBean.getAdv_id())) {
                            showAdData(contentBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the ad request from the config; a width or height of 0 falls back to 228 or 150.
     */
    private void showAdData(AdContentBean adContentBean) {
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(adContentBean.getId())
                .setAdType(adContentBean.getAdv_type())
                .setIsNative(adContentBean.getIsNative())
                .setAdId(adContentBean.getAdv_id())
                .setWidth(adContentBean.getWidth() == 0 ? 228 : adContentBean.getWidth())
                .setHeight(adContentBean.getHeight() == 0 ? 150 : adContentBean.getHeight())
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {

                    @Override
                    public void onFail(String msg) {
                        LogUtils.i("loadADData fail:" + msg);
                    }

                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> adFeedBeanList) {
                        // Only the first ad in the returned list is used; it goes right after the
                        // slide model at index 1.
                        AdFeedBean adFeedBean = adFeedBeanList.get(0);
                        if (adFeedBean != null) {
                            dataList.add(1, adFeedBean);
                            adapter.notifyItemInserted(1);
                        }
                    }
                });

        LoadAdWrap.getInstance().loadAd(getContext(),builder);
    }

    /**
     * Unbinding clears multipleStatusView, while mView stays cached for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Does nothing only when both the bound view and the cached root are null; otherwise a cleared
     * multipleStatusView is looked up again in mView.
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
            default:
                multipleStatusView.showLoading();
        }
    }
}
