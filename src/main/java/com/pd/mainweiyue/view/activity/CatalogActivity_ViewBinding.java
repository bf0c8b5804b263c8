/*
 * Binds CatalogActivity's annotated view fields to the views in its layout and wires the back
 * button to onViewClicked; unbind undoes both. The constructor must run after the layout is set,
 * and unbind may run only once.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.VerticalSeekbar;

public class CatalogActivity_ViewBinding implements Unbinder {
    private CatalogActivity target;

    private View rlBackView;

    @UiThread
    public CatalogActivity_ViewBinding(CatalogActivity target) {
        // Binds against the window's decor view, so the whole content hierarchy is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CatalogActivity_ViewBinding(final CatalogActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTopAlpha = Utils.findRequiredViewAsType(source, R.id.ll_top_alpha, "field 'llTopAlpha'", RelativeLayout.class);
        target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rcv_content = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcv_content'", RecyclerView.class);
        target.bar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'bar'", VerticalSeekbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        rlBackView = view;
        // Debounced listener, so a repeated click arriving before the first is handled is ignored;
        // a click finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CatalogActivity target = this.target;
        // target doubles as the bound flag, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llTopAlpha = null;
        target.multipleStatusView = null;
        target.swipeRefreshLayout = null;
        target.rcv_content = null;
        target.bar = null;

        // Clears the listener so the view no longer holds the activity.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
