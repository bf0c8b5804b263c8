/*
 * Fills BookSystemCatalogueFragment's six view fields from an inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type;
 * findRequiredViewAsType throws, naming the quoted field, if the view is missing or of another
 * type. unbind drops the fragment reference and then nulls each field, and it may run only once.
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

public class BookSystemCatalogueFragment_ViewBinding implements Unbinder {
  private BookSystemCatalogueFragment target;

  @UiThread
  public BookSystemCatalogueFragment_ViewBinding(BookSystemCatalogueFragment target, View source) {
    this.target = target;

    target.bookList = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'bookList'", RecyclerView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mCheckBox'", CheckBox.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'path'", TextView.class);
    target.last = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'last'", TextView.class);
    target.importBook = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'importBook'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a repeated call throws instead of silently
    // passing.
    BookSystemCatalogueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views from the destroyed layout.
    target.bookList = null;
    target.mCheckBox = null;
    target.path = null;
    target.last = null;
    target.importBook = null;
    target.loading = null;
  }
}
