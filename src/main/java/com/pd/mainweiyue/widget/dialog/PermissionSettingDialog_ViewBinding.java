/*
 * Connects PermissionSettingDialog's tvCancel and tvSetting buttons to its onViewClicked method
 * and removes those listeners on unbind.
 */
package com.pd.mainweiyue.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class PermissionSettingDialog_ViewBinding implements Unbinder {
  private PermissionSettingDialog target;

  private View viewTvCancel;

  private View viewTvSetting;

  @UiThread
  public PermissionSettingDialog_ViewBinding(final PermissionSettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent. The debouncing listener
    // ignores rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onViewClicked'");
    viewTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the dialog so that it can be collected.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
  }
}
