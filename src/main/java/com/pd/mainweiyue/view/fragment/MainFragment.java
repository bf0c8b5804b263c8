/*
 * Shows the signed-in user's account page: name, avatar, balances, sign-in state, phone and WeChat
 * binding, book vouchers, an update label and a night-mode switch, plus links to record, settings
 * and task screens. The user is read as JSON from SharedPreUtils under Constant.USER_INFO; when
 * none is found, a device login is requested instead. Every refresh path (pull-to-refresh, reward
 * dialog callbacks, EventBus strings, activity results) calls updateUserInfo when the stored login
 * type is 2 or more and getDefaultUserInfo otherwise. Both store the returned JSON and then call
 * getUserInfo, which re-reads storage and redraws through initData. Views are bound in
 * onCreateView and released in onDestroyView, so network callbacks check bound fields for null
 * before touching them.
 */
package com.pd.mainweiyue.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.alibaba.fastjson.JSONException;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.SignResult;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.update.AppUpdateManager;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.activity.AboutUsActivity;
import com.pd.mainweiyue.view.activity.BookRecordActivity;
import com.pd.mainweiyue.view.activity.FeedBackActivity;
import com.pd.mainweiyue.view.activity.IntegralRecordActivity;
import com.pd.mainweiyue.view.activity.LoginActivity;
import com.pd.mainweiyue.view.activity.PersonInfoActivity;
import com.pd.mainweiyue.view.activity.PhoneBindActivity;
import com.pd.mainweiyue.view.activity.SettingActivity;
import com.pd.mainweiyue.view.activity.TaskCentreActivity;
import com.pd.mainweiyue.widget.dialog.RewardDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 我的
 */
public class MainFragment extends Fragment implements RewardDialog.DialogListener {

