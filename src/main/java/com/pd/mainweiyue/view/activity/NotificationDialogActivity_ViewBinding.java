/*
 * Connects NotificationDialogActivity to its layout. The constructor looks up the three content
 * views into the activity's fields and attaches a debounced click listener to four views. Each
 * listener forwards every tap to the activity's single onClick, which tells the views apart by id.
 * unbind reverses this, clearing the fields and listeners, and may run only once.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class NotificationDialogActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private NotificationDialogActivity target;

  /**
   * The four listener views are kept so that unbind can detach their listeners.
   */
  private View confirmClickView;

  private View cancelClickView;

  private View rootClickView;

  private View contentClickView;

  @UiThread
  public NotificationDialogActivity_ViewBinding(NotificationDialogActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationDialogActivity_ViewBinding(final NotificationDialogActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing view, or one of the wrong type, throws with the quoted
    // field name in the message.
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvBookDescription = Utils.findRequiredViewAsType(source, R.id.tvBookDescription, "field 'tvBookDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootview, "method 'onClick'");
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClick'");
    contentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDialogActivity target = this.target;
    // A second unbind call fails here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHome = null;
    target.tvBookName = null;
    target.tvBookDescription = null;

    // Detaching the listeners drops their references back to the activity.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;
    contentClickView.setOnClickListener(null);
    contentClickView = null;
  }
}
