/*
 * Connects BookCategoryFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and routes clicks on the tabs, search and back views to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling the fragment's
 * fields and detaching those listeners, and can run only once per instance. The fragment receives
 * an instance as the Unbinder returned by ButterKnife.bind and calls unbind from onDestroyView.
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

public class BookCategoryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private BookCategoryFragment target;

  /**
   * This and the next four view fields each keep one clickable view, so unbind can still remove
   * its listener after the fragment's own fields have been cleared.
   */
  private View tab0View;

  private View tab1View;

  private View rlSearchView;

  private View rlBackView;

  private View tab2View;

  @UiThread
  public BookCategoryFragment_ViewBinding(final BookCategoryFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing or has the wrong type, so a layout that
    // drops one of these views fails here at bind time rather than later with a null field.
    target.tabText0 = Utils.findRequiredViewAsType(source, R.id.tab_text_0, "field 'tabText0'", TextView.class);
    target.v0 = Utils.findRequiredView(source, R.id.v_0, "field 'v0'");
    // One lookup serves both the tab0 field and the click binding; the description string names
    // both so an error message points at each use.
    view = Utils.findRequiredView(source, R.id.tab_0, "field 'tab0' and method 'onViewClicked'");
    target.tab0 = Utils.castView(view, R.id.tab_0, "field 'tab0'", RelativeLayout.class);
    tab0View = view;
    // DebouncingOnClickListener drops rapid repeated clicks and forwards the rest to
    // onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text_1, "field 'tabText1'", TextView.class);
    target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
    view = Utils.findRequiredView(source, R.id.tab_1, "field 'tab1' and method 'onViewClicked'");
    target.tab1 = Utils.castView(view, R.id.tab_1, "field 'tab1'", RelativeLayout.class);
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabTool = Utils.findRequiredViewAsType(source, R.id.tabTool, "field 'tabTool'", LinearLayout.class);
    target.vpBookCategory = Utils.findRequiredViewAsType(source, R.id.vp_book_category, "field 'vpBookCategory'", ViewPager.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text_2, "field 'tabText2'", TextView.class);
    target.v2 = Utils.findRequiredView(source, R.id.v_2, "field 'v2'");
    view = Utils.findRequiredView(source, R.id.tab_2, "field 'tab2' and method 'onViewClicked'");
    target.tab2 = Utils.castView(view, R.id.tab_2, "field 'tab2'", RelativeLayout.class);
    tab2View = view;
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
    BookCategoryFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabText0 = null;
    target.v0 = null;
    target.tab0 = null;
    target.tabText1 = null;
    target.v1 = null;
    target.tab1 = null;
    target.rlSearch = null;
    target.tabTool = null;
    target.vpBookCategory = null;
    target.container = null;
    target.rlBack = null;
    target.tabText2 = null;
    target.v2 = null;
    target.tab2 = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer hold a reference to the fragment.
    tab0View.setOnClickListener(null);
    tab0View = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
  }
}
