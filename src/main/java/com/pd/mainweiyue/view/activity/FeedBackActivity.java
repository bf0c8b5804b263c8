/*
 * Collects a feedback report made of a category loaded from the server, a description, up to nine
 * compressed photos and a phone or QQ number, then uploads it as a list of named parameters.
 * onCreate binds the views, then initView builds the photo grid and counters, and then initData
 * fetches the categories, which addFeedbackItems turns into one single-choice CheckBox per
 * category. Photos come in through the adapter's add callback, then a permission request and the
 * Matisse picker, and finally onActivityResult compresses each pick into mPhotoFileList, the same
 * list the adapter shows. A submit click validates the inputs, builds UploadParam entries and
 * passes them to submit, which shows a loading dialog until the server answers.
 */
package com.pd.mainweiyue.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.FeedBackItemBean;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.upload.UploadParam;
import com.pd.mainweiyue.net.upload.UploadUtils;
import com.pd.mainweiyue.util.Glide4Engine;
import com.pd.mainweiyue.util.PatternUtils;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.compress.CompressHelper;
import com.pd.mainweiyue.util.compress.FileUtil;
import com.pd.mainweiyue.view.adapter.FeedBackPhotoAdapter;
import com.pd.mainweiyue.view.widget.FlowLayout;
import com.pd.mainweiyue.view.widget.Loading;
import com.pd.mainweiyue.widget.GridItemSpaceDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 反馈界面
 */
public class FeedBackActivity extends CommStatusBarActivity{

    @BindView(R.id.flow_parent)
    FlowLayout mFlowParent;
    @BindView(R.id.rv_feedback_photo)
    RecyclerView mFeedbackPhoto;
    @BindView(R.id.et_feedback_describe_size)
    TextView mDescribeSize;
    @BindView(R.id.et_feedback_describe_content)
    EditText mDescribeContent;
    @BindView(R.id.tl_feedback_photo_size)
    TextView mPhotoSize;
    @BindView(R.id.et_phone_content)
    EditText mPhoneContent;
    @BindView(R.id.et_qq_content)
    EditText mQqContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Passed to Matisse.forResult and checked in onActivityResult so that only the picker's result
     * is handled there.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    /**
     * Photo cap shown in the "n/9" counter; openPhotoActivity computes its remaining quota from
     * it.
     */
    private static final int MAX_SELECT_SIZE = 9;
    /**
     * This class only uses it in the "length/120" counter text; it does not enforce the length
     * itself.
     */
    private static final int MAX_INPUT_TEXT_LENGTH = 120;
    /**
     * One CheckBox per loaded category, in the same order as mFeedbackItemList, so a box's index
     * also finds its bean.
     */
    private List<CheckBox> mCheckBoxList;
    private FeedBackPhotoAdapter mAdapter;
    /**
     * Compressed photo files, shared by reference with the adapter, so every change here must be
     * followed by a notify call before the grid shows it.
     */
    private List<File> mPhotoFileList;
    private OkHttpUtils okHttpUtils;//新建OKHTTP对象
    private List<FeedBackItemBean> mFeedbackItemList;//反馈信息条目
    /**
     * Category of the last tapped box; it stays null until a box is tapped, and while it is null
     * submission is refused.
     */
    private FeedBackItemBean mSelectFeedBackItemBean;//选择的反馈条目
    /**
     * Created on the first submit and reused for later ones.
     */
    private Loading mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // initView must run before initData, because the request uses okHttpUtils and its result
        // fills mCheckBoxList, and both are created in initView.
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        mCheckBoxList = new ArrayList<>();
        mPhotoFileList = new ArrayList<>();
        mAdapter = new FeedBackPhotoAdapter(this);
        // The adapter holds this same list, so additions in onActivityResult and removals in
        // deletePhoto appear once notifyDataSetChanged is called.
        mAdapter.setFileList(mPhotoFileList);
        mAdapter.setOnSelectPhotoListener(new FeedBackPhotoAdapter.OnSelectPhotoListener() {
            @Override
            public void addPhoto() {
                // Adding a photo always goes through the permission check, and the picker opens
                // only when it is granted.
                requestPermissions();
            }

            @Override
            public void deletePhoto(int position) {
                // Removes by adapter position, so position must index mPhotoFileList directly; the
                // counter is then refreshed, e.g. deleting one of 3 photos shows 2/9.
                mPhotoFileList.remove(position);
                mAdapter.notifyDataSetChanged();
                mPhotoSize.setText(mPhotoFileList.size()+"/"+MAX_SELECT_SIZE);
            }
        });
        mFeedbackPhoto.setLayoutManager(new GridLayoutManager(this,4));
        mFeedbackPhoto.addItemDecoration(new GridItemSpaceDecoration());
        mFeedbackPhoto.setAdapter(mAdapter);

        mDescribeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewrites the counter after every edit, e.g. 37 characters show 37/120.
                mDescribeSize.setText(s.length()+"/"+MAX_INPUT_TEXT_LENGTH);
            }
        });
    }

    /**
     * 申请权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(){
        // Camera and storage are requested together, and the subscriber receives a single true
        // only when both are granted.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if(granted){
                        openPhotoActivity();
                    }else{
                        // After a refusal, if at least one of the two permissions is held, a toast
                        // is shown and the app settings page is opened; if neither is held,
                        // nothing more happens.
                        boolean cameraGranted = new RxPermissions(this).isGranted(android.Manifest.permission.CAMERA);
                        boolean storageGranted = new RxPermissions(this).isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(cameraGranted||storageGranted){
                            ToastUtils.show("请同意拍照和存储权限");
                            goIntentSetting();
                        }
                    }
                });
    }

    /**
     * Opens this app's system details page through a package: URI built from getPackageName(); if
     * the activity cannot be started, the error is only printed.
     */
    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Posts an empty parameter map to fetch the categories; only a body whose code is 200
        // fills mFeedbackItemList and builds the boxes, while other codes and parse errors leave
        // the category area as it was.
        okHttpUtils.enqueuePost(Constant.GET_FEEDBACK_ITEM_LIST, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        String data = jsonObject.getString("data");
                        mFeedbackItemList = JSONArray.parseArray(data, FeedBackItemBean.class);
                        addFeedbackItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加反馈条目
     */
    private void addFeedbackItems(){
        // Clearing both the box list and the layout first keeps a repeated load from duplicating
        // boxes or shifting the indexes the click handler relies on.
        mCheckBoxList.clear();
        mFlowParent.removeAllViews();
        for (FeedBackItemBean feedBackItemBean : mFeedbackItemList) {
            // Inflated without a parent, so the layout's own size params are not applied; the
            // fixed 70x25 dp size and the 20 dp right and 15 dp top margins set next take their
            // place.
            CheckBox item = (CheckBox) LayoutInflater.from(this).inflate(R.layout.view_feedback_item, null);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ScreenUtils.dpToPx(70),ScreenUtils.dpToPx(25));
            layoutParams.rightMargin = ScreenUtils.dpToPx(20);
            layoutParams.topMargin = ScreenUtils.dpToPx(15);
            item.setLayoutParams(layoutParams);
            item.setText(feedBackItemBean.getName());
            mFlowParent.addView(item);
            mCheckBoxList.add(item);
            // Works as a single-choice group: every box is unchecked, then the tapped one is
            // checked and its index picks the bean at the same index, e.g. tapping the third box
            // selects mFeedbackItemList.get(2).
            item.setOnClickListener(v -> {
                for (CheckBox checkBox : mCheckBoxList) {
                    checkBox.setChecked(false);
                }
                CheckBox view = (CheckBox) v;
                int index = mCheckBoxList.indexOf(view);
                mSelectFeedBackItemBean = mFeedbackItemList.get(index);
                view.setChecked(true);
            });
        }
    }

    /**
     * 打开图片选择
     */
    private void openPhotoActivity(){
        // Opens the image picker with numbered selection and a camera option, limited to the
        // remaining slots, e.g. with 4 photos already chosen at most 5 more; captured pictures go
        // through the given FileProvider authority, and the result returns to onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .maxSelectable(MAX_SELECT_SIZE - mPhotoFileList.size())
                .captureStrategy(new CaptureStrategy(true, "com.pd.mainweiyue.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);

    }

    /**
     * Handles the back arrow and the submit button; the submit checks run in order and stop at the
     * first failure with a toast: a category, a non-blank description, at least one of QQ or
     * phone, then the format of whichever contact fields were filled.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                if (mSelectFeedBackItemBean == null) {
                    ToastUtils.show("请选择反馈分类");
                    return;
                }
                if (TextUtils.isEmpty(mDescribeContent.getText().toString().trim())) {
                    ToastUtils.show("请输入意见内容");
                    return;
                }
                if (TextUtils.isEmpty(mQqContent.getText().toString().trim()) && TextUtils.isEmpty(mPhoneContent.getText().toString().trim())) {
                    ToastUtils.show("qq或手机号请至少输入一个");
                    return;
                }
                // Each contact field is format-checked only when it is non-blank, so leaving one
                // field empty never fails validation by itself.
                if (!TextUtils.isEmpty(mQqContent.getText().toString().trim()) && !PatternUtils.isQQ(mQqContent.getText().toString().trim())) {
                    ToastUtils.show("qq格式错误，请重新输入");
                    return;
                }
                if (!TextUtils.isEmpty(mPhoneContent.getText().toString().trim()) && !PatternUtils.isMobile(mPhoneContent.getText().toString().trim())) {
                    ToastUtils.show("手机号格式错误，请重新输入");
                    return;
                }
                List<UploadParam> uploadInfos = new ArrayList<>();
                // The list holds the category id and the trimmed description, then the optional
                // contacts, then one "image" entry per photo, so an empty photo list sends no
                // image entries.
                uploadInfos.add(new UploadParam("category", mSelectFeedBackItemBean.getId()));
                uploadInfos.add(new UploadParam("content", mDescribeContent.getText().toString().trim()));
                if(!TextUtils.isEmpty(mPhoneContent.getText().toString().trim())){
                    uploadInfos.add(new UploadParam("mobile", mPhoneContent.getText().toString().trim()));
                }
                if(!TextUtils.isEmpty(mQqContent.getText().toString().trim())){
                    uploadInfos.add(new UploadParam("qq", mQqContent.getText().toString().trim()));
                }
                for (File file :mPhotoFileList){
                    uploadInfos.add(new UploadParam("image", file));
                }
                submit(uploadInfos);
                break;
        }
    }

    /**
     * 提交反馈信息
     */
    private void submit(List<UploadParam> uploadInfos){
        if (mLoading == null) {
            mLoading = new Loading(this, R.style.Dialog);
        }
        mLoading.show();
        // The callbacks may run off the main thread, so both switch to runOnUiThread before
        // touching the toast or the dialog.
        UploadUtils.getInstance().upload(Constant.UPLOAD_FEEDBACK_CONTENT, uploadInfos, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG","onFailure:"+e.getLocalizedMessage());
                runOnUiThread(() ->{
                    ToastUtils.show("反馈失败");
                    mLoading.dismiss();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread. Any response dismisses the dialog and
                // finishes the screen, but the success toast appears only when the body's code is
                // 200; a parse error skips finish and leaves the screen open, and a read error is a
                // failure.
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(() -> {
                    mLoading.dismiss();
                    try {
                        Log.i("TAG","onResponse:"+result);
                        if(JSONObject.parseObject(result).getIntValue("code")==200){
                            ToastUtils.show("反馈成功");
                        }
                        FeedBackActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is used; each returned path is
        // compressed into a file and appended, and the grid and counter refresh after every photo,
        // e.g. picking 2 with 3 already held ends at 5/9.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null) {
                List<String> paths = Matisse.obtainPathResult(data);
                for(String path:paths){
                    File file = FileUtil.getFileByPath(path);
                    File compressedImageFile = CompressHelper.getDefault(FeedBackActivity.this).compressToFile(file);
                    mPhotoFileList.add(compressedImageFile);
                    mAdapter.notifyDataSetChanged();
                    mPhotoSize.setText(mPhotoFileList.size() + "/" + MAX_SELECT_SIZE);
                }
            }
        }
    }
}
