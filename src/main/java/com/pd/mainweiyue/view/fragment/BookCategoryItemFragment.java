/*
 * Shows the book categories of one channel in a two-column grid, with loading, error, no-network
 * and content states shown by a MultipleStatusView. The channel comes from the first argument set
 * by newInstance and read in onCreate; onCreateView builds the view once and starts the first
 * load. loadData posts the channel to the server when online, or falls back to the last response
 * cached in SharedPreUtils when offline; setData parses either source, caches successful responses
 * and refills the list the adapter shares. Swipe-to-refresh and the retry button both go back
 * through loadData.
 */
package com.pd.mainweiyue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.NetUtil;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.adapter.BookCategoryAdapter;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小说分类活动 分类item
 */

public class BookCategoryItemFragment extends Fragment {

    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * State codes understood by showType; any value other than these first three shows the loading
     * view.
     */
    private final int TYPE_NO_NETWORK = 1;
    private final int TYPE_ERROR = 2;
    private final int TYPE_CONTENT = 3;
    private final int TYPE_LOADING = 4;

    OkHttpUtils okHttpUtils;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Channel id sent to the server and used to pick the cache key; it must be non-null because
     * loadData and setData call equals on it.
     */
    private String mChannel;
    private String mParam2;
    /**
     * The same list object is handed to BookCategoryAdapter, so it is only cleared and refilled,
     * never replaced.
     */
    List<BookCategoryBean> categoryBeanList;
    BookCategoryAdapter bookCategoryAdapter;

    public BookCategoryItemFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle so they survive the system recreating the fragment, and onCreate
     * reads them back.
     */
    public static BookCategoryItemFragment newInstance(String channel, String param2) {
        BookCategoryItemFragment fragment = new BookCategoryItemFragment();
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

    View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and the first load happen once; when the pager recreates this fragment's view,
        // the cached mView and its data are returned without a new request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.book_category_fragment_item, container, false);
            okHttpUtils = new OkHttpUtils();
            okHttpUtils.init(null, getActivity(), false);
            initView();
            loadData(true);
        }


        return mView;
    }


    private void initView() {
        multipleStatusView = mView.findViewById(R.id.multipleStatusView);
        swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and loadData(false) skips the full-screen
                // loading state, so the current grid stays visible while fetching.
                swipeRefreshLayout.setRefreshing(false);
                loadData(false);
            }
        });
        recyclerView = mView.findViewById(R.id.rcv_content);

        categoryBeanList = new ArrayList<>();
        bookCategoryAdapter = new BookCategoryAdapter(categoryBeanList, getContext());
        // Two category cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(bookCategoryAdapter);
        // Default retry action; a failed request later replaces it with one that repeats the
        // request with its own isShow value.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showType(TYPE_LOADING);
                loadData(true);
            }
        });
    }

    /**
     * isShow chooses whether the loading state covers the screen before the request; the offline
     * path never shows the error state, only no-network or cached content.
     */
    private void loadData(final boolean isShow) {
        if (isShow)
            showType(TYPE_LOADING);
        if (NetUtil.isNetworkConnected(getContext())) {
            Map<String, String> map = new HashMap<>();
            // Only the channel id is posted; the same value decides which cache key setData
            // writes.
            map.put("channel", mChannel);
            okHttpUtils.enqueuePost(Constant.GET_CATEGORY_CHANNEL, map, true, new OkHttpUtils.PostListener() {
                @Override
                public void postError(String string) {
                    super.postError(string);
                    multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showType(TYPE_LOADING);
                            loadData(isShow);
                        }
                    });
                    showType(TYPE_ERROR);
                }

                @Override
                public void postSuccessful(String string) {
                        setData(string,true);
                }
            });
        } else {
            String string;
            // Any channel other than "1" reads the girl cache, while setData writes that key only
            // for "2".
            if (mChannel.equals("1"))
                string = SharedPreUtils.getInstance().getString("category_boy", "");
            else string = SharedPreUtils.getInstance().getString("category_girl", "");
            // An empty string means nothing has been cached yet, so the no-network state is shown
            // instead of an empty grid.
            if (string.equals("")) {
                showType(TYPE_NO_NETWORK);
            } else {
                 setData(string,false);
            }
        }
    }

    /**
     * 设置数据
     * @param string
     * @param isSave
     */
    private void setData(String string, boolean isSave) {
        // The response must be a JSON object with an integer code and a data array; code 200 is
        // the only value treated as success.
        JSONObject jsonObject = JSONObject.parseObject(string);
        if (jsonObject.getIntValue("code") == 200) {
            // Caching happens on every successful parse, including a parse of the cached string
            // itself, which writes back the same value.
            if (mChannel.equals("1"))
                SharedPreUtils.getInstance().putString("category_boy", string);
            else {
                if (mChannel.equals("2"))
                    SharedPreUtils.getInstance().putString("category_girl", string);
            }
            categoryBeanList.clear();
            // Refills the shared list in place with the parsed data array; an empty array still
            // leads to the content state, with an empty grid.
            categoryBeanList.addAll(JSONArray.parseArray(jsonObject.getString("data"), BookCategoryBean.class));
            showType(TYPE_CONTENT);
        } else showType(TYPE_ERROR);
        // Runs after both success and error; after an error the list is unchanged, so the grid
        // behind the error state keeps its previous data.
        bookCategoryAdapter.notifyDataSetChanged();
    }

    private void showType(int type) {
        // With neither the status view nor a root view to search, there is nothing to show, so the
        // call is ignored.
        if (multipleStatusView == null && mView == null)return;
        // Falls back to finding the status view in mView when the field has not been set yet.
        if (multipleStatusView == null)
            multipleStatusView = mView.findViewById(R.id.multipleStatusView);
        switch (type) {
            case TYPE_NO_NETWORK:
                multipleStatusView.showNoNetwork();
                break;
            case TYPE_CONTENT:
                multipleStatusView.showContent();
                break;
            case TYPE_ERROR:

                multipleStatusView.showError();
                break;
            // TYPE_LOADING and any unknown code both end up here.
            default:
                multipleStatusView.showLoading();
        }
    }
}