    /**
     * ButterKnife fills these view fields in onCreateView and sets them back to null on unbind,
     * which is why later callbacks test them for null.
     */
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.tv_sign)
    TextView signIn;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_balance)
    TextView balance;
    @BindView(R.id.tv_amount)
    TextView amount;
    @BindView(R.id.tv_today_amount)
    TextView todayAmount;
    @BindView(R.id.tv_bond_wx)
    TextView mTvBondWx;
    @BindView(R.id.tv_bond_phone)
    TextView mTvBondPhone;

    @BindView(R.id.tv_today_book_voucher)
    TextView bookVoucher;

    @BindView(R.id.iv_icon1)
    ImageView img1;
    @BindView(R.id.iv_icon2)
    ImageView img2;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.check_update_text)
    TextView mCheckUpdateText;
    @BindView(R.id.pb_check_update_loading)
    ProgressBar mCheckUpdateLoading;

    @BindView(R.id.cb_pattern)
    CheckBox mPattern;

    private static final String TAG = "MainFragment";

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; the binding lives only as long
     * as the fragment's view.
     */
    Unbinder unbinder;

    /**
     * Current user parsed from the stored JSON; null sends initData to the device-login request,
     * and the settings intent uses it as its "isLogin" flag.
     */
    private UserInfo mUserInfo;

    /**
     * Kept so the update-check callback can look the label up again if the bound field has already
     * been cleared.
     */
    View mView;

    /**
     * A new client is built on each onCreateView; every request in this class goes through it.
     */
    private OkHttpUtils mOkHttpUtils;

    /**
     * Always this fragment; handed to the reward dialog so its close and ok buttons call back into
     * onClose and onOk.
     */
    private RewardDialog.DialogListener mListener;

    /**
     * Request codes that onActivityResult uses to tell apart which screen returned.
     */
    private final static int MODIFY_USER_INFO = 2;
    private final static int LOGIN_OUT = 3;
    private final static int INSTALL_APK_PERMISSION_REQUEST = 1;

    /**
     * The order matters: views are bound before anything reads them, and the HTTP client is ready
     * before initData, which may send requests. The EventBus registration here is paired with the
     * unregistration in onDestroyView. The refresh gesture reuses onOk.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.main_fragment2, container, false);
        unbinder = ButterKnife.bind(this, mView);

        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null, getActivity(), false);
        EventBus.getDefault().register(this);
        mListener = this;
        // The method reference fits because SwipeRefreshLayout's listener has a single no-argument
        // method.
        mSwipeRefreshLayout.setOnRefreshListener(this::onOk);

        initData();
        isNeedUpdate();

        return mView;
    }

    /**
     * Renders the stored user, or fetches one when nothing is stored. This is called again after
     * every successful fetch through getUserInfo, so it must be able to redraw a page that is
     * already filled.
     */
    private void initData() {
        mUserInfo = JSONObject.parseObject(SharedPreUtils.getInstance().getString(Constant.USER_INFO, ""),UserInfo.class);
        // Runs before the user check, so the voucher count shows even when no user is stored.
        setBookVoucher();
        Uri uri = null;
        if (mUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.getFace_img())) {
                uri = Uri.parse("res:///" + R.mipmap.img_slider_header);
            } else {
                uri = Uri.parse(mUserInfo.getFace_img());
            }

            // Network callbacks can land after the view is unbound. Returning here skips all
            // drawing and the addPermission request.
            if(mTvName == null){
                return;
            }
            mTvName.setText(mUserInfo.getUser_name());
            
            // A value of 1 means the user has already signed in today; any other value shows the
            // active sign-in button.
            setSignInStatus(mUserInfo.getIs_sign_in()==1);

            // 余额
            balance.setText(getResources().getString(R.string.mine_accuont_num, mUserInfo.getBalance()));
            // 累计收益
            amount.setText(mUserInfo.getAmount());
            // 今日收益
            todayAmount.setText(mUserInfo.getToday_amount());

            // "1" means a phone is bound: the label reads as bound, in the light colour, and the
            // arrow icon img1 is hidden. Any other value shows the "tap to bind" state.
            if (mUserInfo != null && mUserInfo.getBinding_mobile().equals("1")) {
                mTvBondPhone.setText("已绑定手机");
                mTvBondPhone.setTextColor(getResources().getColor(R.color.text_light_color));
                img1.setVisibility(View.GONE);
            } else {
                mTvBondPhone.setText("点击绑定");
                mTvBondPhone.setTextColor(getResources().getColor(R.color.main_bond_text_color));
                img1.setVisibility(View.VISIBLE);
            }
            // Same rule for WeChat: "1" shows the bound text and hides img2.
            if (mUserInfo != null && mUserInfo.getBinding_wx().equals("1")) {
                mTvBondWx.setText("已绑定微信");
                mTvBondWx.setTextColor(getResources().getColor(R.color.text_light_color));
                img2.setVisibility(View.GONE);
            } else {
                mTvBondWx.setText("点击绑定");
                mTvBondWx.setTextColor(getResources().getColor(R.color.main_bond_text_color));
                img2.setVisibility(View.VISIBLE);
            }
            // The avatar is cropped to a circle, and the bundled header image is used both while
            // loading and on error.
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .error(R.mipmap.img_slider_header)
                    .placeholder(R.mipmap.img_slider_header);

            Glide.with(getActivity()).load(uri).apply(requestOptions).into(mIvUser);
            // Only reached when a user was drawn.
            addPermission();

        }else {//没有读取到新的用户信息，需要去请求一下用户信息
            // The device-login request ends by calling getUserInfo, which brings control back here
            // with a stored user.
            getDefaultUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        unbinder.unbind();
    }

    /**
     * One handler serves all fifteen clickable ids and switches on the clicked view's id.
     */
    @OnClick({R.id.rl_balance_record, R.id.rl_bond_wx_parent, R.id.rl_bond_phone_parent, R.id.rlSetting, R.id.rl_read_record, R.id.rl_cash_record,
            R.id.rl_sign_record, R.id.rl_feedback_item, R.id.rl_about_us_parent, R.id.rl_check_update, R.id.tv_edit, R.id.tv_name,
            R.id.iv_user, R.id.tv_balance, R.id.rl_welfare_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_about_us_parent: //关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.tv_name:
            case R.id.tv_edit:
            case R.id.iv_user: //修改个人信息
                // A logged-out user goes to the login screen without a result. A logged-in user
                // opens profile editing with MODIFY_USER_INFO, and a RESULT_OK reply reloads the
                // page.
                if(!MyApplacation.isLogin(getActivity())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivityForResult(new Intent(getActivity(), PersonInfoActivity.class), MODIFY_USER_INFO);
                break;
            case R.id.rl_feedback_item: //反馈问题
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rl_check_update://检查更新
                checkAppUpdate();
                break;
            case R.id.rl_sign_record: //签到记录
                // The "type" extra picks the list IntegralRecordActivity shows: 2 here for sign-in
                // records, 3 for balance, 4 for cash-out.
                Intent intent = new Intent(getActivity(), IntegralRecordActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rlSetting://设置
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                // True whenever any user is held, including one from device login. The screen is
                // started with LOGIN_OUT so a RESULT_OK reply can reset this page.
                settingIntent.putExtra("isLogin", mUserInfo != null);
                startActivityForResult(settingIntent, LOGIN_OUT);
                break;
            case R.id.rl_read_record://阅读记录
                startActivity(new Intent(getActivity(), BookRecordActivity.class));
                break;
            case R.id.tv_balance:
            case R.id.rl_balance_record://余额记录
                Intent balanceIntent = new Intent(getActivity(), IntegralRecordActivity.class);
                balanceIntent.putExtra("type", 3);
                startActivity(balanceIntent);
                break;
            case R.id.rl_cash_record://提现记录
                Intent cashIntent = new Intent(getActivity(), IntegralRecordActivity.class);
                cashIntent.putExtra("type", 4);
                startActivity(cashIntent);
                break;
            case R.id.rl_bond_phone_parent://绑定手机
                // An already bound phone makes the row do nothing.
                if (mUserInfo != null && mUserInfo.getBinding_mobile().equals("1")) {
                    return;
                }
                if(!MyApplacation.isLogin(getContext())){
                    ToastUtils.show("请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), PhoneBindActivity.class));
                break;
            case R.id.rl_welfare_task:
                startActivity(new Intent(getActivity(), TaskCentreActivity.class));
                break;
            case R.id.rl_bond_wx_parent://绑定微信
                if (mUserInfo != null && mUserInfo.getBinding_wx().equals("1")) {
                    return;
                }
                if(!MyApplacation.isLogin(getContext())){
                    ToastUtils.show("请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // UMShareAPI.get needs a context, so a detached fragment stops here.
                if (getContext() == null) {
                    return;
                }

                boolean isInstall = UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    // 清除已有的微信授权，重新获取用户信息
                    UMShareAPI.get(getContext())
                            .deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);

                    // Asks the WeChat client for the user's profile. onComplete receives a map
                    // whose keys are read below and passed to doBindWx.
                    UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            String openid = map.get("openid");
                            String unionid = map.get("unionid");
                            String name = map.get("name");
                            String gender = map.get("gender");
                            String iconurl = map.get("iconurl");
                            String province = map.get("province");
                            String city = map.get("city");

                            // Maps the gender text to the server's code. For example, "女" gives
                            // "2", and a missing or other value stays "0".
                            String sex_id = "0";
                            if ("男".equals(gender)) {
                                sex_id = "1";
                            } else if ("女".equals(gender)) {
                                sex_id = "2";
                            }

                            LogUtils.i(map.toString());
                            doBindWx(openid, unionid, iconurl, name, sex_id, province, city);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            ToastUtils.show("绑定失败,请重新绑定");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            ToastUtils.show("取消绑定");
                        }
                    });

                } else {
                    ToastUtils.show("未检测到微信客户端");
                }
                break;
        }
    }

    /**
     * Sends a GET to SIGN_IN. On the UI thread it reads the body and parses it with Gson into
     * SignResult. A code of 200 opens a RewardDialog of type 1 that carries the result data and
     * uses mListener, so closing the dialog triggers onClose.
     */
    @Deprecated
    private void sign() {

        mOkHttpUtils.enqueueGet(Constant.SIGN_IN, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(() -> {

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                getActivity().runOnUiThread(() -> {
                    try {
                        String string = response.body().string();
                        Log.e(TAG, "onResponse: " + string);
                        SignResult result = new Gson().fromJson(string, SignResult.class);
                        if ((result.getCode() == 200)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putParcelable("data", result.getData());
                            RewardDialog dialog = RewardDialog.newInstance(bundle);
                            dialog.show(getFragmentManager(), "jifen");
                            dialog.setListener(mListener);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onResponse: " + e.toString());
                    }


                });
            }
        });
    }

    /**
     * Draws both states of the sign-in button. Signed in gives the check-out background, "已签到",
     * black 12sp text and a disabled button. Not signed in gives the check-in background, "签到",
     * white 14sp text and a clickable button.
     */
    private void setSignInStatus(boolean isSignIn) {
        int bgId = isSignIn? R.drawable.shape_check_out_bg:R.drawable.shape_check_in_bg;
        signIn.setBackgroundResource(bgId);
        signIn.setText(isSignIn?"已签到":"签到");
        int color = Color.parseColor(isSignIn? "#000000":"#ffffff");
        signIn.setTextColor(color);
        signIn.setTextSize(isSignIn?12:14);
        signIn.setEnabled(!isSignIn);
    }

    /**
     * A checked box means night mode is on, so the label names the mode to switch back to
     * ("日间模式"). The choice is saved in ReadSettingManager before the window brightness changes.
     */
    @OnCheckedChanged(R.id.cb_pattern)
    public void onCheckedChange(CompoundButton button,boolean isCheck){
        String mode = isCheck ? "日间模式" : "夜间模式";
        mPattern.setText(mode);
        ReadSettingManager.getInstance().setNightMode(isCheck);
        changeScreenLight(isCheck);
    }
    /**
     * 改变屏幕亮度
     */
    private void changeScreenLight(boolean isCheck) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (isCheck) {
            lp.screenBrightness = 0.02f;
        } else {
            lp.screenBrightness = -1.0f;
        }
        window.setAttributes(lp);
    }
    /**
     * Fills the update label without user action: "检测到新版本" when a newer build exists, otherwise "V
     * " followed by the installed version name. The answer can arrive after the view is gone.
     */
    private void isNeedUpdate() {
        AppUpdateManager.getInstance().getIsNeedUpdate(getContext(), isNeedUpdate -> {

            String hasNewVersionText = "检测到新版本";
            String result = isNeedUpdate ? hasNewVersionText : "V " + CommonUtils.getLocalVersionName(getActivity());

            // If the bound field was cleared, the label is looked up again from the kept root
            // view. When that also fails, the label is left alone.
            if (mCheckUpdateText == null) {
                mCheckUpdateText = mView.findViewById(R.id.check_update_text);
            }

            if (mCheckUpdateText != null) {
                mCheckUpdateText.setText(result);
            }

        });
    }

    /**
     * Runs only once the storage-write permission is granted; a denial leaves the page unchanged.
     * A spinner replaces the label while the check runs, and the callback swaps them back.
     */
    @SuppressLint("CheckResult")
    private void checkAppUpdate() {
        if (getActivity() == null) {
            return;
        }

        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {

            if (aBoolean) {
                mCheckUpdateLoading.setVisibility(View.VISIBLE);
                mCheckUpdateText.setVisibility(View.GONE);
                AppUpdateManager.getInstance().checkIsNeedUpdate(getContext(), isNeedUpdate -> {
                    // The check can finish after the view is unbound, so the spinner being null
                    // means there is nothing left to update.
                    if (mCheckUpdateLoading == null) {
                        return;
                    }
                    mCheckUpdateLoading.setVisibility(View.GONE);
                    mCheckUpdateText.setVisibility(View.VISIBLE);

                    String hasNewVersionText = "检测到新版本";
                    String result = isNeedUpdate ? hasNewVersionText : "V " + CommonUtils.getLocalVersionName(getActivity());

                    mCheckUpdateText.setText(result);

                });
            }
        });
    }
    /**
     * Re-reads the stored user, redraws, and then posts "welfarerefresh" for other subscribers.
     * Because this class's subscribers also take String, they receive it too, but it matches none
     * of the strings they check.
     */
    public void getUserInfo() {
        mUserInfo = JSONObject.parseObject(SharedPreUtils.getInstance().getString(Constant.USER_INFO, ""),UserInfo.class);

        initData();

        EventBus.getDefault().post("welfarerefresh");

    }

    /**
     * The fields go into a map, are serialized by Gson, and are sent as one JSON string under the
     * form key "data".
     */
    private void doBindWx(String wx_openid, String wx_unionid, String face_img, String user_name, String sex, String province, String city) {

        Map<String, String> params = new HashMap<>();
        params.put("wx_openid", wx_openid);
        params.put("wx_unionid", wx_unionid);
        params.put("face_img", face_img);
        params.put("user_name", user_name);
        params.put("sex", sex); // 0-未知,1-男,2-女
        params.put("province", province);
        params.put("city", city);

        String dataJsonString = new Gson().toJson(params);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("data", dataJsonString);

        mOkHttpUtils.enqueuePost(Constant.BINDING_WX, eventParams, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);

                    // Success switches the login type to 2, so later refreshes use updateUserInfo
                    // instead of device login. It then fetches the bound user. Other codes show
                    // the server's "msg".
                    if (json.getIntValue("code") == 200) {
                        ToastUtils.show("绑定微信成功");
                        SharedPreUtils.getInstance().putLoginType(2);
                        updateUserInfo();

                    } else {
                        ToastUtils.show(json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs in by device: the device id goes as "device_sn". A code of 200 stores the returned user
     * and login type 1, stops the refresh spinner, and redraws through getUserInfo.
     */
    private void getDefaultUserInfo() {
        if (getContext() == null) {
            return;
        }

        String deviceSn = CommonUtils.getDeviceOnlyId(getContext());
        Map<String, String> defaultParams = new HashMap<>();
        defaultParams.put("device_sn", deviceSn);

        mOkHttpUtils.loginEnqueuePost(Constant.LOGIN_DEFAULT, defaultParams, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    LogUtils.i("getDefaultUserInfo：" + result);

                    if (json.getIntValue("code") == 200) {
                        String data = json.getString("data");
                        // getUserInfo parses the just-stored JSON again, so this assignment is
                        // replaced right after.
                        mUserInfo = JSONObject.parseObject(data, UserInfo.class);
                        SharedPreUtils.getInstance().putString(Constant.USER_INFO, data);
                        SharedPreUtils.getInstance().putLoginType(1);

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // 获取到用户信息后刷新页面
                        getUserInfo();
                    }

                } catch (JSONException e) {
                    // A response that cannot be parsed still stops the spinner, so the refresh
                    // gesture does not hang.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the current user with an empty parameter map. A code of 200 replaces the stored JSON
     * and redraws through getUserInfo.
     */
    private void updateUserInfo() {
        Map<String, String> params = new HashMap<>();

        mOkHttpUtils.enqueuePost(Constant.GET_USERINFO, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    // 判断网络请求返回码
                    if (json.getIntValue("code") == 200) {
                        String data = json.getString("data");
                        mUserInfo = JSONObject.parseObject(data, UserInfo.class);
                        // 更新保存用户信息
                        SharedPreUtils.getInstance().putString(Constant.USER_INFO, data);
                        getUserInfo();
                        // The spinner is stopped only while it is showing. This path also runs for
                        // refreshes that did not start from the pull gesture.
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "postSuccessful: " + e);
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }
    /**
     * The result is passed to UMShareAPI first so the WeChat authorization flow can finish, and
     * then it is routed by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getContext() != null) {
            UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == INSTALL_APK_PERMISSION_REQUEST && getActivity() != null) {
            // 适配Android 8.0 需要在设置中允许当前应用安装手机中的安装包
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0 on, installing a downloaded package needs this per-app
                // permission. Once it has been granted, the update check runs again.
                boolean haveInstallPermission = getActivity().getPackageManager().canRequestPackageInstalls();
                if (haveInstallPermission) {
                    checkAppUpdate();
                }
            }
        } else if (requestCode == MODIFY_USER_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                getUserInfo();
            }
        } else if (requestCode == LOGIN_OUT) {
            if (resultCode == Activity.RESULT_OK) {
                // initData reads the stored JSON again at once. The page only falls back to device
                // login if that value no longer parses to a user.
                mUserInfo = null;
                initData();
            }
        }
    }

    /**
     * Reward dialog close callback. A login type of 2 or more (for example after WeChat binding)
     * refreshes the bound user; lower values repeat the device login.
     */
    @Override
    public void onClose() {
      if (SharedPreUtils.getInstance().getLoginType() >= 2) {
          updateUserInfo();
      }
        else{
            //设备登录
          getDefaultUserInfo();
      }
    }

    /**
     * Runs on the main thread for any posted String. Only "refreshInformation" triggers a refresh,
     * using the same login-type rule as onClose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(String text){
        if(text.equals("refreshInformation")){
            if (SharedPreUtils.getInstance().getLoginType() >= 2) {
                updateUserInfo();
            }else{
                getDefaultUserInfo();
            }
        }
    }

    /**
     * Shared by the reward dialog's ok button and the pull-to-refresh gesture, and uses the same
     * login-type rule as onClose.
     */
    @Override
    public void onOk() {
        if (SharedPreUtils.getInstance().getLoginType() >= 2) {
            updateUserInfo();
        }
        else{
            //设备登录
            getDefaultUserInfo();

        }
    }

    /**
     * Sends a GET to ADD_DEFAULT_PERMISSION each time initData draws a user. Neither callback
     * changes the page.
     */
    private void addPermission() {
        mOkHttpUtils.enqueueGet(Constant.ADD_DEFAULT_PERMISSION , new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }
    /**
     * A second String subscriber: "minerefresh" reloads the user by login type, and
     * "refreshBookVoucher" redraws only the voucher count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(String str){
        if (str.equals("minerefresh")){
            if (SharedPreUtils.getInstance().getLoginType() >= 2) {
                updateUserInfo();
            }
            else{
                getDefaultUserInfo();
            }
        }
        if(str.equals("refreshBookVoucher")){
            setBookVoucher();
        }
    }

    /**
     * The "" concatenation turns the count into a String, so setText uses its text overload rather
     * than treating a number as a resource id.
     */
    private void setBookVoucher(){
        if(bookVoucher != null){
            bookVoucher.setText("" + SharedPreUtils.getInstance().getBookVoucher());
        }
    }
}
