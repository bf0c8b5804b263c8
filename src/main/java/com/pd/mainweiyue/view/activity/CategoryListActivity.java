/*
 * Shows a paged list of books for one category or topic passed in through the intent, with
 * pull-to-refresh, retry, loading of further pages on scroll, and an optional feed ad at the top.
 * onCreate binds views, builds the recycler in initView, reads the category in initData and then
 * calls loadData for page 0. Each response is added to dataList, which the adapter shares, and
 * mPage with isLoadingMore decides whether the next scroll to the end fetches another page. A
 * fresh first page also calls getAdState, which may insert an ad at position 0.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.listener.OnLoadMoreListener;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.bean.AdFeedBean;
import com.pd.mainweiyue.ad.callback.OnFeedAdLoadCallBack;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.HomeFucButtonBean;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.view.holder.AdFeedItemHolder;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListActivity extends CommStatusBarActivity {
    
    HomeFucButtonBean homeFucButtonBean;
    BookCategoryBean bookCategoryBean;
    
    /**
     * Zero-based page index sent as the page parameter. Refresh and retry reset it to 0, load-more
     * advances it, and a failed later page steps it back.
     */
    int mPage;
    
    /**
     * Sent as topic or id depending on fromTag. It comes from the BookCategoryBean in the intent.
     */
    String categoryId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    RecyclerView rcv_content;
    
    OkHttpUtils okHttpUtils;//网络请求
    
    /**
     * Backing list shared with the adapter through setDataItems. It is changed in place and
     * followed by a notify call, never replaced. It holds BookBean rows, plus an AdFeedBean at
     * index 0 when an ad loads.
     */
    private ArrayList<Object> dataList;
    private BaseItemAdapter adapter;
    /**
     * Despite the name, true means the last page came back full (20 books), so another page may
     * exist. onLoadMore reads it and clears it before requesting, so one scroll event does not
     * fetch the same page twice.
     */
    private boolean isLoadingMore;
    private MyLoadMoreHolder loadMoreManager;
    @BindView(R.id.ll_top_alpha)
    RelativeLayout llTopAlpha;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Chooses the endpoint in loadData. The default is replaced in initData by the "fromtag"
     * intent extra.
     */
    String fromTag = "more";
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        
        // initView must run before loadData because the response callbacks use swipeRefreshLayout,
        // adapter and dataList. initData must also come first so categoryId and fromTag are set.
        initView();
        initData();
        loadData();
    }
    
    private void initData() {
        // The category arrives as a Serializable extra under "data". Without it the activity
        // finishes.
        bookCategoryBean = (BookCategoryBean) this.getIntent().getSerializableExtra("data");
        fromTag = this.getIntent().getStringExtra("fromtag");
        if(bookCategoryBean != null) {
            this.categoryId = bookCategoryBean.getId();
            tvTitle.setText( bookCategoryBean.getName());
        }else{
            finish();
        }
        this.mPage = 0;
        
    }
    
    private void initView() {
        rcv_content = findViewById(R.id.rcv_content);
        rlRight.setVisibility(View.VISIBLE);
        swipeRefreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        // Refresh restarts from page 0. The success handler clears dataList only when mPage is 0,
        // so resetting it here is what replaces the old rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        
            @Override
            public void onRefresh() {
                mPage=0;
                isLoadingMore=false;
                loadData();
            }
        });
        
        // Retry from the error view does the same as refresh, but shows the loading state first.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage=0;
                isLoadingMore=false;
                multipleStatusView.showLoading();
                loadData();
            }
        });
        
        dataList = new ArrayList<>();
        
        multipleStatusView.showContent();
        // Twenty spans, with each holder spanning 20, puts one full-width item per row.
        rcv_content.setLayoutManager(new GridLayoutManager(this,20));
        adapter = new BaseItemAdapter();
        BookItemOneImgHolderManager bookItemOneImgHolderManager = new BookItemOneImgHolderManager(this);
        bookItemOneImgHolderManager.setSpanSize(20);
        AdFeedItemHolder<AdFeedBean> adFeedItemHolder = new AdFeedItemHolder(this);
        adFeedItemHolder.setSpanSize(20);
        // The adapter picks a holder by the item's class, so dataList can mix AdFeedBean and
        // BookBean items.
        adapter.register(AdFeedBean.class, adFeedItemHolder);
        adapter.register(BookBean.class, bookItemOneImgHolderManager);
    
        loadMoreManager = new MyLoadMoreHolder(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: page 0 returned 20 books, so the flag is true and reaching the end
                // sends page 1. Had it returned 13, the flag would be false and the footer would
                // be marked complete instead.
                if(isLoadingMore){
                    Log.d("hwhw","onLoadMore");
                    mPage++;
                    isLoadingMore=false;
                    loadData();
                }else{
                    adapter.setLoadCompleted(true);
                }
            }
        }, true);
        adapter.enableLoadMore(loadMoreManager);
        rcv_content.setAdapter(adapter);
        adapter.setDataItems(dataList);
    
    }
    
    private void loadData() {
        
        Map<String, String> param = new HashMap<>();
        String cate_url  = "";
        // A fromTag equal to "more" queries the topic endpoint with a topic key. Any other value
        // queries the category list with an id key.
        if(StringUtils.equals(fromTag, "more")){
            param.put("topic", categoryId);
            cate_url  = Constant.GET_TOPIC_BOOK;
        }else{
            param.put("id", categoryId);
            cate_url = Constant.GET_CATEGORY_BOOK_LIST;
        }
        param.put("page", String.valueOf(mPage));
        // The page size of 20 matches the threshold below that decides whether another page may
        // exist.
        param.put("page_size", String.valueOf(20));
        LogUtils.e("111url:"+cate_url);
        LogUtils.e("111cateid:"+categoryId);
        okHttpUtils.enqueuePost(cate_url, param, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                // The spinner stops whatever the outcome, including when the server code is not
                // 200.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = JSONObject.parseObject(response);
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    List<BookBean> books =JSONArray.parseArray(jsonObject.getString("data"), BookBean.class);
                    Log.e("load","获取到数量"+(books == null ? 0 : books.size())+"    "+response);
                    if(books!=null && books.size()>0){
                        Log.e("load","1111111111111111");
                        
                        multipleStatusView.showContent();
                        // Only a first page clears the list and asks for an ad, so later pages
                        // append below the existing rows.
                        if (mPage == 0) {
                            dataList.clear();
                            getAdState();
                        }
                        
                        // A short page, such as 13 books, marks the end. Exactly 20 leaves room
                        // for another page.
                        if(books.size() < 20){
                            isLoadingMore=false;
                        }else{
                            isLoadingMore=true;
                        }
                        dataList.addAll(books);
                        
                    }else{
                        Log.e("load","222222222222222");
                        // An empty first page shows the empty view. An empty later page only
                        // closes loading and keeps the existing rows.
                        if (mPage == 0) {
                            multipleStatusView.showEmpty();
                            dataList.clear();
                        }
                        isLoadingMore=false;
                        loadMoreManager.loadCompleted(true);
                    }
                    
                    adapter.notifyDataSetChanged();
                    
                } else {
                    // A non-200 reply shows the error view only for the first page, and always
                    // toasts the server's msg.
                    if (mPage == 0) {
                        multipleStatusView.showError();
                    }
                    Toast.makeText(CategoryListActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                }
                
            }
            
            @Override
            public void postError(String error) {
                super.postError(error);
                swipeRefreshLayout.setRefreshing(false);
                if (mPage == 0) {
                    multipleStatusView.showError();
                } else {
                    // A failed later page rolls mPage back and sets the flag to true, so the next
                    // scroll to the end retries the same page.
                    mPage--;
                }
                isLoadingMore=true;
                Toast.makeText(CategoryListActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Requests ad settings with no parameters. A non-200 code, missing data or a blank adv_id
     * leaves the list without an ad, and parse errors are caught and printed.
     */
    private void getAdState() {
        okHttpUtils.enqueuePost(Constant.GET_FEED_LIST_AD, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        AdContentBean adcontent =JSONObject.parseObject(jsonObject.getString("data"), AdContentBean.class);
                        if(adcontent == null || TextUtils.isEmpty(adcontent.getAdv_id())){
                            return;
                        }
                        loadADData(adcontent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    /**
     * 广告数据
     *
     * @param adContentBean
     */
    private void loadADData(AdContentBean adContentBean) {
        // A zero width or height falls back to 600 by 300 before the ad request is built.
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(adContentBean.getId())//设置类型
                .setAdType(adContentBean.getAdv_type())//设置广告类型
                .setIsNative(adContentBean.getIsNative())//是否原生
                .setAdId(adContentBean.getAdv_id())//设置广告id
                .setWidth(adContentBean.getWidth() == 0 ? 600 : adContentBean.getWidth())
                .setHeight(adContentBean.getHeight() == 0 ? 300 : adContentBean.getHeight())
                .setOnLoadCallBack(new OnFeedAdLoadCallBack() {
                    @Override
                    public void onFail(String msg) {
                        LogUtils.i("loadADData fail:" + msg);
                    }
        
                    @Override
                    public void onLoadFeedAdListComplete(List<AdFeedBean> list) {
                        // Only the first ad of the returned list is used. It goes to index 0 above
                        // the books, followed by notifyItemInserted and a scroll to the top so it
                        // is visible.
                        AdFeedBean adFeedBean = list.get(0);
                        if (adFeedBean != null) {
                            dataList.add(0, adFeedBean);
                            adapter.notifyItemInserted(0);
                            rcv_content.smoothScrollToPosition(0);//自动滚动到第一个广告点
                        }
                    }
        
                });
        //加载广告
        LoadAdWrap.getInstance().loadAd(this, builder);
    }
    
    
    @OnClick({R.id.rl_back, R.id.rl_right})
    public void onViewClicked(View view) {
        // rl_back closes the screen, and rl_right opens SearchActivity.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                startActivity(new Intent(CategoryListActivity.this,SearchActivity.class));
                break;
        }
    }
}
