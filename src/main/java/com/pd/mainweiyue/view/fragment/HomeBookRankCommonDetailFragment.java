/*
 * Shows one ranked book list for a channel and a type as a paged list, fetched by POSTing channel,
 * type, page and page_size to the rank endpoint. The first load starts from initView, and
 * pull-to-refresh, the retry button, the load-more footer and setUserVisibleHint (when the list is
 * empty) also call loadData. All of them share mPage, dataList and the isLoadingMore gate. When
 * page 0 arrives, the list is cleared and the feed ad config is requested. If that config names an
 * ad, the ad is loaded and inserted at the top of the same list as the books.
 */
package com.pd.mainweiyue.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.freelib.multiitem.listener.OnLoadMoreListener;
import com.alibaba.fastjson.JSONException;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.model.HomeFucButtonBean;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.NetUtil;
import com.pd.mainweiyue.view.holder.AdFeedItemHolder;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBookRankCommonDetailFragment extends Fragment {
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private BaseItemAdapter adapter;

    Unbinder unbinder;
    OkHttpUtils okHttpUtils;

    private ArrayList<Object> dataList;
    RecyclerView rcv_content;
    private View view;
    private MyLoadMoreHolder loadMoreHolder;
    /**
     * Despite its name, this is true once a response or error has arrived. The load-more listener
     * only requests a page while it is true and clears it first, so repeated footer callbacks send
     * one request at a time.
     */
    private boolean isLoadingMore;
    HomeFucButtonBean homeFucButtonBean;
    /**
     * channel and type default to 1 and are overwritten from the arguments bundle in onCreateView.
     */
    private int channel = 1;
    private int type = 1;
    private String url = Constant.GET_RANK;
    /**
     * Zero-based page index sent as "page". A value of 0 means the response replaces the list and
     * triggers the ad request instead of appending.
     */
    int mPage = 0;//翻页
    SwipeRefreshLayout swipeRefreshLayout;


    public HomeBookRankCommonDetailFragment() {
    }

    /**
     * Stores the values both in fields and in the arguments bundle. A fragment recreated through
     * the no-argument constructor still gets them back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public HomeBookRankCommonDetailFragment(int channel , int type) {
        this.channel = channel;
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        args.putInt("type", type);
        setArguments(args);
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bundle values win; the current field value is only the fallback when a key is missing.
        if (getArguments() != null) {
            channel = getArguments().getInt("channel", channel);
            type = getArguments().getInt("type", type);
        }
        view = inflater.inflate(R.layout.fragment_homerank_detail, null);
        unbinder = ButterKnife.bind(this, view);
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, getActivity(), true);
        initView();

        return view;

    }

    private void initView() {
        // Only multipleStatusView is bound by ButterKnife, so the list and refresh views are
        // looked up inside it.
        rcv_content = multipleStatusView.findViewById(R.id.rcv_content);
        swipeRefreshLayout = multipleStatusView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the response clear dataList rather than append to it.
                mPage = 0;
                isLoadingMore = false;
                loadData();
            }
        });
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 0;
                isLoadingMore = false;
                multipleStatusView.showLoading();
                loadData();
            }
        });

        dataList = new ArrayList<>();
        multipleStatusView.showContent();
        // The grid has 20 spans and both holders below take span 20, so every item fills a whole
        // row and the grid acts as a single column.
        rcv_content.setLayoutManager(new GridLayoutManager(getActivity(), 20));
        adapter = new BaseItemAdapter();
        BookItemOneImgHolderManager bookItemOneImgHolderManager = new BookItemOneImgHolderManager(getActivity());
        bookItemOneImgHolderManager.setSpanSize(20);
        AdFeedItemHolder manager = new AdFeedItemHolder(getActivity());
        manager.setSpanSize(20);
        // dataList holds plain Objects, and the adapter picks the holder by item class: AdFeedBean
        // for the ad row, BookBean for book rows.
        adapter.register(AdFeedBean.class, manager);
        adapter.register(BookBean.class, bookItemOneImgHolderManager);
        loadMoreHolder = new MyLoadMoreHolder(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 0 responds the flag is true, so reaching the footer moves
                // mPage to 1 and clears the flag until the page 1 response sets it again.
                if (isLoadingMore) {
                    Log.d("hwhw", "onLoadMore");
                    mPage++;
                    isLoadingMore = false;
                    loadData();
                }

            }
        }, true);
        adapter.enableLoadMore(loadMoreHolder);
        rcv_content.setAdapter(adapter);
        adapter.setDataItems(dataList);

        loadData();


    }


    private void loadData() {
        if (!NetUtil.isNetworkConnected(getContext())){
            multipleStatusView.showNoNetwork();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channel", ""+channel);
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(mPage));
        // Must match the 20 used at the short-page check below, which decides when paging ends.
        map.put("page_size", "20");
        LogUtils.e("map:" + map.toString());
        okHttpUtils.enqueuePost(url, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String str) {
                // The refresh spinner is stopped on every server response, whatever its code.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject json = JSONObject.parseObject(str);

                int code = json.getIntValue("code");
                if (code == 200) {
                    // Books come from the "data" array; a null result leaves the list and the
                    // status view as they are.
                    List<BookBean> beanlist = JSONArray.parseArray(json.getString("data"), BookBean.class);
                    Log.e("load", "获取到数量" + (beanlist == null ? 0 : beanlist.size()) + "    " + str);
                    if (beanlist != null) {
                        // If the bound view was cleared, it is looked up again from the root view
                        // before showing content.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        } else {
                            if (view != null) {
                                multipleStatusView = view.findViewById(R.id.multipleStatusView);
                                multipleStatusView.showContent();
                            }

                        }
                        // The ad request runs in parallel with adding this page. Its row is
                        // inserted at position 0 later, above the books.
                        if (mPage == 0) {
                            //第一页
                            dataList.clear();
                            getAdState();

                        }
                        // A short page means no more pages. For example, 13 items mark loading
                        // complete and the footer stops asking, while exactly 20 keeps load-more
                        // on.
                        if (beanlist.size() < 20) {
                            adapter.setLoadCompleted(true);
                        }
                        dataList.addAll(beanlist);
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    // The full-screen error is shown only for the first page. A failed later page
                    // keeps the loaded books and only shows the server's "msg" as a toast.
                    if (mPage == 0 && multipleStatusView != null) {
                        multipleStatusView.showError();
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                }
                // Re-arms load-more after both success and a non-200 code, so scrolling to the
                // footer can retry the same or next page.
                isLoadingMore = true;

            }


            @Override
            public void postError(String error) {
                super.postError(error);
                // The transport failure path mirrors the non-200 path: stop the spinner, show the
                // error screen only on page 0, re-arm load-more and show a toast.
                swipeRefreshLayout.setRefreshing(false);
                if (mPage == 0 && multipleStatusView != null) {
                    multipleStatusView.showError();
                }
                isLoadingMore = true;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请求失败",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * 获取广告状态
     */
    private void getAdState() {
        // Requests the feed ad config with no parameters. Only the success callback is handled,
        // and a JSON parse error is just printed.
        okHttpUtils.enqueuePost(Constant.GET_FEED_LIST_AD, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String str) {
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    int code = json.getIntValue("code");
                    if (code == 200) {
                        AdContentBean contentBean = JSONObject.parseObject(json.getString("data"), AdContentBean.class);
                        // An ad is loaded only when the config carries a non-empty adv_id.
                        if (contentBean != null && !TextUtils.isEmpty(contentBean.getAdv_id())) {
                            loadADData(contentBean);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadADData(AdContentBean bean) {
        // A width or height of 0 from the server falls back to 600 by 300.
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(bean.getId())
                .setAdType(bean.getAdv_type())
                .setIsNative(bean.getIsNative())
                .setAdId(bean.getAdv_id())
                .setWidth(bean.getWidth() == 0 ? 600 : bean.getWidth())
                .setHeight(bean.getHeight() == 0 ? 300 : bean.getHeight())
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {
                    @Override
                    public void onFail(String msg) {
                        LogUtils.i("loadADData fail:" + msg);
                    }

                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> adBeanList) {
                        // Only the first returned ad is used. It goes to position 0 and the list
                        // scrolls to the top to show it.
                        AdFeedBean adFeedBean = adBeanList.get(0);
                        if (adFeedBean != null) {
                            dataList.add(0, adFeedBean);
                            adapter.notifyItemInserted(0);
                            rcv_content.smoothScrollToPosition(0);
                        }


                    }
                });
        LoadAdWrap.getInstance().loadAd(getActivity(), builder);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears multipleStatusView through the binding; calling unbind a second time throws.
        unbinder.unbind();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView both fields are still null, so this does nothing. Once the views
        // exist, becoming visible with an empty list shows the loading view and fetches page 0.
        if (dataList != null && multipleStatusView != null) {
            if (dataList.size() == 0) {
                //进入第一次刷新
                multipleStatusView.showLoading();
                loadData();
            }
        }
    }


}
