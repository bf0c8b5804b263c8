/*
 * Connects FeedBackActivity's annotated fields to views found under a root view and forwards
 * clicks on the submit button and the back arrow to onViewClicked; unbind undoes all of this.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.FlowLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View submitClickView;

  private View backClickView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the activity window's decor view as the root, so the content view must already be set,
    // as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws an error naming the
    // quoted field instead of leaving the field null.
    target.mFlowParent = Utils.findRequiredViewAsType(source, R.id.flow_parent, "field 'mFlowParent'", FlowLayout.class);
    target.mFeedbackPhoto = Utils.findRequiredViewAsType(source, R.id.rv_feedback_photo, "field 'mFeedbackPhoto'", RecyclerView.class);
    target.mDescribeSize = Utils.findRequiredViewAsType(source, R.id.et_feedback_describe_size, "field 'mDescribeSize'", TextView.class);
    target.mDescribeContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_describe_content, "field 'mDescribeContent'", EditText.class);
    target.mPhotoSize = Utils.findRequiredViewAsType(source, R.id.tl_feedback_photo_size, "field 'mPhotoSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitClickView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoneContent = Utils.findRequiredViewAsType(source, R.id.et_phone_content, "field 'mPhoneContent'", EditText.class);
    target.mQqContent = Utils.findRequiredViewAsType(source, R.id.et_qq_content, "field 'mQqContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backClickView = view;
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
    FeedBackActivity target = this.target;
    // Clearing target first makes a second unbind throw; the stored click views let both listeners
    // be removed so they no longer hold the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowParent = null;
    target.mFeedbackPhoto = null;
    target.mDescribeSize = null;
    target.mDescribeContent = null;
    target.mPhotoSize = null;
    target.tvSubmit = null;
    target.mPhoneContent = null;
    target.mQqContent = null;

    submitClickView.setOnClickListener(null);
    submitClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
