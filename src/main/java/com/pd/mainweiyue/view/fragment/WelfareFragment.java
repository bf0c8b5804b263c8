/*
 * Shows the welfare page as one list: first the task-center info for the sign-in card, then a
 * treasure-box entry when there are boxes, then the user tasks, with one holder registered per
 * item class. loadData posts to the task center and refills the shared dataList. sign, openBox and
 * getNewUserReward all go through postReward, which on code 200 runs its callback, reloads this
 * page and posts "minerefresh" on EventBus. Reloads also come from pull-to-refresh, from the
 * status view's retry, and from a "welfarerefresh" event, while a WelfareIntentEvent of type 5
 * signs in. The fragment registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.pd.mainweiyue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.EventMsg.WelfareIntentEvent;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnShowAdEndCallBack;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.model.SignNewResult;
import com.pd.mainweiyue.model.TresureUserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.holder.HomeWelfareDailyItemHolder;
import com.pd.mainweiyue.view.holder.HomeWelfareItemHolder;
import com.pd.mainweiyue.view.holder.HomeWelfareNewUser;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.dialog.OpenBoxDialogFragment;
import com.pd.mainweiyue.widget.dialog.TaskDailyDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 福利：签到、宝箱、新手/日常任务
 */
public class WelfareFragment extends Fragment {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MultipleStatusView mMultipleStatusView;

