/*
 * Shows a paged list of the user's withdrawal records. onCreate binds the views, init wires up the
 * list, the load-more footer and the back button, and then page 0 is requested. Each load-more
 * adds one to the page field and posts another request. A successful reply is appended to the
 * adapter. An empty page stops further loading, and the empty status view appears only when page 0
 * itself comes back empty.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.CashRecordResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.view.adapter.CashRecordAdapter;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc  : 提现记录
 * </pre>
 */
public class CashRecordActivity extends CommStatusBarActivity {
    private static final String TAG = "CashRecordActivity";

    @BindView(R.id.rl_back)
    RelativeLayout back;

    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private CashRecordAdapter mAdapter;

    private OkHttpUtils mOkHttpUtils;

    /**
     * Zero-based index of the last page asked for. Only the load-more listener advances it, and a
     * failed request steps it back so the next load-more asks for that page again.
     */
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record_layout);
        ButterKnife.bind(this);
        init();
        // Starts at page 0, which matches the field's initial value, so the first load-more asks
        // for page 1.
        getRecord(0);

    }

    private void init(){
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null,this,true);
        mAdapter = new CashRecordAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is turned off, so the only gesture this layout answers is loading more
        // at the bottom.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page = page + 1;
            getRecord(page);
        });
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
    }

    /**
     * The parameter shadows the field, so the callback below compares the page that was actually
     * requested, not whatever the field holds when the reply arrives.
     */
    private void getRecord(int page){
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Every request asks for a fixed page size of 15 records.
        map.put("size", "15");
        mOkHttpUtils.enqueuePost(Constant.withdrawalLog, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                CashRecordResult mResult = new Gson().fromJson(result, CashRecordResult.class);
                // Loading is ended before the code check, so the footer stops spinning even when
                // the server answers with a code other than 200.
                mRefreshLayout.finishLoadMore();
                if (mResult.getCode() == 200) {
                    // Items are appended, never replaced. For example, after pages 0 and 1 the
                    // adapter holds up to 30 records.
                    mAdapter.addList(mResult.getData());
                    // An empty or null page marks the footer as having no more data. For example,
                    // an empty page 2 keeps the 30 rows already shown, while an empty page 0 also
                    // switches to the empty status view.
                    if (mResult.getData() == null || mResult.getData().size() == 0) {
                        mRefreshLayout.finishRefreshWithNoMoreData();
                        if (page == 0) {
                            multipleStatusView.showEmpty();
                        }
                    }

                } else {
                    CashRecordActivity.this.page = page - 1;
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                // The page field was already incremented before this request, so it is stepped
                // back and the next pull asks for the page that failed.
                mRefreshLayout.finishLoadMore();
                CashRecordActivity.this.page = page - 1;
            }
        });
    }
}
