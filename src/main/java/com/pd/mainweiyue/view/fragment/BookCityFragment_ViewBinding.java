/*
 * Binds the fragment's annotated fields to views found by id in the given root, and routes clicks
 * on the three tabs and the search bar to onViewClicked. Every lookup is required, so a missing id
 * throws while binding. unbind reverses everything: it clears the fields, detaches the listeners
 * and forgets the target, so a second unbind throws.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.widget.LollipopFixedWebView;

public class BookCityFragment_ViewBinding implements Unbinder {
  private BookCityFragment target;

  /**
   * Views holding click listeners, kept only so unbind can detach them.
   */
  private View rlSearchClickView;
  private View tab0ClickView;
  private View tab1ClickView;
  private View tab2ClickView;

  @UiThread
  public BookCityFragment_ViewBinding(final BookCityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.tabText0 = Utils.findRequiredViewAsType(source, R.id.tab_text_0, "field 'tabText0'", TextView.class);
    target.v0 = Utils.findRequiredView(source, R.id.v_0, "field 'v0'");
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text_1, "field 'tabText1'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading'", RelativeLayout.class);
    target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text_2, "field 'tabText2'", TextView.class);
    target.v2 = Utils.findRequiredView(source, R.id.v_2, "field 'v2'");
    // The search bar is both a bound field and a click source, so it is found once and then cast
    // to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchClickView = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores rapid repeats, before
    // reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabTool = Utils.findRequiredViewAsType(source, R.id.tabTool, "field 'tabTool'", LinearLayout.class);
    target.vpBookCity = Utils.findRequiredViewAsType(source, R.id.vp_book_city, "field 'vpBookCity'", ViewPager.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", LollipopFixedWebView.class);
    // The tab containers have no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.tab_0, "method 'onViewClicked'");
    tab0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onViewClicked'");
    tab1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onViewClicked'");
    tab2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCityFragment target = this.target;
    // target doubles as the bound flag. It is cleared first, so calling unbind twice throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabText0 = null;
    target.v0 = null;
    target.tabText1 = null;
    target.loading = null;
    target.v1 = null;
    target.tabText2 = null;
    target.v2 = null;
    target.rlSearch = null;
    target.tabTool = null;
    target.vpBookCity = null;
    target.container = null;
    target.webView = null;

    // Removing the listeners drops their references to the fragment along with this binding's own
    // view references.
    rlSearchClickView.setOnClickListener(null);
    rlSearchClickView = null;
    tab0ClickView.setOnClickListener(null);
    tab0ClickView = null;
    tab1ClickView.setOnClickListener(null);
    tab1ClickView = null;
    tab2ClickView.setOnClickListener(null);
    tab2ClickView = null;
  }
}
