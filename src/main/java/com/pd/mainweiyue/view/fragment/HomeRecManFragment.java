/*
 * Shows a channel's recommendation feed in a 20-column grid: a slide banner first, an optional
 * feed ad after it, then each book group followed by its books. Each load requests the slides and
 * then the topic groups, and saves both responses in shared preferences. When offline, the two
 * saved responses are replayed instead, or the no-network state is shown. setData flattens the
 * groups into netBookBeans and gives each book a v_style that picks its holder manager. dataList
 * is then rebuilt on the UI thread, while MultipleStatusView switches between the loading,
 * content, error and no-network states.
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

public class HomeRecManFragment extends Fragment {
    /**
     * Argument keys: param1 carries the channel, which is sent as the "channel" form field on the
     * slide and topic requests.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * State codes for showType; any other value falls through to the loading view.
     */
    private final int TYPE_NO_NETWORK = 1;
    private final int TYPE_ERROR = 2;
    private final int TYPE_CONTENT = 3;
    private final int TYPE_LOADING = 4;

    private String mChannel;
    private String mParam2;
    RecyclerView recyclerView;
    BookSwipeRefreshLayout swipeRefreshLayout;
    HomeSlideMode homeSlideMode;
    /**
     * Rows the adapter renders: the slide model at index 0, the ad at index 1 once it arrives,
     * then the groups and books.
     */
    private ArrayList<Object> dataList;
    private BaseItemAdapter adapter;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    Unbinder unbinder;
    View mView;
    OkHttpUtils okHttpUtils;
    /**
     * Groups and books built by setData, copied into dataList only in the success callback.
     */
    List<Object> netBookBeans;
    List<HomeSlide> homeSlides;

    public HomeRecManFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param channel Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeRecManFragment.
     */
    public static HomeRecManFragment newInstance(String channel, String param2) {
        HomeRecManFragment fragment = new HomeRecManFragment();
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

    /**
     * mView is cached, so when the view is created again after onDestroyView the same layout is
     * returned and the first load is not repeated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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
            // The first load shows the loading state while the slide and topic requests run.
            loadSlide(true);
        }
        // Binding runs on every call because onDestroyView unbinds, which clears
        // multipleStatusView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * The slide model must be added before the ad request starts, because the ad is later inserted
     * at index 1, directly after it; the caller appends the books after this returns.
     */
    private void initFucBtnAndSlide() {
//        集合初始化
        dataList.clear();
        homeSlideMode.setSlideList(homeSlides);
        dataList.add(homeSlideMode);
        loadADData();
    }

    private void initView() {
        // 20 spans per row, so span size 20 is full width, 10 fits two items per row and 5 fits
        // four.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 20));
        adapter = new BaseItemAdapter();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state and reloads slides and topics.
                showType(TYPE_LOADING);
                loadSlide(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes false, so the refresh spinner is shown instead of the
                // loading view.
                homeSlides.clear();
                loadSlide(false);
            }
        });

        HomeSlideHolder homeSlideHolder = new HomeSlideHolder<>(getActivity());
        homeSlideHolder.setSpanSize(20);
        adapter.register(HomeSlideMode.class, homeSlideHolder);

        AdClassifyItemHolder adClassifyItemHolder = new AdClassifyItemHolder<>(getActivity());
        adClassifyItemHolder.setSpanSize(20);
        adapter.register(AdFeedBean.class, adClassifyItemHolder);

        RecEveryTitleHolder recEveryTitleHolder = new RecEveryTitleHolder<>(getActivity());
        recEveryTitleHolder.setSpanSize(20);
        adapter.register(BookClassifyItem.class, recEveryTitleHolder);

        final BookItemOneImgHolderManager oneHolderManager = new BookItemOneImgHolderManager<>(getActivity());
        oneHolderManager.setSpanSize(20);

        final BookItemBigImgHolderManager bigImgHolderManager = new BookItemBigImgHolderManager<>();
        bigImgHolderManager.setSpanSize(20);

        final BookItemTwoImgHolderManager twoHolderManager = new BookItemTwoImgHolderManager<>(getActivity());
        twoHolderManager.setSpanSize(10);

        final BookItemFourImgHolderManager fourHolderManager = new BookItemFourImgHolderManager<>(getActivity());
        fourHolderManager.setSpanSize(5);

        // BookBean rows go through a group of four managers, picked by v_style in constructor
        // order: 0 one-image, 1 big-image, 2 two-image, 3 four-image.
        adapter.register(BookBean.class, new ViewHolderManagerGroup<BookBean>(oneHolderManager, bigImgHolderManager,
                twoHolderManager, fourHolderManager) {
            @Override
            public int getViewHolderManagerIndex(BookBean bookBean) {
                // setData only assigns 0 and 3, so a book is either a full-width row (span 20) or
                // one of four per row (span 5).
                return bookBean.getV_style();
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setDataItems(dataList);
    }

    /**
     * Posts the channel to the topic endpoint. On success the response goes to setData and is
     * saved; on error the refresh spinner stops and the error state is shown.
     */
    private void loadData(Boolean isShow) {
        if (isShow)
            showType(TYPE_LOADING);
        Map<String, String> topicMap = new HashMap<String, String>();
        topicMap.put("channel", mChannel);
        okHttpUtils.enqueuePost(Constant.GET_TOPIC_CHANNEL, topicMap, false, new OkHttpUtils.PostListener() {
            @Override
            public void postError(String error) {
                super.postError(error);
                swipeRefreshLayout.setRefreshing(false);
                showType(TYPE_ERROR);
            }

            @Override
            public void postSuccessful(String result) {
                setData(result, true);
            }
        });
    }


    /**
     * No scheduler is given, so the parsing in subscribe runs on the thread that calls setData.
     * The observer then posts the list changes to the UI thread.
     */
    private void setData(final String response, final boolean isSave) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws IOException {
                showType(TYPE_CONTENT);
                JSONObject json = JSONObject.parseObject(response);
                // Only code 200 is parsed. isSave is false when replaying the saved response, so
                // that response is not written again.
                if (json.getIntValue("code") == 200) {
                    if (isSave) {
                        SharedPreUtils.getInstance().putString("city_man", response);
                    }
                    // Cleared first so a refresh does not append onto the previous result.
                    netBookBeans.clear();
                    List<BookClassifyItem> bookClassifyItemList = JSONArray.parseArray(json.getString("data"), BookClassifyItem.class);
                    for (int i = 0; i < bookClassifyItemList.size(); i++) {
                        bookClassifyItemList.get(i).setPos(i);
                        // Each group header is added before its own books, and its pos is its
                        // index in the response.
                        netBookBeans.add(bookClassifyItemList.get(i));
                        // Each group's book layout follows a repeating cycle of six
                        switch (i % 6) {
                            case 0:
                            case 1:
                                // Cases 0 and 1 add every book as style 3, so four books share a
                                // row, with pos running 0, 1, 2 and so on.
                                for (int j = 0; j < bookClassifyItemList.get(i).getBook_list().size(); j++) {
                                    bookClassifyItemList.get(i).getBook_list().get(j).setV_style(3);
                                    bookClassifyItemList.get(i).getBook_list().get(j).setPos(j);
                                    netBookBeans.add(bookClassifyItemList.get(i).getBook_list().get(j));
                                }
                                break;
                            case 2:
                                // Case 2 adds at most the first three books, each as a full-width
                                // style 0 row.
                                for (int j = 0; j < bookClassifyItemList.get(i).getBook_list().size(); j++) {
                                    if(j > 2) break;
                                    bookClassifyItemList.get(i).getBook_list().get(j).setV_style(0);
                                    bookClassifyItemList.get(i).getBook_list().get(j).setPos(j);
                                    netBookBeans.add(bookClassifyItemList.get(i).getBook_list().get(j));
                                }
                                break;
                            case 3:
                                for (int j = 0; j < bookClassifyItemList.get(i).getBook_list().size(); j++) {
                                    // Case 3 puts book 0 full width, then books 1 to 4 four to a
                                    // row with pos 0 to 3, and drops the rest. Seven books give 1
                                    // + 4 rows shown.
                                    if(j == 0) {
                                        bookClassifyItemList.get(i).getBook_list().get(j).setV_style(0);
                                        netBookBeans.add(bookClassifyItemList.get(i).getBook_list().get(j));
                                    } else if (j > 4) {
//                                        不要
                                    } else {
                                        bookClassifyItemList.get(i).getBook_list().get(j).setV_style(3);
                                        bookClassifyItemList.get(i).getBook_list().get(j).setPos(j - 1);
                                        netBookBeans.add(bookClassifyItemList.get(i).getBook_list().get(j));
                                    }
                                }
                                break;
                            case 4:
                                // Case 4 adds only the header, with its show flag set, and no
                                // books.
                                bookClassifyItemList.get(i).setShow(true);
                                break;
                            case 5:
                                // Case 5 is like case 2, but pos is left as parsed.
                                for (int j = 0; j < bookClassifyItemList.get(i).getBook_list().size(); j++) {
                                    if (j > 2) break;
                                    bookClassifyItemList.get(i).getBook_list().get(j).setV_style(0);
                                    netBookBeans.add(bookClassifyItemList.get(i).getBook_list().get(j));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The emitted value is only a success signal; the observer ignores it.
                    emitter.onSuccess(new com.pd.mainweiyue.model.Void());
                } else {
                    // A code other than 200 routes to onError, which stops the spinner and shows
                    // the error state.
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
                // Returns if the fragment is detached or the status view is unbound, since the
                // update below needs both.
                if(getActivity() == null || multipleStatusView == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // Rebuild order: clear, add the slide model and request the ad, then
                        // append the books, so the ad lands between the slides and the first
                        // group.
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
                // Only the activity is checked here, as the error path needs nothing else from it.
                if(getActivity() == null) return;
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


    //    加载轮播图
    private void loadSlide(final boolean isShow) {
        // Online, the topics are loaded after the slide request whatever its result; a failed or
        // non-200 slide response leaves an empty slide list. Offline, the feed is built only from
        // the saved responses.
        if (isShow) {
            showType(TYPE_LOADING);
        }
        if (NetUtil.isNetworkConnected(getContext())) {
            Map<String, String> slideMap = new HashMap<String, String>();
            slideMap.put("channel", mChannel);
            okHttpUtils.enqueuePost(Constant.GET_SLIDE, slideMap, false, new OkHttpUtils.PostListener() {

                @Override
                public void postError(String error) {
                    super.postError(error);
                    homeSlides.clear();
                    loadData(isShow);
                }

                @Override
                public void postSuccessful(String result) {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getIntValue("code") == 200) {
                        // Saved under the key that the offline branch reads back.
                        SharedPreUtils.getInstance().putString("city_man_banner", result);

                        homeSlides.clear();
                        // This replaces the list object, and homeSlideMode receives the new list
                        // in initFucBtnAndSlide.
                        homeSlides = JSONArray.parseArray(json.getString("data"), HomeSlide.class);

                        if(getActivity() == null) return;
                        // The success path posts loadData to the UI thread.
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
            String slideResult = SharedPreUtils.getInstance().getString("city_man_banner", "");
            String topicResult = SharedPreUtils.getInstance().getString("city_man", "");
            // Both saved responses are needed; if either is missing, the no-network state is
            // shown.
            if (slideResult.equals("") || topicResult.equals("")) {
                showType(TYPE_NO_NETWORK);
            } else {
                JSONObject json = JSONObject.parseObject(slideResult);
                homeSlides.clear();
                homeSlides = JSONArray.parseArray(json.getString("data"), HomeSlide.class);
                if(getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replays the saved topic response without saving it again.
                        setData(topicResult, false);
                    }
                });
            }
        }
    }

    /**
     * Requests the ad config with no parameters. An ad is shown only for code 200 with a non-empty
     * adv_id, and a JSON parse failure is printed and otherwise ignored.
     */
    private void loadADData() {
        okHttpUtils.enqueuePost(Constant.GET_TOPIC_AD, new HashMap<String, String>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);

                    if (json.getIntValue("code") == 200) {
                        AdContentBean adContentBean = JSONObject.parseObject(json.getString("data"), AdContentBean.class);
                        if (adContentBean != null && !TextUtils.isEmpty(adContentBean.getAdv_id())) {
                            showAdData(adContentBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A width or height of 0 falls back to 228 or 150.
     */
    private void showAdData(AdContentBean adContentBean) {
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(adContentBean.getId())
                .setAdType(adContentBean.getAdv_type())//ad的广告类型
                .setIsNative(adContentBean.getIsNative())
                .setAdId(adContentBean.getAdv_id())
                .setWidth(adContentBean.getWidth() == 0 ? 228 : adContentBean.getWidth())
                .setHeight(adContentBean.getHeight() == 0 ? 150 : adContentBean.getHeight())
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {
                    @Override
                    public void onFail(String message) {
                        LogUtils.i("loadADData fail:" + message);
                    }

                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> adFeedBeanList) {
                        // Only the first returned ad is used. It goes to index 1, right after the
                        // slide model, and only that row is notified.
                        AdFeedBean adFeedBean = adFeedBeanList.get(0);
                        if (adFeedBean != null) {
                            dataList.add(1, adFeedBean);
                            adapter.notifyItemInserted(1);
                        }
                    }
                });

        LoadAdWrap.getInstance().loadAd(getContext(), builder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears multipleStatusView, but mView stays cached for the next onCreateView.
        unbinder.unbind();
    }

    private void showType(int type){
        // Nothing can be shown when both the bound view and the cached layout are missing.
        if(multipleStatusView == null && mView == null) return;
        if(multipleStatusView == null){
            // After unbind, the status view is found again in the cached layout, so late callbacks
            // can still switch the state.
            multipleStatusView = mView.findViewById(R.id.multipleStatusView);
        }
        switch (type){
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
