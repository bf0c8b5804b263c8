/*
 * ButterKnife binding for the tab host fragment. The constructor assigns tabLayout and vp from the
 * inflated view, and unbind nulls both. The fragment keeps this object as its Unbinder and calls
 * unbind in onDestroyView.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.NoScrollViewPager;

public class HomeBookRankCommonFragment_ViewBinding implements Unbinder {
  private HomeBookRankCommonFragment target;

  @UiThread
  public HomeBookRankCommonFragment_ViewBinding(HomeBookRankCommonFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBookRankCommonFragment target = this.target;
    // target is cleared on the first unbind, so any further call throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vp = null;
  }
}
