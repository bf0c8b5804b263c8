/*
 * Shows a web page in a ProgressWebView built in code, using the "Url" and "title" intent extras.
 * After ButterKnife binds the layout, the web view is created and attached to mWebViewParent. The
 * back icon steps back through page history before leaving, and onDestroy tears the web view down.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.widget.ProgressWebView;

public class WebActivity extends CommStatusBarActivity {
    @BindView(R.id.fl_webView_parent)
    FrameLayout mWebViewParent;
    private ProgressWebView mWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String mUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        mUrl = getIntent().getStringExtra("Url");
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        initWebView();

    }

    private void initWebView() {
        // Created here rather than in the layout, so the view bindings do not cover it and
        // onDestroy must release it.
        mWebView = new ProgressWebView(this);
        mWebView.addProgressBar();
        mWebViewParent.addView(mWebView);
        LogUtils.e("url:"+mUrl);
        mWebView.loadMessageUrl(mUrl);
    }



    @OnClick({R.id.iv_back, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back moves through the web view's history first and closes the screen only when
                // there is no earlier page; close always finishes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroyWebView();
            mWebViewParent.removeAllViews();
        }
    }
}
