/*
 * Binds MainFragment's views from its inflated layout: the constructor finds each required view by
 * id, casts it into a fragment field, attaches a checked-change listener to the pattern checkbox
 * and a debouncing click listener to each of the fifteen ids in CLICK_IDS. Every checkbox change
 * goes to the fragment's onCheckedChange, and every tap goes to its onViewClicked. The binding
 * keeps the checkbox and the clickable views so that unbind can remove their listeners. unbind
 * clears the fragment's fields and this binding's references, and a second call throws.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each of these views gets its own listener, but every listener calls the same onViewClicked
   * with the tapped view. iv_user, tv_name and tv_balance also appear below as bound fields, so
   * those views are both stored and clickable.
   */
  private static final int[] CLICK_IDS = {R.id.rl_balance_record, R.id.rl_bond_wx_parent, R.id.rl_bond_phone_parent,
      R.id.rlSetting, R.id.rl_read_record, R.id.rl_cash_record, R.id.rl_sign_record, R.id.rl_feedback_item,
      R.id.rl_about_us_parent, R.id.rl_check_update, R.id.tv_edit, R.id.tv_name, R.id.iv_user, R.id.tv_balance,
      R.id.rl_welfare_task};

  /**
   * Parallel to CLICK_IDS: slot i holds the view found for CLICK_IDS[i], kept so unbind can detach
   * its listener.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  /**
   * Held as a plain View so unbind can still clear the listener after target.mPattern has been set
   * to null.
   */
  private View cbPatternView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type, and the quoted text names the field in that error.
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'signIn'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balance'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amount'", TextView.class);
    target.todayAmount = Utils.findRequiredViewAsType(source, R.id.tv_today_amount, "field 'todayAmount'", TextView.class);
    target.mTvBondWx = Utils.findRequiredViewAsType(source, R.id.tv_bond_wx, "field 'mTvBondWx'", TextView.class);
    target.mTvBondPhone = Utils.findRequiredViewAsType(source, R.id.tv_bond_phone, "field 'mTvBondPhone'", TextView.class);
    target.bookVoucher = Utils.findRequiredViewAsType(source, R.id.tv_today_book_voucher, "field 'bookVoucher'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'img2'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCheckUpdateText = Utils.findRequiredViewAsType(source, R.id.check_update_text, "field 'mCheckUpdateText'", TextView.class);
    target.mCheckUpdateLoading = Utils.findRequiredViewAsType(source, R.id.pb_check_update_loading, "field 'mCheckUpdateLoading'", ProgressBar.class);
    // Looked up once and reused for both the field and the listener, which is why the message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.cb_pattern, "field 'mPattern' and method 'onCheckedChange'");
    target.mPattern = Utils.castView(view, R.id.cb_pattern, "field 'mPattern'", CheckBox.class);
    cbPatternView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state of the box.
        target.onCheckedChange(p0, p1);
      }
    });
    for (int i = 0; i < CLICK_IDS.length; i++) {
      view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // The debouncing listener drops a repeat tap that arrives before the previous one has been
      // handled, so a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A cleared target means unbind already ran, so a second call fails here instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so even a partly finished unbind counts as done.
    this.target = null;

    target.mIvUser = null;
    target.signIn = null;
    target.mTvName = null;
    target.balance = null;
    target.amount = null;
    target.todayAmount = null;
    target.mTvBondWx = null;
    target.mTvBondPhone = null;
    target.bookVoucher = null;
    target.img1 = null;
    target.img2 = null;
    target.mSwipeRefreshLayout = null;
    target.mCheckUpdateText = null;
    target.mCheckUpdateLoading = null;
    target.mPattern = null;

    ((CompoundButton) cbPatternView).setOnCheckedChangeListener(null);
    cbPatternView = null;
    // The constructor fills every slot, so on the first unbind no entry is null.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
