/*
 * Lets the user request a cash withdrawal. onCreate binds the views, prepares the HTTP helper and
 * the amount adapter, and fetches the withdrawal config, whose balance, amount options and sign-in
 * status fill the screen. Picking an amount in CashAdapter calls back onSelected. That records the
 * option id and, when the option needs a sign-in streak, shows the streak list. Applying saves the
 * typed name and account for the current payout type, checks the input and posts the request. On
 * success a dialog opens, and closing it reloads the config and notifies other screens. crashType,
 * id, isSign and signNum are the state these steps share.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.RequestResult;
import com.pd.mainweiyue.model.WithdrawalConfigResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.adapter.CashAdapter;
import com.pd.mainweiyue.view.adapter.CashSignAdapter;
import com.pd.mainweiyue.widget.dialog.CashDialogFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc  : 提现
 * </pre>
 */
public class CashWithdrawalActivity extends CommStatusBarActivity implements CashDialogFragment.DialogClickListener, CashAdapter.CashClickListener {
    private static final String TAG = "CashWithdrawalActivity";

    @BindView(R.id.rcv_content)
    RecyclerView mRecyclerView;

    @BindView(R.id.rv_num)
    RecyclerView rvContent;

    private CashAdapter mCashAdapter;

    @BindView(R.id.tv_tosign)
    TextView sign;

    @BindView(R.id.tv_balance)
    TextView balance;

    @BindView(R.id.rg_type)
    RadioGroup type;
    /**
     * Payout type sent as "type". rb_type1 sets 1 and uses the wx keys, and rb_type2 sets 2 and
     * uses the zfb keys. save() also reads it to decide which stored pair to write.
     */
    private int crashType = 1;
    private int crashNumType = 0;

