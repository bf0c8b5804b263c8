/*
 * A web view with a thin progress bar along its top, hidden once the page has loaded. Links open
 * inside it, so its history can be walked back.
 */
package com.pd.mainweiyue.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends LollipopFixedWebView {
    /**
     * Stays null until addProgressBar runs. The progress callback checks for null, so pages still
     * load without a bar.
     */
    private ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this view rather than handing links to
        // another app, which is what builds the back history.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // At 100 the bar is taken out of layout. The next load that reports less than
                    // 100 makes it visible again.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void addProgressBar() {
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // Three dp converted to pixels, e.g. 6 px at density 2.0.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView lays its children out as an AbsoluteLayout, so x 0, y 0 pins the bar full-width
        // to the top edge.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    public void loadMessageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void destroyWebView() {
        // The order matters. Loading stops first and the chrome client is dropped, so no progress
        // callbacks arrive during teardown. The view is then detached from its parent and the bar
        // removed, and only then destroyed; the view must not be used afterwards.
        stopLoading();
        setWebChromeClient(null);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
