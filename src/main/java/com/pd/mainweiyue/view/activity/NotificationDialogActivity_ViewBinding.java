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
  private View view7f08029d;

  private View view7f08029a;

  private View view7f080137;

  private View view7f080102;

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
    view7f08029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f08029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootview, "method 'onClick'");
    view7f080137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClick'");
    view7f080102 = view;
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
    view7f08029d.setOnClickListener(null);
    view7f08029d = null;
    view7f08029a.setOnClickListener(null);
    view7f08029a = null;
    view7f080137.setOnClickListener(null);
    view7f080137 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
  }
}
