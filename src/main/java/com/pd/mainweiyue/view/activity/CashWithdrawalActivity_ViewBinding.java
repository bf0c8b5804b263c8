/*
 * Binds CashWithdrawalActivity. The constructor finds nine required views in the root, assigns
 * them to the activity's fields, and hooks tv_tosign, tv_apply and tv_record to the activity's
 * onClick through debouncing listeners. tv_tosign is both a field and a click target, so a single
 * lookup serves both. unbind undoes all of this and may run only once. The one-argument
 * constructor takes the window's decor view as the root, so the content layout must be set before
 * binding.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
  private CashWithdrawalActivity target;

  /**
   * The three click views are kept so that unbind can detach their listeners later.
   */
  private View signClickView;

  private View applyClickView;

  private View recordClickView;

  @UiThread
  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_num, "field 'rvContent'", RecyclerView.class);
    // The description string names both uses, so a failed lookup reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.tv_tosign, "field 'sign' and method 'onClick'");
    target.sign = Utils.castView(view, R.id.tv_tosign, "field 'sign'", TextView.class);
    signClickView = view;
    // Forwards the tap to onClick with the clicked view, so the switch on getId there picks the
    // action. Repeated taps that arrive too quickly are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balance'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'type'", RadioGroup.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll'", LinearLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tip'", TextView.class);
    // tv_apply and tv_record have no field, so they are looked up only to attach the click.
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClick'");
    applyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onClick'");
    recordClickView = view;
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
    CashWithdrawalActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.rvContent = null;
    target.sign = null;
    target.balance = null;
    target.type = null;
    target.name = null;
    target.account = null;
    target.ll = null;
    target.tip = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    signClickView.setOnClickListener(null);
    signClickView = null;
    applyClickView.setOnClickListener(null);
    applyClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
  }
}
