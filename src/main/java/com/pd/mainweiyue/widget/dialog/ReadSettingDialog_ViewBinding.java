/*
 * Connects a ReadSettingDialog to the views of its inflated layout. The constructor finds each
 * required view by id, checks its type and stores it in the dialog's field. Four of those views
 * also get a debouncing click listener that forwards to target.onViewClicked, and they are kept in
 * this object's own fields. unbind then nulls every dialog field and clears those four listeners.
 * The constructor must run first. unbind may run only once, because a second call finds target
 * null and throws.
 */
package com.pd.mainweiyue.widget.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class ReadSettingDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null target marks the bindings as already released.
     */
    private ReadSettingDialog target;

    /**
     * Kept only so that unbind can remove the click listener from this view.
     */
    private View ivLineNormalView;
    private View ivLine1View;
    private View ivLine2View;
    private View ivLine3View;

    @UiThread
    public ReadSettingDialog_ViewBinding(final ReadSettingDialog target, View source) {
        this.target = target;

        // Reused for each clickable view: first found without a type, then cast, then given its
        // listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the field name, when the id
        // is missing or the view has another type.
        target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'mTvFontMinus'", TextView.class);
        target.mTvFont = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'mTvFont'", TextView.class);
        target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'mTvFontPlus'", TextView.class);
        target.mCbFontDefault = Utils.findRequiredViewAsType(source, R.id.read_setting_cb_font_default, "field 'mCbFontDefault'", CheckBox.class);
        target.mRbSimulation = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_simulation, "field 'mRbSimulation'", RadioButton.class);
        target.mRbCover = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_cover, "field 'mRbCover'", RadioButton.class);
        target.mRbSlide = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_slide, "field 'mRbSlide'", RadioButton.class);
        target.mRbNone = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_none, "field 'mRbNone'", RadioButton.class);
        target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_scroll, "field 'mRbScroll'", RadioButton.class);
        target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.read_setting_rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
        // The description also names onViewClicked, so a failure message mentions both the field
        // and the click method.
        view = Utils.findRequiredView(source, R.id.iv_line_normal, "field 'lineNormal' and method 'onViewClicked'");
        // This view must be a RadioButton, while the other three line views are cast to ImageView;
        // a mismatch makes castView throw.
        target.lineNormal = Utils.castView(view, R.id.iv_line_normal, "field 'lineNormal'", RadioButton.class);
        ivLineNormalView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable has run on
        // the main thread. A quick double tap therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view passed in lets onViewClicked tell the four views apart by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_line1, "field 'line1' and method 'onViewClicked'");
        target.line1 = Utils.castView(view, R.id.iv_line1, "field 'line1'", ImageView.class);
        ivLine1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_line2, "field 'line2' and method 'onViewClicked'");
        target.line2 = Utils.castView(view, R.id.iv_line2, "field 'line2'", ImageView.class);
        ivLine2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_line3, "field 'line3' and method 'onViewClicked'");
        target.line3 = Utils.castView(view, R.id.iv_line3, "field 'line3'", ImageView.class);
        ivLine3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Not clickable here, so it needs no stored view or listener.
        target.rb_valum_control = Utils.findRequiredViewAsType(source, R.id.cb_valum_control, "field 'rb_valum_control'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadSettingDialog target = this.target;
        // A second unbind, or one after the bindings were already released, fails here before
        // touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the target is marked as released before any of its fields are reset.
        this.target = null;

        // Nulling the fields means the dialog no longer holds the layout's views after unbinding.
        target.mTvFontMinus = null;
        target.mTvFont = null;
        target.mTvFontPlus = null;
        target.mCbFontDefault = null;
        target.mRbSimulation = null;
        target.mRbCover = null;
        target.mRbSlide = null;
        target.mRbNone = null;
        target.mRbScroll = null;
        target.mRgPageMode = null;
        target.lineNormal = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.rb_valum_control = null;

        // Each anonymous listener captures the dialog, so removing it also drops the view's
        // reference back to the dialog.
        ivLineNormalView.setOnClickListener(null);
        ivLineNormalView = null;
        ivLine1View.setOnClickListener(null);
        ivLine1View = null;
        ivLine2View.setOnClickListener(null);
        ivLine2View = null;
        ivLine3View.setOnClickListener(null);
        ivLine3View = null;
    }
}
