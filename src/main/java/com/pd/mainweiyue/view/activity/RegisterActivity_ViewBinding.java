/*
 * Connects RegisterActivity's annotated fields and its click handler to the views of its layout,
 * and later undoes that link. The constructor finds each required view by id, casts it to the
 * field's type and stores it on the activity. The back, timer and onOk views also get a debouncing
 * click listener that forwards to onViewClicked. unbind clears those fields and listeners and may
 * be called only once.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View backClickView;

  private View timerClickView;

  private View onOkClickView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description passed here names both the field and the method that depend on this id, and
    // is used in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    // The three clickable views are kept in their own fields so unbind can still remove their
    // listeners after the activity's fields are nulled.
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accout = Utils.findRequiredViewAsType(source, R.id.accout, "field 'accout'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timer, "field 'timer' and method 'onViewClicked'");
    target.timer = Utils.castView(view, R.id.timer, "field 'timer'", TextView.class);
    timerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onOk, "field 'onOk' and method 'onViewClicked'");
    target.onOk = Utils.castView(view, R.id.onOk, "field 'onOk'", Button.class);
    onOkClickView = view;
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
    RegisterActivity target = this.target;
    // A second call fails here because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.accout = null;
    target.password = null;
    target.code = null;
    target.line1 = null;
    target.timer = null;
    target.onOk = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    timerClickView.setOnClickListener(null);
    timerClickView = null;
    onOkClickView.setOnClickListener(null);
    onOkClickView = null;
  }
}
