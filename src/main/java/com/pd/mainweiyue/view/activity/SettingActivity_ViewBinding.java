/*
 * Links the settings screen's cache text, logout button and lock-screen checkbox to its fields.
 * Clicks on back, clear cache, protocol, privacy and logout all go to one onViewClicked handler.
 * Each clickable view is also kept in a field of its own so unbind can detach its listener later.
 * unbind nulls the activity fields, drops the listeners and can run only once.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View loginOutView;
  private View cbOpenWallpaperSettingView;
  private View ivBackView;
  private View rlClearCacheView;
  private View rlProtocolView;
  private View rlprivacyView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Roots the lookups at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'mTvCacheSize'", TextView.class);
    // The view is looked up once and then cast, because it serves both a field and a method; the
    // message names both in any lookup error.
    view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'mBtLoginOut' and method 'onViewClicked'");
    target.mBtLoginOut = Utils.castView(view, R.id.bt_login_out, "field 'mBtLoginOut'", Button.class);
    loginOutView = view;
    // Debouncing listeners ignore further clicks until the main thread runs their queued reset, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbOpenWallpaperSetting, "field 'mCbOpenWallpaperSetting' and method 'onCheckedChanged'");
    target.mCbOpenWallpaperSetting = Utils.castView(view, R.id.cbOpenWallpaperSetting, "field 'mCbOpenWallpaperSetting'", CheckBox.class);
    cbOpenWallpaperSettingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Back has no field, so only its view is found; the same onViewClicked switch tells the ids
    // apart.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClearCache, "method 'onViewClicked'");
    rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlProtocol, "method 'onViewClicked'");
    rlProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlprivacy, "method 'onViewClicked'");
    rlprivacyView = view;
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
    SettingActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCacheSize = null;
    target.mBtLoginOut = null;
    target.mCbOpenWallpaperSetting = null;

    loginOutView.setOnClickListener(null);
    loginOutView = null;
    ((CompoundButton) cbOpenWallpaperSettingView).setOnCheckedChangeListener(null);
    cbOpenWallpaperSettingView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlClearCacheView.setOnClickListener(null);
    rlClearCacheView = null;
    rlProtocolView.setOnClickListener(null);
    rlProtocolView = null;
    rlprivacyView.setOnClickListener(null);
    rlprivacyView = null;
  }
}
