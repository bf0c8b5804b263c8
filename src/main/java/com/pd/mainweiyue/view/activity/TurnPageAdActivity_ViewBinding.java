/*
 * Connects TurnPageAdActivity's annotated fields and its click handler to the views of its
 * inflated layout, and disconnects them again in unbind. The constructor looks up each required
 * view, throwing if an id is missing or of the wrong type, and routes clicks on the root layout to
 * onViewClicked through a debouncing listener. unbind then nulls the fields and detaches that
 * listener.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class TurnPageAdActivity_ViewBinding implements Unbinder {
  private TurnPageAdActivity target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View parentView;

  @UiThread
  public TurnPageAdActivity_ViewBinding(TurnPageAdActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurnPageAdActivity_ViewBinding(final TurnPageAdActivity target, View source) {
    this.target = target;

    View view;
    target.mAdParent = Utils.findRequiredViewAsType(source, R.id.fl_ad_parent, "field 'mAdParent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.parent, "field 'mParent' and method 'onViewClicked'");
    target.mParent = Utils.castView(view, R.id.parent, "field 'mParent'", ConstraintLayout.class);
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llAdParent = Utils.findRequiredViewAsType(source, R.id.ll_ad_parent, "field 'llAdParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnPageAdActivity target = this.target;
    // A second call to unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdParent = null;
    target.mParent = null;
    target.tvTitle = null;
    target.tvTip = null;
    target.llAdParent = null;

    parentView.setOnClickListener(null);
    parentView = null;
  }
}