    private OkHttpUtils okHttpUtils;

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.account)
    EditText account;

    /**
     * Id of the chosen amount option. It stays empty until onSelected runs, and while it is empty
     * toApply refuses to send.
     */
    private String id = "";

    @BindView(R.id.ll_tip)
    LinearLayout ll;

    @BindView(R.id.tv_tip_title)
    TextView tip;

    /**
     * isSign and signNum are copied from the config in setData and passed into CashSignAdapter
     * when an option that needs sign-ins is chosen. Both stay 0 until the config arrives.
     */
    private int isSign;
    private int signNum;
    private int needDays;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal_layout);
        ButterKnife.bind(this);
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        initView();
        getConfig();
    }

    private void initView() {
        // setFlags replaces every existing paint flag with this single value instead of adding to
        // them.
        sign.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Switching the payout type overwrites whatever is typed with the name and account last
        // saved for that type, or with blanks if none were saved.
        type.setOnCheckedChangeListener((group, checkedId) -> {
            String wxName = "", wxAccount = "", zfbName = "", zfbAccount = "";
            switch (checkedId) {
                case R.id.rb_type1:
                    crashType = 1;
                    wxName = SharedPreUtils.getInstance().getString("wxName", "");
                    wxAccount = SharedPreUtils.getInstance().getString("wxAccount", "");
                    name.setText(wxName);
                    account.setText(wxAccount);
                    break;
                case R.id.rb_type2:
                    zfbName = SharedPreUtils.getInstance().getString("zfbName", "");
                    zfbAccount = SharedPreUtils.getInstance().getString("zfbAccount", "");
                    crashType = 2;
                    name.setText(zfbName);
                    account.setText(zfbAccount);
                    break;
            }
        });
        // check only fires the listener above if the selection actually changes.
        type.check(R.id.rb_type1);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // The fields are filled directly as well, which covers the case where rb_type1 was already
        // checked and the listener did not run.
        crashType = 1;
        String wxName = SharedPreUtils.getInstance().getString("wxName", "");
        String wxAccount = SharedPreUtils.getInstance().getString("wxAccount", "");
        name.setText(wxName);
        account.setText(wxAccount);
        mCashAdapter = new CashAdapter(this);
        mCashAdapter.setListener(this);
        rvContent.setAdapter(mCashAdapter);
    }

    @OnClick({R.id.tv_record, R.id.tv_apply, R.id.tv_tosign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                startActivity(new Intent(CashWithdrawalActivity.this, CashRecordActivity.class));
                break;
            case R.id.tv_apply:
                // Saving comes before validation, so the typed name and account are stored for the
                // current type even when the request is then refused for missing input.
                save();
                toApply();
                break;
            case R.id.tv_tosign:
                finish();
                break;
        }
    }

    /**
     * Checks the name, then the account, then the chosen amount, and stops at the first empty one
     * with a toast. Because the text is trimmed, input made only of whitespace counts as empty.
     */
    private void toApply() {
        String mName = name.getText().toString().trim();
        String mAccount = account.getText().toString().trim();
        if (mName.equals("")) {
            ToastUtils.show("请输入用户提现账户的姓名");
            return;
        }
        if (mAccount.equals("")) {
            ToastUtils.show("请输入用户需要提现账户");
            return;
        }

        if (id.equals("")){
            ToastUtils.show("请选择提现金额");
            return;
        }

        Map<String, String> postMap = new HashMap<>();
        postMap.put("id", id);
        postMap.put("type", crashType + "");
        postMap.put("account_id", mAccount);
        postMap.put("account_name", mName);
        okHttpUtils.enqueuePost(Constant.withdrawal, postMap, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                RequestResult mResult = new Gson().fromJson(result, RequestResult.class);
                // Only code 200 counts as success. Any other code shows the server's message as a
                // toast.
                if (mResult.getCode() == 200) {
                    // The dialog's listener is this activity, so its buttons lead to onClose and
                    // onRecord.
                    mFragment = CashDialogFragment.newInstance(new Bundle());
                    mFragment.setListener(CashWithdrawalActivity.this);
                    mFragment.show(getSupportFragmentManager(), "");
                } else {
                    ToastUtils.show(mResult.getMsg());
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    private void save() {
        switch (crashType) {
            case 1:
                SharedPreUtils.getInstance().putString("wxName", name.getText().toString().trim());
                SharedPreUtils.getInstance().putString("wxAccount", account.getText().toString().trim());
                break;
            case 2:
                SharedPreUtils.getInstance().putString("zfbName", name.getText().toString().trim());
                SharedPreUtils.getInstance().putString("zfbAccount", account.getText().toString().trim());
                break;
        }
    }

    private void getConfig() {
        // Uses a raw OkHttp Callback, whose methods run off the main thread. Both outcomes
        // therefore switch to the UI thread before touching any view.
        okHttpUtils.enqueueGet(Constant.withdrawalConfig, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                CashWithdrawalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, and parsed inside the runnable.
                final String json = response.body().string();
                CashWithdrawalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception here, such as bad JSON, is only logged, and the screen
                            // stays as it was.
                            Log.e(TAG, "run: " + json);
                            WithdrawalConfigResult result = new Gson().fromJson(json, WithdrawalConfigResult.class);
                            if (result.getCode() == 200) {
                                // Kept in a field as well as applied to the views.
                                mConfig = result.getData();
                                setData(mConfig);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "run: " + e.toString());
                        }
                    }
                });

            }
        });
    }

    private WithdrawalConfigResult.WithdrawalConfig mConfig;

    private void setData(WithdrawalConfigResult.WithdrawalConfig data) {
        balance.setText(data.getAmount());
        // Amount options go to the adapter, which shows them and reports picks through onSelected.
        mCashAdapter.addList(data.getConfig());
        // A today_sign of 1 hides the sign-in link, and any other value shows it.
        sign.setVisibility(data.getToday_sign() == 1 ? View.GONE : View.VISIBLE);
        isSign = data.getToday_sign();
        signNum = data.getSign_day_num();
    }

    CashDialogFragment mFragment;

    /**
     * Reloads the config so the balance and options reflect the withdrawal, then posts two plain
     * string events that EventBus subscribers elsewhere match on.
     */
    @Override
    public void onClose() {
        getConfig();
        EventBus.getDefault().post("welfarerefresh");
        EventBus.getDefault().post("minerefresh");
    }

    @Override
    public void onRecord() {
        startActivity(new Intent(this, CashRecordActivity.class));
    }

    CashSignAdapter mAdapter;

    /**
     * Called by CashAdapter when an option is picked, and the id is set in every case. A non-zero
     * condition is the streak length. For example, a condition of 7 builds a new CashSignAdapter
     * from signNum, isSign and 7 and shows the tip "(连续签到7天)". A condition of 0 hides the tip
     * block.
     */
    @Override
    public void onSelected(WithdrawalConfigResult.WithdrawalConfig.ConfigInfo configInfo) {
        id = configInfo.getId() + "";
        if (configInfo.getCondition() != 0) {
            mAdapter = new CashSignAdapter(this, signNum, isSign, configInfo.getCondition());
            mRecyclerView.setAdapter(mAdapter);
            ll.setVisibility(View.VISIBLE);
            tip.setText("(连续签到" + configInfo.getCondition() + "天)");
        }else{
            ll.setVisibility(View.GONE);
        }
    }
}
