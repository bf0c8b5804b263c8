/*
 * Connects CategoryListActivity's annotated fields and click handler to views in its layout. The
 * constructor finds each required view by id, casts it into the target's field, and gives rl_right
 * and rl_back debounced listeners that call onViewClicked. unbind reverses this by nulling the
 * fields and detaching both listeners.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

public class CategoryListActivity_ViewBinding implements Unbinder {
  private CategoryListActivity target;

  private View rlRightView;

  private View rlBackView;

  @UiThread
  public CategoryListActivity_ViewBinding(CategoryListActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryListActivity_ViewBinding(final CategoryListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // rl_right is both a field and a click target, so it is fetched once, cast into the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onViewClicked'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTopAlpha = Utils.findRequiredViewAsType(source, R.id.ll_top_alpha, "field 'llTopAlpha'", RelativeLayout.class);
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    // rl_back has no field, so only its view is kept, which lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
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
    CategoryListActivity target = this.target;
    // target is cleared below, so a second call throws instead of touching null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlRight = null;
    target.llTopAlpha = null;
    target.multipleStatusView = null;

    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
