/*
 * Shows one paged list of account records, chosen by the integer "type" extra. Types 1 and 5 load
 * from the permission log, type 2 from the sign-in log, and types 3 and 4 from the reward log,
 * each with its own adapter. onCreate binds the views, prepares the HTTP helper and sets up the
 * list and footer, then reads the type and fetches page 0. Each later page is requested when the
 * footer's load-more fires, which advances the shared page counter and calls the same fetcher.
 * Results are appended to the adapter, and an empty page ends paging.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.JifenLogResult;
import com.pd.mainweiyue.model.RewardRecordResult;
import com.pd.mainweiyue.model.SignRecordResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.adapter.BalanceAdapter;
import com.pd.mainweiyue.view.adapter.JifenAdpter;
import com.pd.mainweiyue.view.adapter.SignAdapter;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralRecordActivity extends CommStatusBarActivity {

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

    /**
     * Only the adapter matching the current type is created; the others stay null and are never
     * reached, because each fetcher is only called for its own types.
     */
    private JifenAdpter mJifenAdpter;
    private BalanceAdapter mBalanceAdapter;
    private SignAdapter mSignAdapter;
    private OkHttpUtils mOkHttpUtils;
    private Context mContext;
    /**
     * Record kind read from the intent; it stays 0 when no extras are present, and 0 matches no
     * case in either switch.
     */
    private int type;
    /**
     * Zero-based index of the last page requested; the load-more listener increments it before
     * each further fetch, and a failed fetch steps it back so the next load-more asks again.
     */
    private int page = 0;
    private static final String TAG = "IntegralRecordActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_record_layout);
        // Must run before any view field is used, since binding is what assigns them.
        ButterKnife.bind(this);
        // The HTTP helper is created before intData, whose fetchers post through it.
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null, this, false);

        mContext = this;
        // Loading is shown first; the first fetch's success or error callback replaces it with the
        // content or the empty state.
        multipleStatusView.showLoading();
        // initView runs before intData so the layout manager and load-more listener exist before
        // an adapter is set and page 0 is requested.
        initView();
        intData();
    }

    private void intData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent.
            type = bundle.getInt("type");
        }
        // For example, type 4 reuses BalanceAdapter and the same request as type 3 and differs
        // only in title; with no matching case the loading view stays and nothing is fetched.
        switch (type) {
            case 1://积分记录
                title.setText("积分记录");
                mJifenAdpter = new JifenAdpter(this);
                mRecyclerView.setAdapter(mJifenAdpter);
                getJifenLog(0);
                break;
            case 2://签到记录
                title.setText("签到记录");
                mSignAdapter = new SignAdapter(this);
                mRecyclerView.setAdapter(mSignAdapter);
                getSignLog(0);
                break;
            case 3://余额记录
                mBalanceAdapter = new BalanceAdapter(this);
                mRecyclerView.setAdapter(mBalanceAdapter);
                title.setText("金额记录");
                getBalanceList(0);
                break;
            case 4://奖励记录
                mBalanceAdapter = new BalanceAdapter(this);
                mRecyclerView.setAdapter(mBalanceAdapter);
                title.setText("奖励记录");
                getBalanceList(0);
                break;
            case 5://购买记录
                mJifenAdpter = new JifenAdpter(this);
                mRecyclerView.setAdapter(mJifenAdpter);
                title.setText("购买记录");
                getJifenLog(0);
                break;
        }
    }

    /**
     * 获取签到记录
     */
    private void getSignLog(int page) {
        // The page index and a fixed page size of 15 are sent as strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 15 + "");
        mOkHttpUtils.enqueuePost(Constant.signinLog, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                Log.e(TAG, "postSuccessful: " + json);
                multipleStatusView.showContent();
                SignRecordResult signRecordResult = new Gson().fromJson(json, SignRecordResult.class);
                // The footer's load-more state is closed on every successful reply, before the
                // result code is checked.
                mRefreshLayout.finishLoadMore();
                if (signRecordResult.getCode() == 200) {
                    List<SignRecordResult.SignRecord> datas = signRecordResult.getData();
                    // A null or empty list marks the end of the data, so further load-more is
                    // disabled.
                    if (datas != null && datas.size() > 0) {
                        mSignAdapter.addList(datas);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        // This is the method parameter captured by the listener, so it is the page
                        // this reply belongs to, not the field; only an empty first page shows the
                        // empty view.
                        if (page == 0) {
                            multipleStatusView.showEmpty();
                        }
                    }
                } else {
                    // Any code other than 200 shows the server message and leaves the list
                    // unchanged; the page will be asked for again.
                    ToastUtils.show(signRecordResult.getMsg());
                    IntegralRecordActivity.this.page = page - 1;
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                // On failure the content view is shown even for the first page, so the list stays
                // blank instead of showing the empty state.
                multipleStatusView.showContent();
                mRefreshLayout.finishLoadMore();
                IntegralRecordActivity.this.page = page - 1;
            }
        });
    }

    /**
     * 余额记录/奖励记录
     */
    private void getBalanceList(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 15 + "");
        // Types 3 and 4 both post to this endpoint with the same parameters; the type only changes
        // the title.
        mOkHttpUtils.enqueuePost(Constant.ajaxRewardLog, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                Log.e(TAG, "postSuccessful: " + json);
                multipleStatusView.showContent();
                RewardRecordResult rewardRecord = new Gson().fromJson(json, RewardRecordResult.class);
                mRefreshLayout.finishLoadMore();
                if (rewardRecord.getCode() == 200) {
                    List<RewardRecordResult.RewardInfo> datas = rewardRecord.getData();
                    if (datas != null && datas.size() > 0) {
                        // Rows are appended, so each page adds below the earlier ones.
                        mBalanceAdapter.addList(datas);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (page == 0) {
                            multipleStatusView.showEmpty();
                        }
                    }
                } else {
                    ToastUtils.show(rewardRecord.getMsg());
                    IntegralRecordActivity.this.page = page - 1;
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                multipleStatusView.showContent();
                mRefreshLayout.finishLoadMore();
                IntegralRecordActivity.this.page = page - 1;
            }
        });
    }

    /**
     * 获取积分记录
     */
    private void getJifenLog(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 15 + "");
        mOkHttpUtils.enqueuePost(Constant.permissionLog, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String json) {
                // Same flow as the sign-in fetch, used for types 1 and 5.
                multipleStatusView.showContent();
                Log.e(TAG, "postSuccessful: " + json);
                mRefreshLayout.finishLoadMore();
                JifenLogResult jifenLogResult = new Gson().fromJson(json, JifenLogResult.class);
                if (jifenLogResult.getCode() == 200) {
                    List<JifenLogResult.JiFenResult> datas = jifenLogResult.getData();
                    if (datas != null && datas.size() > 0) {
                        // mJifenAdpter was created in intData for these types, so it is set before
                        // any reply arrives.
                        mJifenAdpter.addList(datas);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (page == 0) {
                            multipleStatusView.showEmpty();
                        }
                    }
                } else {
                    ToastUtils.show(jifenLogResult.getMsg());
                    IntegralRecordActivity.this.page = page - 1;
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                multipleStatusView.showContent();
                mRefreshLayout.finishLoadMore();
                IntegralRecordActivity.this.page = page - 1;
            }
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh is off; only the footer's load-more fetches data, so earlier pages are
        // never reloaded.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The counter advances before the request, so the first load-more asks for page 1
            // after the initial page 0.
            page++;
            // Routes by the same type as intData, so each page goes to the adapter created there.
            switch (type) {
                case 1:
                case 5:
                    getJifenLog(page);
                    break;
                case 2:
                    getSignLog(page);
                    break;
                case 3:
                case 4:
                    getBalanceList(page);
                    break;
            }
        });
    }

    @OnClick(R.id.rl_back)
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is bound to this handler, and it closes the activity.
        if (id == R.id.rl_back) {
            finish();
        }
    }
}