    Unbinder unbinder;
    private OkHttpUtils mOkHttpUtils;
    private BaseItemAdapter adapter;
    /**
     * Handed to the adapter once in onCreateView; loadData clears and refills this same list and
     * then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welfare, container, false);
        unbinder = ButterKnife.bind(this, view);
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null, getActivity(), true);

        HomeWelfareItemHolder signHolder = new HomeWelfareItemHolder(getActivity());
        // The sign card calls back into sign, and the box holder passes the box's time length to
        // openBox.
        signHolder.setListener(this::sign);
        HomeWelfareDailyItemHolder boxHolder = new HomeWelfareDailyItemHolder(getActivity());
        boxHolder.setListener(this::openBox);
        adapter = new BaseItemAdapter();
        // Each class added to dataList in loadData (TaskCenterInfo, TresureUserInfo, UserTask) has
        // a holder registered here.
        adapter.register(HomeTaskResult.TaskCenterInfo.class, signHolder);
        adapter.register(TresureUserInfo.class, boxHolder);
        adapter.register(HomeTaskResult.TaskCenterInfo.UserTask.class, new HomeWelfareNewUser(getActivity(), this::getNewUserReward));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setDataItems(dataList);

        // Pull-to-refresh reloads under its own spinner, while the retry tap first switches the
        // status view to loading.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadData);
        mMultipleStatusView.setOnRetryClickListener(v -> {
            mMultipleStatusView.showLoading();
            loadData();
        });
        // Registered before the first load, and unregistered in onDestroyView, so events are
        // handled only while this view exists.
        EventBus.getDefault().register(this);
        mMultipleStatusView.showLoading();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * 任务中心数据：[签到卡片, 宝箱, 任务组...]
     */
    private void loadData() {
        mOkHttpUtils.enqueuePost(Constant.TASK_CENTER, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                // A null status view means the view is gone, so a late response is dropped.
                if (mMultipleStatusView == null) {
                    return;
                }
                // The spinner stops on every response, in both this branch and postError.
                mSwipeRefreshLayout.setRefreshing(false);
                HomeTaskResult result = new Gson().fromJson(response, HomeTaskResult.class);
                // A code other than 200, or a missing data part, shows the error view and leaves
                // dataList as it was.
                if (result.getCode() != 200 || result.getData() == null) {
                    mMultipleStatusView.showError();
                    return;
                }
                HomeTaskResult.TaskCenterInfo info = result.getData();
                dataList.clear();
                // Example: a response with two treasure entries and three tasks gives five items:
                // info, one TresureUserInfo wrapping both entries, then the three tasks.
                dataList.add(info);
                // The box row is added only for a non-empty list, so no empty box card is shown.
                if (info.getTreasure_user() != null && info.getTreasure_user().size() > 0) {
                    dataList.add(new TresureUserInfo(info.getTreasure_user()));
                }
                if (info.getUser_task() != null) {
                    dataList.addAll(info.getUser_task());
                }
                adapter.notifyDataSetChanged();
                mMultipleStatusView.showContent();
            }

            @Override
            public void postError(String error) {
                if (mMultipleStatusView == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mMultipleStatusView.showError();
            }
        });
    }

    /**
     * 签到
     */
    private void sign() {
        // Signing in sends no parameters; on success the dialog shows the reward string from the
        // response.
        postReward(Constant.TASK_SIGN_IN, new HashMap<>(), result -> {
            Bundle bundle = new Bundle();
            bundle.putString("reward", result.getData().getReward());
            TaskDailyDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
        });
    }

    /**
     * 开宝箱，second为宝箱的time_len
     */
    private void openBox(int second) {
        // Example: a holder passing 600 sends time_len "600".
        Map<String, String> params = new HashMap<>();
        params.put("time_len", String.valueOf(second));
        postReward(Constant.OPEN_BOX, params, result -> {
            Bundle bundle = new Bundle();
            bundle.putString("reward", result.getData().getReward());
            OpenBoxDialogFragment dialog = OpenBoxDialogFragment.newInstance(bundle);
            dialog.setListener(new OpenBoxDialogFragment.OpenBoxDialogListener() {
                @Override
                public void onClose() {
                }

                @Override
                public void onDouble() {
                    // The reward dialog is dismissed before the ad starts.
                    dialog.dismiss();
                    toDouble(params);
                }
            });
            dialog.show(getFragmentManager(), "");
        });
    }

    /**
     * 看完激励视频再开一次同一宝箱（翻倍，同书城再请求一次）
     */
    private void toDouble(Map<String, String> params) {
        // Loads an ad through LoadAdWrap; only when it reports onEnd is the same open-box request
        // sent again, and its result is shown as a toast instead of a dialog.
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder();
        builder.setType(3);
        builder.setAdType(5);
        builder.setIsNative(1);
        builder.setAdId("YOUR_AD_SLOT_ID");
        builder.setAdParentView(null);
        builder.setWidth(1080);
        builder.setHeight(1920);
        builder.setOnLoadCallBack(new OnShowAdEndCallBack() {
            @Override
            public void onFail(String error) {
                // An ad failure only shows the error text, and no second request is sent.
                ToastUtils.show(error);
            }

            @Override
            public void onEnd() {
                // This second request also goes through postReward, so it reloads the page and
                // notifies the mine page as well.
                postReward(Constant.OPEN_BOX, params, result -> ToastUtils.show(result.getMsg()));
            }
        });
        LoadAdWrap.getInstance().loadAd(getContext(), builder);
    }

    /**
     * 新手任务全部完成后的奖励
     */
    private void getNewUserReward() {
        // No parameters are sent; the server's message is shown as a toast on success.
        postReward(Constant.newUserReward, new HashMap<>(), result -> ToastUtils.show(result.getMsg()));
    }

    /**
     * 领奖类请求：成功后回调并刷新福利页和我的页面，失败提示msg
     */
    private void postReward(String url, Map<String, String> params, OnRewardListener listener) {
        // On code 200 the callback runs only while the fragment is added, because the callbacks
        // show dialogs through its fragment manager; the reload and the "minerefresh" post run
        // either way. Any other code shows the server's msg, and a failed request shows a fixed
        // text.
        mOkHttpUtils.enqueuePost(url, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                SignNewResult result = new Gson().fromJson(response, SignNewResult.class);
                if (result.getCode() == 200) {
                    if (isAdded()) {
                        listener.onReward(result);
                    }
                    loadData();
                    EventBus.getDefault().post("minerefresh");
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void postError(String error) {
                ToastUtils.show("请求失败");
            }
        });
    }

    /**
     * Called with the parsed response, and only for code 200.
     */
    private interface OnRewardListener {
        void onReward(SignNewResult result);
    }

    /**
     * Every String posted on EventBus reaches this method; only "welfarerefresh" reloads. The
     * "minerefresh" this fragment posts itself is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String str) {
        if ("welfarerefresh".equals(str)) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareEvent(WelfareIntentEvent event) {
        // Type 5 runs the same sign-in as tapping the card; all other types are ignored.
        if (event.getType() == 5) {
            sign();
        }
    }
}
