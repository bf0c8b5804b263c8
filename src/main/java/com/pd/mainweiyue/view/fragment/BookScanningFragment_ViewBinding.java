/*
 * Fills BookScanningFragment's four view fields from an inflated layout and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type;
 * findRequiredViewAsType throws, naming the quoted field, if the view is missing or of another
 * type. unbind may run only once per binding.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class BookScanningFragment_ViewBinding implements Unbinder {
  private BookScanningFragment target;

  @UiThread
  public BookScanningFragment_ViewBinding(BookScanningFragment target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mCheckBox'", CheckBox.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.importBook = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'importBook'", TextView.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'bookList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookScanningFragment target = this.target;
    // A null target means unbind already ran; the reference is cleared before the fields, so a
    // second call fails at once instead of nulling anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.loading = null;
    target.importBook = null;
    target.bookList = null;
  }
}
