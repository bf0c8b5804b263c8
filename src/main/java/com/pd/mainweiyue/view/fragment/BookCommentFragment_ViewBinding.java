/*
 * Connects BookCommentFragment to its layout: the constructor looks up the required
 * multipleStatusView in the given root view and assigns it to the fragment, and unbind clears that
 * field and the target, so a second unbind call throws.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

public class BookCommentFragment_ViewBinding implements Unbinder {
  private BookCommentFragment target;

  @UiThread
  public BookCommentFragment_ViewBinding(BookCommentFragment target, View source) {
    this.target = target;

    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'mMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultipleStatusView = null;
  }
}
