/*
 * Connects PersonInfoActivity to its layout. Views that the activity keeps in fields are looked up
 * and cast to their declared types. Six views also get a debounced listener that forwards taps to
 * onViewClicked, where the activity branches by view id. tv_userName_parent and rl_userSex_parent
 * only receive listeners and fill no field. unbind undoes every step and may run only once.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding has already been undone.
   */
  private PersonInfoActivity target;

  /**
   * References to the six clickable views, kept only so that unbind can remove their listeners.
   */
  private View backClickView;

  private View userClickView;

  private View birthdayClickView;

  private View locationClickView;

  private View nameClickView;

  private View sexClickView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Searches from the window's decor view, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the view is found once and then cast
    // with castView, which throws with the quoted description if the type does not match. The same
    // instance then receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'mIvUser' and method 'onViewClicked'");
    target.mIvUser = Utils.castView(view, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    userClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views are only displayed: each gets a required lookup with a type check and no
    // listener.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    target.mTvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_userSex, "field 'mTvUserSex'", TextView.class);
    target.mTvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_userBirthday, "field 'mTvUserBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_userBirthday_parent, "field 'rlUserBirthdayParent' and method 'onViewClicked'");
    target.rlUserBirthdayParent = Utils.castView(view, R.id.rl_userBirthday_parent, "field 'rlUserBirthdayParent'", RelativeLayout.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_location_parent, "field 'rlLocationParent' and method 'onViewClicked'");
    target.rlLocationParent = Utils.castView(view, R.id.rl_location_parent, "field 'rlLocationParent'", RelativeLayout.class);
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_userName_parent, "method 'onViewClicked'");
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userSex_parent, "method 'onViewClicked'");
    sexClickView = view;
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
    PersonInfoActivity target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to these views.
    target.ivBack = null;
    target.mIvUser = null;
    target.mTvUserName = null;
    target.mTvUserSex = null;
    target.mTvUserBirthday = null;
    target.rlUserBirthdayParent = null;
    target.mTvLocation = null;
    target.rlLocationParent = null;

    // Removing each listener drops the view's reference back to the activity through its
    // onViewClicked forwarding.
    backClickView.setOnClickListener(null);
    backClickView = null;
    userClickView.setOnClickListener(null);
    userClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    sexClickView.setOnClickListener(null);
    sexClickView = null;
  }
}
