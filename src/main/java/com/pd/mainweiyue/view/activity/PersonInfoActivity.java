/*
 * Lets the signed-in user view and edit their profile: avatar, name, sex, birthday and
 * province·city. The profile is read as JSON from SharedPreUtils under Constant.USER_INFO and
 * shown by initData. Each edit (the name and sex dialogs, the date picker, the city dialog or a
 * picked photo) is sent to the server, and a success reply triggers getUserInfo, which saves the
 * fresh profile back to SharedPreUtils and redraws it. Any successful refresh sets
 * isModifyUserInfo, so finish returns RESULT_OK to the caller. The dialogs report back through the
 * three callback interfaces this class implements.
 */
package com.pd.mainweiyue.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.upload.UploadParam;
import com.pd.mainweiyue.net.upload.UploadUtils;
import com.pd.mainweiyue.util.Glide4Engine;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.compress.CompressHelper;
import com.pd.mainweiyue.util.compress.FileUtil;
import com.pd.mainweiyue.view.widget.Loading;
import com.pd.mainweiyue.widget.dialog.ModifyUserCityDialog;
import com.pd.mainweiyue.widget.dialog.ModifyUserNameDialog;
import com.pd.mainweiyue.widget.dialog.ModifyUserSexDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

public class PersonInfoActivity extends CommStatusBarActivity implements ModifyUserNameDialog.OnModifyUserNameCallBack,
        ModifyUserSexDialog.OnModifyUserSexCallBack, ModifyUserCityDialog.OnSelectCityCallBack {
    /**
     * The tags let each dialog fragment be found again by findFragmentByTag, so a second tap
     * reuses the existing instance instead of adding another.
     */
    public static final String TAG_MODIFY_USERNAME_DIALOG = "tag_modify_username_dialog";
    public static final String TAG_MODIFY_USERSEX_DIALOG = "tag_modify_usersex_dialog";
    public static final String TAG_MODIFY_USERBIRTHDAY_DIALOG = "tag_modify_userbirthday_dialog";
    public static final String TAG_MODIFY_USECITY_DIALOG = "tag_modify_usercity_dialog";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.tv_userName)
    TextView mTvUserName;
    @BindView(R.id.tv_userSex)
    TextView mTvUserSex;
    @BindView(R.id.tv_userBirthday)
    TextView mTvUserBirthday;
    @BindView(R.id.rl_userBirthday_parent)
    RelativeLayout rlUserBirthdayParent;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.rl_location_parent)
    RelativeLayout rlLocationParent;
    private OkHttpUtils mOkHttpUtils;
    private Loading mLoading;
    /**
     * Compressed copy of the picked image; it is set in onActivityResult just before submitPhoto
     * reads it.
     */
    private File mPhotoFile;
    /**
     * Request code passed to Matisse and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 2;
    /**
     * Collects the permission subscriptions made in showModifyUserCityDialog and
     * openPhotoActivity.
     */
    private CompositeDisposable mDisposables;
    private UserInfo mUserInfo;
    private TimePickerView mTimePickerView;
    private boolean isModifyUserInfo; //封装一个boolean变量，判断信息是否被修改，在finish()方法中重写

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        mDisposables = new CompositeDisposable();
        mLoading = new Loading(this, R.style.Dialog);
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null, this, false);
        // initData runs after bind because it writes into the bound views.
        initData();
    }

    private void initData() {
        // When parsing yields null, nothing is filled in and the layout keeps its defaults.
        String userInfoJson = SharedPreUtils.getInstance().getString(Constant.USER_INFO, "");
        mUserInfo = JSONObject.parseObject(userInfoJson, UserInfo.class);
        if (mUserInfo != null) {
            Uri uri;
            // An empty face_img falls back to a fixed resource URI; otherwise the stored address
            // is loaded. Glide crops the image into a circle and shows img_slider_header while
            // loading or if loading fails.
            if (TextUtils.isEmpty(mUserInfo.getFace_img())) {
                uri = Uri.parse("res:///" + R.mipmap.img_slider_header);
            } else {
                uri = Uri.parse(mUserInfo.getFace_img());
            }
            RequestOptions options = RequestOptions.circleCropTransform().error(R.mipmap.img_slider_header)
                    .placeholder(R.mipmap.img_slider_header);
            Glide.with(this).load(uri).apply(options).into(mIvUser);
            mTvUserName.setText(mUserInfo.getUser_name());
            if (StringUtils.equals(mUserInfo.getSex(), "1")) {  //1为男，2为女，其余未知
                mTvUserSex.setText("男");
            } else if (StringUtils.equals(mUserInfo.getSex(), "2")) {
                mTvUserSex.setText("女");
            } else {
                mTvUserSex.setText("未知");
            }
            mTvUserBirthday.setText(mUserInfo.getBirthday());
            // Province and city are joined with a middle dot; for example, province 广东 and city 深圳
            // show as 广东·深圳.
            mTvLocation.setText(mUserInfo.getProvince() + "·" + mUserInfo.getCity());
        }

    }


    @OnClick({R.id.iv_back, R.id.iv_user, R.id.rl_userBirthday_parent, R.id.rl_location_parent, R.id.tv_userName_parent
            , R.id.rl_userSex_parent})
    public void onViewClicked(View view) {
        // Ids without a case fall through and are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_user: //修改头像
                openPhotoActivity();
                break;
            case R.id.rl_userSex_parent: //选择性别(男、女)
                showModifyUseSexDialog();
                break;
            case R.id.rl_userBirthday_parent: //选择生日(年、月、日)
                showModifyUseBirthdayDialog();
                break;
            case R.id.rl_location_parent: //选择地址(省、市)
                showModifyUserCityDialog();
                break;
            case R.id.tv_userName_parent: //修改名字
                showModifyUserNameDialog();
                break;
        }
    }

    @Override
    public void finish() {
        //修改了用户信息
        if (isModifyUserInfo) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    private void showModifyUserNameDialog() {
        // Reuses a fragment already registered under the tag and adds it only if it is not
        // attached yet. commitAllowingStateLoss lets the add go through, rather than throwing,
        // even after the activity state has been saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MODIFY_USERNAME_DIALOG);
        if (fragment == null) {
            fragment = new ModifyUserNameDialog();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, TAG_MODIFY_USERNAME_DIALOG);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showModifyUseSexDialog() {
        // Uses the same find-or-create pattern as the name dialog, under the sex dialog tag; the
        // choice comes back through selectSex.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MODIFY_USERSEX_DIALOG);
        if (fragment == null) {
            fragment = new ModifyUserSexDialog();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, TAG_MODIFY_USERSEX_DIALOG);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showModifyUseBirthdayDialog() {
        // The picker is built once and kept in mTimePickerView; later taps show it again only if
        // it is not already visible.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerBuilder(this, (date, v) -> {
                // The chosen date is sent as text under the "birthday" key; for example, 5 March
                // 1990 becomes "1990-03-05".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = dateFormat.format(date);
                Map<String, String> data = new HashMap<>();
                data.put("birthday", strDate);
                submitMessage(data);
            }).build();
        }
        if (!mTimePickerView.isShowing()) {
            mTimePickerView.show();
        }
    }

    private void showModifyUserCityDialog() {
        // The city dialog opens only after fine-location permission is granted; on denial nothing
        // happens. The subscription is added to mDisposables.
        Disposable disposable = new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
            if (granted) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MODIFY_USECITY_DIALOG);
                if (fragment == null) {
                    fragment = new ModifyUserCityDialog();
                }
                if (!fragment.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(fragment, TAG_MODIFY_USECITY_DIALOG);
                    transaction.commitAllowingStateLoss();
                }
            }
        });
        mDisposables.add(disposable);
    }

    @Override
    public void changeUserName(String name) {
        Map<String, String> data = new HashMap<>();
        data.put("user_name", name);
        submitMessage(data);
    }

    @Override
    public void selectSex(int sex) {
        Map<String, String> data = new HashMap<>();
        data.put("sex", String.valueOf(sex));
        submitMessage(data);
    }

    private void openPhotoActivity() {
        // Matisse opens only when both camera and storage permissions are granted; otherwise a
        // toast asks for them. It is limited to one image, allows camera capture through the app's
        // file provider, and returns its result to onActivityResult under REQUEST_CODE_CHOOSE.
        Disposable disposable = new RxPermissions(this).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .maxSelectable(1)
                        .captureStrategy(new CaptureStrategy(true, "com.pd.mainweiyue.fileprovider"))
                        .gridExpectedSize(this.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE);
            } else {
                ToastUtils.show("请同意拍照和存储权限");
            }
        });
        mDisposables.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for a successful Matisse result that carries data. Since maxSelectable is
        // 1, the first path is the picked image, which is compressed into mPhotoFile before
        // upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                if (data != null) {
                    List<String> paths = Matisse.obtainPathResult(data);
                    File file = FileUtil.getFileByPath(paths.get(0));
                    mPhotoFile = CompressHelper.getDefault(this).compressToFile(file);
                    submitPhoto();
                }
            }
        }
    }

    private void submitPhoto() {
        // The loading dialog is shown here and dismissed on both failure and response.
        mLoading.show();
        UploadParam uploadParam = new UploadParam("image", mPhotoFile);
        UploadUtils.getInstance().upload(Constant.UPLOAD_HEAD_PHOTO, uploadParam, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls these callbacks on a background thread, so UI work is posted with
                // runOnUiThread.
                runOnUiThread(() -> {
                    ToastUtils.show("上传头像失败");
                    mLoading.dismiss();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    mLoading.dismiss();
                });
                // The body is read only for a 2xx reply. Code 200 in the JSON shows success and
                // reloads the profile, 401 opens LoginActivity, and other codes show nothing.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            runOnUiThread(() -> {
                                ToastUtils.show("上传头像成功");
                                getUserInfo();
                            });
                        } else if (code == 401) {
                            startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Wraps the changed fields as one JSON string under the single "data" parameter; for example,
     * {"user_name":"abc"} is posted as data={"user_name":"abc"}. Code 200 shows success and calls
     * getUserInfo, and any other code shows a failure toast.
     */
    private void submitMessage(Map<String, String> data) {
        Map<String, String> params = new HashMap<>();
        params.put("data", new Gson().toJson(data));
        mOkHttpUtils.enqueuePost(Constant.UPDATE_USER_INFO, params, true,
                new OkHttpUtils.PostListener() {
                    @Override
                    public void postSuccessful(String result) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            int code = jsonObject.getIntValue("code");
                            if (code == 200) {
                                ToastUtils.show("修改信息成功");
                                getUserInfo();
                            } else {
                                ToastUtils.show("修改信息失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    private void getUserInfo() {
        // Requests the profile with no parameters; on code 200 it marks the profile as changed so
        // finish reports it.
        mOkHttpUtils.enqueuePost(Constant.GET_USERINFO, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        isModifyUserInfo = true;
                        String data = jsonObject.getString("data");
                        mUserInfo = JSONObject.parseObject(data, UserInfo.class);
                        // The raw data string is stored before initData runs, because initData
                        // reads the profile back from SharedPreUtils rather than from mUserInfo.
                        SharedPreUtils.getInstance().putString(Constant.USER_INFO, data); // 保存信息到本地
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void selectCity(String province, String city) {
        Map<String, String> data = new HashMap<>();
        data.put("province", province);
        data.put("city", city);
        submitMessage(data);
    }
}
