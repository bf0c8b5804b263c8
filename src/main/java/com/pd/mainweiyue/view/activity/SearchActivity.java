/*
 * Book search screen with two states: a scroll area showing hot-word chips and recent search
 * history, and a paged result list. A keyboard search or a tap on a history row hides the scroll
 * area, shows the result list and posts the keyword with a page number. A load-more holder asks
 * for later pages for as long as the last page returned results. Each keyboard search is also
 * stored in a local history table that is trimmed to about 15 rows. Tapping a hot chip fetches
 * that book's details and opens its detail screen.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.listener.OnLoadMoreListener;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.RecentSearchHistory;
import com.pd.mainweiyue.page.greendao.dao.RecentSearchHistoryDao;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.holder.SearchHistoryHolder;
import com.pd.mainweiyue.view.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends CommStatusBarActivity {

    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rcv_search)
    RecyclerView rcvSearch;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.btn_clear)
    LinearLayout btnClear;
    private BaseItemAdapter adapter, historyAdapter;
    OkHttpUtils okHttpUtils;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    private MyLoadMoreHolder loadMoreManager;
    BookItemOneImgHolderManager bookItemOneImgHolderManager;
    /**
     * Zero-based page index sent with each search: reset to 0 for a new query, raised by
     * load-more, and stepped back after a failed later page.
     */
    private int mPage;
    /**
     * Backing list of the results adapter; page 0 replaces its contents and later pages append to
     * it.
     */
    private ArrayList<Object> dataList;
    private RecentSearchHistoryDao historyDao;
    /**
     * True only while another page may be requested. It is set after a page with results and
     * cleared when a page is requested or comes back empty, so overlapping load-more calls cannot
     * fetch the same page twice.
     */
    private boolean isLoadingMore;
    /**
     * Keyword reused by load-more so later pages ask for the same word as page 0.
     */
    private String mSearchKey;
    @BindView(R.id.flow_content)
    FlowLayout flowContent;
    List<BookBean> hotBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        hotBeans = new ArrayList<>();
        initView();
        loadHot();
    }


    private void initView() {
        dataList = new ArrayList<>();
        isLoadingMore = false;
        mPage = 0;
        adapter = new BaseItemAdapter();
        bookItemOneImgHolderManager = new BookItemOneImgHolderManager(this);
        // The grid has 20 spans and the item holder is given a span size of 20, the full span
        // count; the history list uses the same pair.
        bookItemOneImgHolderManager.setSpanSize(20);
        rcvSearch.setLayoutManager(new GridLayoutManager(this, 20));
        adapter.register(BookBean.class, bookItemOneImgHolderManager);


        // History rows come from the database session held by the application object.
        historyDao = ((MyApplacation) getApplication()).getDaoSession().getRecentSearchHistoryDao();
        List<RecentSearchHistory> all = historyDao.queryBuilder().list();

        historyAdapter = new BaseItemAdapter();
        SearchHistoryHolder searchHistoryHolder = new SearchHistoryHolder(this);
        searchHistoryHolder.setSpanSize(20);
        historyAdapter.register(RecentSearchHistory.class, searchHistoryHolder);
        LogUtils.e("list:" + all.toString());
        rcvList.setLayoutManager(new GridLayoutManager(this, 20));
        rcvList.setAdapter(historyAdapter);
        // Reversed before display, so the rows the query returns last appear first.
        Collections.reverse(all);
        historyAdapter.setDataItems(all);
        searchHistoryHolder.setOnItemViewClick(new SearchHistoryHolder.onItemClick() {
            @Override
            public void onItemViewClick(View view, String content) {
                LogUtils.e("content:" + content);
                // A history tap reuses the stored text as the keyword and switches straight to the
                // result list; it does not write a new history row.
                mSearchKey = content;
                nsv.setVisibility(View.GONE);
                rcvSearch.setVisibility(View.VISIBLE);
                title.setText(content);
                toSearch(mSearchKey);
            }
        });
        loadMoreManager = new MyLoadMoreHolder(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: page 0 returned 20 books, so the flag is true; this call moves to page
                // 1 and clears the flag until that reply arrives.
                if (isLoadingMore) {
                    mPage++;
                    isLoadingMore = false;
                    toSearch(mSearchKey);
                }
            }
        }, true);
        adapter.enableLoadMore(loadMoreManager);
        rcvSearch.setAdapter(adapter);
        adapter.setDataItems(dataList);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //搜索功能
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击软键盘的搜索后，执行具体操作
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    }
                    mSearchKey = title.getText().toString();
                    // A keyboard search starts over: page 0, no pending load-more, and the
                    // adapter's completed state cleared so paging can resume.
                    mPage = 0;
                    isLoadingMore = false;
                    adapter.setLoadCompleted(false);
                    nsv.setVisibility(View.GONE);
                    rcvSearch.setVisibility(View.VISIBLE);
                    toSearch(mSearchKey);
                    doHistorySearch(); //添加搜索历史至数据库

                }
                // Returning false lets the EditText still run its default handling of the editor
                // action.
                return false;
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing returns to the history view and empties the results only if there are
                // any. It reloads history from the database so searches added since onCreate
                // appear.
                nsv.setVisibility(View.VISIBLE);
                rcvSearch.setVisibility(View.GONE);
                title.setText("");
                isLoadingMore = false;
                mPage = 0;
                if (dataList.size() > 0) {
                    adapter.setLoadCompleted(false);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                List<RecentSearchHistory> all = historyDao.queryBuilder().list();
                Collections.reverse(all);
                historyAdapter.setDataItems(all);
                historyAdapter.notifyDataSetChanged();

            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
    }

    private void toSearch(String key) {
        // The keyword is also handed to the item holder manager before the request.
        bookItemOneImgHolderManager.setTitle(key);
        String postUrl = Constant.GET_BOOK_SEARCH;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(mPage));
        // Page size is fixed at 20, the same threshold used below to decide that no further page
        // exists.
        map.put("page_size", "20");
        map.put("word", key);
        okHttpUtils.enqueuePost(postUrl, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {

                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");

                if (code == 200) {
                    List<BookBean> data = JSONArray.parseArray(jsonObject.getString("data"), BookBean.class);
                    Log.e("load", "获取到数量" + (data == null ? 0 : data.size()) + "    " + result);
                    // An empty or missing data array ends paging; on page 0 it also clears earlier
                    // results, so an old list is not left showing for a new keyword.
                    if (data == null || data.size() <= 0) {
                        isLoadingMore = false;
                        if (mPage == 0) {
                            dataList.clear();
                        }
                        loadMoreManager.loadCompleted(true);
                    } else {//获取到的数据少于设置的上限，就不再允许加载更多
                        if (mPage == 0) {
                            dataList.clear();
                        }
                        // Example: page 1 returns 7 books; fewer than 20 marks loading complete,
                        // and the 7 are appended after the 20 from page 0, for 27 items.
                        if (data.size() < 20) {
                            adapter.setLoadCompleted(true);
                        }
                        dataList.addAll(data);
                        isLoadingMore = true;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SearchActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // A non-200 reply shows the server message and also ends paging.
                    loadMoreManager.loadCompleted(true);
                }


            }

            @Override
            public void postError(String error) {
                super.postError(error);
                // Undoing the page increment and restoring the flag lets the next load-more retry
                // the page that failed; a failed page 0 is left as is.
                if (mPage > 0) {
                    mPage--;
                    isLoadingMore = true;
                }
                Toast.makeText(SearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void doHistorySearch() {
        RecentSearchHistory history = new RecentSearchHistory();
        // History stores the trimmed text of the search field.
        String content = title.getText().toString().trim();
        history.setName(content);
        //删除旧的数据
        List<RecentSearchHistory> list = historyDao.queryBuilder()
                .list();
        // With more than 14 rows stored, the first row the query returns is deleted before the new
        // one is written, keeping the table at about 15 entries; for example, 15 rows drop to 14
        // and the insert brings them back to 15.
        if (list != null && list.size() > 14) {
            historyDao.delete(list.get(0));

        }
        // Membership is checked against the list read before the delete, using
        // RecentSearchHistory's equals; insertOrReplace replaces a row with the same key instead
        // of failing.
        if (!list.contains(history)) {
            historyDao.insertOrReplace(history);
        }


    }

    private void loadHot() {
        String postUrl = Constant.GET_HOT_WORDS;
        // The hot-words request sends no parameters.
        HashMap<String, String> map = new HashMap<>();

        okHttpUtils.enqueuePost(postUrl, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    // The parsed list replaces hotBeans and is rendered at once into the flow
                    // layout.
                    hotBeans = JSONArray.parseArray(jsonObject.getString("data"), BookBean.class);
                    createView(hotBeans, flowContent, SearchActivity.this);
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                Toast.makeText(SearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createView(final List<BookBean> list, FlowLayout layout, Context context) {
        // One chip view is inflated per book and appended, so each successful call adds to any
        // chips already present.
        for (int i = 0; i < list.size(); i++) {
            final BookBean hotBean = list.get(i);
            View hotView = LayoutInflater.from(this).inflate(R.layout.hot_search_view, null);
            TextView tv_title = hotView.findViewById(R.id.tv_title);
            tv_title.setText(hotBean.getName());
            tv_title.setSelected(false);
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip tap looks the book up by id instead of opening it directly from the
                    // hot-word data.
                    getBookState(String.valueOf(hotBean.getId()));
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 30 above and 20 to the right of each chip.
            layoutParams.setMargins(0, 30, 20, 0);
            layout.addView(hotView, layoutParams);
        }
    }


    public void getBookState(String bookId) {
        String postUrl = Constant.GET_BOOK_DETAIL;
        Map<String, String> map = new HashMap<>();
        map.put("id", bookId);
        okHttpUtils.enqueuePost(postUrl, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    String data = jsonObject.getString("data");

                    // A data string of two characters or fewer, such as an empty object {}, is
                    // treated as an unavailable book and shows the book_disable message.
                    if (StringUtils.isNotEmpty(data) && data.length() > 2) {
                        BookBean bookBean = JSONObject.parseObject(jsonObject.getString("data"), BookBean.class);
                        Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
                        // The parsed BookBean is passed to BookDetailActivity under the data
                        // extra.
                        intent.putExtra("data", bookBean);
                        SearchActivity.this.startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.book_disable);
                    }
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }

            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show("请求失败");
            }
        });
    }

}
