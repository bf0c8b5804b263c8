/*
 * Connects HomeActivity's tab, pager and bottom-bar fields to views under a root view, and sends
 * clicks on the four tabs, the welfare tab and the delete text to HomeActivity.onViewClicked,
 * which tells them apart by view id. Every lookup must succeed, and unbind clears the fields and
 * the six click listeners, after which the same binding cannot be unbound again.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already released.
   */
  private HomeActivity target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener later.
   */
  private View tabFirstView;

  private View tabSecondView;

  private View tabThirdView;

  private View tabFourthView;

  private View tabWelfareView;

  private View tvDeleteView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binds against the window's decor view, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an error naming the quoted field instead of
    // leaving the field null.
    target.tabImageFirst = Utils.findRequiredViewAsType(source, R.id.tab_image_first, "field 'tabImageFirst'", ImageView.class);
    target.tabTextFirst = Utils.findRequiredViewAsType(source, R.id.tab_text_first, "field 'tabTextFirst'", TextView.class);
    // A view that is both a field and a click source is looked up once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tab_first, "field 'tabFirst' and method 'onViewClicked'");
    target.tabFirst = Utils.castView(view, R.id.tab_first, "field 'tabFirst'", RelativeLayout.class);
    tabFirstView = view;
    // All six listeners pass the clicked view to the same onViewClicked, and the debouncing base
    // class ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabImageSecond = Utils.findRequiredViewAsType(source, R.id.tab_image_second, "field 'tabImageSecond'", ImageView.class);
    target.tabTextSecond = Utils.findRequiredViewAsType(source, R.id.tab_text_second, "field 'tabTextSecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_second, "field 'tabSecond' and method 'onViewClicked'");
    target.tabSecond = Utils.castView(view, R.id.tab_second, "field 'tabSecond'", RelativeLayout.class);
    tabSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabImageThird = Utils.findRequiredViewAsType(source, R.id.tab_image_third, "field 'tabImageThird'", ImageView.class);
    target.tabTextThird = Utils.findRequiredViewAsType(source, R.id.tab_text_third, "field 'tabTextThird'", TextView.class);
    target.tvTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_task_num, "field 'tvTaskNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_third, "field 'tabThird' and method 'onViewClicked'");
    target.tabThird = Utils.castView(view, R.id.tab_third, "field 'tabThird'", RelativeLayout.class);
    tabThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabImageFourth = Utils.findRequiredViewAsType(source, R.id.tab_image_fourth, "field 'tabImageFourth'", ImageView.class);
    target.tabTextFourth = Utils.findRequiredViewAsType(source, R.id.tab_text_fourth, "field 'tabTextFourth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_fourth, "field 'tabFourth' and method 'onViewClicked'");
    target.tabFourth = Utils.castView(view, R.id.tab_fourth, "field 'tabFourth'", RelativeLayout.class);
    tabFourthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabTool = Utils.findRequiredViewAsType(source, R.id.tabTool, "field 'tabTool'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_welfare, "field 'tabWelfare' and method 'onViewClicked'");
    target.tabWelfare = Utils.castView(view, R.id.tab_welfare, "field 'tabWelfare'", RelativeLayout.class);
    tabWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgWelfare = Utils.findRequiredViewAsType(source, R.id.tab_image_welfare, "field 'imgWelfare'", ImageView.class);
    // Bound as NoScrollViewPager, so the layout's view with this id must be that class or a
    // subclass, or the cast check throws.
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target before the fields makes a second call fail at once with the exception
    // instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views, so none is used
    // after unbinding.
    target.tabImageFirst = null;
    target.tabTextFirst = null;
    target.tabFirst = null;
    target.tabImageSecond = null;
    target.tabTextSecond = null;
    target.tabSecond = null;
    target.tabImageThird = null;
    target.tabTextThird = null;
    target.tvTaskNum = null;
    target.tabThird = null;
    target.tabImageFourth = null;
    target.tabTextFourth = null;
    target.tabFourth = null;
    target.tabTool = null;
    target.container = null;
    target.tabWelfare = null;
    target.imgWelfare = null;
    target.vpHome = null;
    target.tvDelete = null;
    target.llBottom = null;

    // Removing each listener detaches the anonymous classes that hold the activity, and the stored
    // view references are then dropped as well.
    tabFirstView.setOnClickListener(null);
    tabFirstView = null;
    tabSecondView.setOnClickListener(null);
    tabSecondView = null;
    tabThirdView.setOnClickListener(null);
    tabThirdView = null;
    tabFourthView.setOnClickListener(null);
    tabFourthView = null;
    tabWelfareView.setOnClickListener(null);
    tabWelfareView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
