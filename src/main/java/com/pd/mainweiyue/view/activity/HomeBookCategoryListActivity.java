/*
 * Shows a paged book list whose title and endpoint come from the HomeFucButtonBean passed as the
 * "data" extra. loadData posts the current page with a page size of 20. Its callback either
 * replaces dataList (page 0) or appends to it, then refreshes the adapter that wraps that same
 * list. Pull-to-refresh and the retry button reset mPage to 0. The load-more holder advances mPage
 * only when isLoadingMore says another page may exist.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeFucButtonBean;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页"新书"、"完结"书单，地址取自HomeFucButtonBean
 */
public class HomeBookCategoryListActivity extends CommStatusBarActivity {

    private HomeFucButtonBean homeFucButtonBean;
    /**
     * Zero-based page index sent to the server; 0 means a fresh load that replaces the list.
     */
    private int mPage;
    private OkHttpUtils okHttpUtils;
    /**
     * The adapter is given this same list through setDataItems, so clearing or appending here
     * changes what it shows once notifyDataSetChanged runs.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private BaseItemAdapter adapter;
    /**
     * Set to true when the last page held 20 or more books, and also after a failed request. It
     * gates whether reaching the list end fires another request.
     */
    private boolean isLoadingMore;
    private MyLoadMoreHolder loadMoreManager;
    private MultipleStatusView multipleStatusView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        // Without this bean there is no URL or title to use, so the screen closes before any view
        // is wired.
        homeFucButtonBean = (HomeFucButtonBean) getIntent().getSerializableExtra("data");
        if (homeFucButtonBean == null) {
            finish();
            return;
        }
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        ((TextView) findViewById(R.id.tv_title)).setText(homeFucButtonBean.getTitle());
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        View rlRight = findViewById(R.id.rl_right);
        rlRight.setVisibility(View.VISIBLE);
        rlRight.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));

        multipleStatusView = findViewById(R.id.multipleStatusView);
        // Retry only appears after a failed first page, so it restarts from page 0 behind the
        // loading view.
        multipleStatusView.setOnRetryClickListener(v -> {
            mPage = 0;
            multipleStatusView.showLoading();
            loadData();
        });
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Refreshing reloads page 0, whose success branch clears dataList before adding the new
        // books.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 0;
            loadData();
        });
        RecyclerView rcvContent = findViewById(R.id.rcv_content);
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseItemAdapter();
        adapter.register(BookBean.class, new BookItemOneImgHolderManager(this));
        // On reaching the end, the flag is consumed before the request so one end-of-list event
        // fetches only once. If the flag is false, the adapter is marked as finished instead.
        loadMoreManager = new MyLoadMoreHolder(() -> {
            if (isLoadingMore) {
                mPage++;
                isLoadingMore = false;
                loadData();
            } else {
                adapter.setLoadCompleted(true);
            }
        }, true);
        adapter.enableLoadMore(loadMoreManager);
        rcvContent.setAdapter(adapter);
        adapter.setDataItems(dataList);
        multipleStatusView.showLoading();
        loadData();
    }

    /**
     * The page size of 20 here must stay in step with the size check in the success branch, which
     * decides whether more pages exist.
     */
    private void loadData() {
        Map<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(mPage));
        param.put("page_size", "20");
        okHttpUtils.enqueuePost(homeFucButtonBean.getUrl(), param, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                // Stops the pull-to-refresh spinner on every outcome, including loads not started
                // by a pull.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getIntValue("code") == 200) {
                    // A missing "data" field gives null books, which the null check below treats
                    // as an empty page.
                    List<BookBean> books = JSONArray.parseArray(jsonObject.getString("data"), BookBean.class);
                    if (mPage == 0) {
                        dataList.clear();
                    }
                    if (books != null) {
                        dataList.addAll(books);
                    }
                    // A short page marks the end. For example, 20 books keeps paging on, while 13
                    // books or null data stops it.
                    isLoadingMore = books != null && books.size() >= 20;
                    // loadCompleted is passed true when no further page is expected.
                    loadMoreManager.loadCompleted(!isLoadingMore);
                    if (dataList.isEmpty()) {
                        multipleStatusView.showEmpty();
                    } else {
                        multipleStatusView.showContent();
                    }
                    // Needed because dataList was changed in place and the adapter is not told
                    // about it otherwise.
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure on a later page keeps the rows already shown and only toasts the
                    // server's message.
                    if (mPage == 0) {
                        multipleStatusView.showError();
                    }
                    Toast.makeText(HomeBookCategoryListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postError(String error) {
                swipeRefreshLayout.setRefreshing(false);
                if (mPage == 0) {
                    multipleStatusView.showError();
                }
                // Re-arms load-more so the next scroll to the end sends another request.
                isLoadingMore = true;
                Toast.makeText(HomeBookCategoryListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
