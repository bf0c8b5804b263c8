/*
 * Wires BookRackFragment's fields to views in its layout and routes clicks to its onViewClicked
 * handler. The constructor looks each view up by id in the source root and fails when a required
 * view is missing or of another type. Five views (search, history, manage, select, ok) also get a
 * listener that forwards the clicked view to onViewClicked, and those views are kept in private
 * fields. unbind may run once: it nulls every assigned fragment field and detaches the listeners
 * through the kept references, so the fragment holds no view after teardown.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.LollipopFixedWebView;

public class BookRackFragment_ViewBinding implements Unbinder {
  private BookRackFragment target;

  /**
   * Each of these five fields keeps a clickable view so unbind can remove its listener after the
   * matching fragment field has been cleared.
   */
  private View llSearchView;

  private View llHisView;

  private View llManageView;

  private View tvSelectView;

  private View tvOkView;

  @UiThread
  public BookRackFragment_ViewBinding(final BookRackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, and
    // castView fails when the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // DebouncingOnClickListener drops a further click that arrives before the first has been
    // handled; the clicked view is passed on so the single handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_his, "field 'llHis' and method 'onViewClicked'");
    target.llHis = Utils.castView(view, R.id.ll_his, "field 'llHis'", LinearLayout.class);
    llHisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manage, "field 'llManage' and method 'onViewClicked'");
    target.llManage = Utils.castView(view, R.id.ll_manage, "field 'llManage'", LinearLayout.class);
    llManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click binding are only looked up and cast; findRequiredViewAsType fails in
    // the same way when the id is missing or the type differs.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.llShelf = Utils.findRequiredViewAsType(source, R.id.ll_shelf, "field 'llShelf'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    target.mFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'mFirst'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mContent'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", LollipopFixedWebView.class);
    target.mScrollTextView = Utils.findRequiredViewAsType(source, R.id.ts_scrollTextView, "field 'mScrollTextView'", TextSwitcher.class);
    target.mScrollTextViewParent = Utils.findRequiredViewAsType(source, R.id.ll_scrollTextView_parent, "field 'mScrollTextViewParent'", LinearLayout.class);
    target.mBannerAdParent = Utils.findRequiredViewAsType(source, R.id.bannerAdParent, "field 'mBannerAdParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRackFragment target = this.target;
    // Clearing target first makes any second unbind call throw instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.llHis = null;
    target.llManage = null;
    target.multipleStatusView = null;
    target.tvSelect = null;
    target.tvOk = null;
    target.llSelect = null;
    target.llShelf = null;
    target.llContent = null;
    target.mFirst = null;
    target.mContent = null;
    target.webView = null;
    target.mScrollTextView = null;
    target.mScrollTextViewParent = null;
    target.mBannerAdParent = null;

    // Listeners are removed through the kept views, since the fragment's own fields were already
    // set to null above.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    llHisView.setOnClickListener(null);
    llHisView = null;
    llManageView.setOnClickListener(null);
    llManageView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
