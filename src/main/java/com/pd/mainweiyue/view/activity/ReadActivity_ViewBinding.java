/*
 * Binds ReadActivity's view fields to views found under a root view, and routes ten clickable
 * views to its onViewClicked method through ButterKnife helpers. The one-argument constructor uses
 * the activity window's decor view as that root, and the two-argument form does the lookups.
 * unbind is meant to run once: it nulls every bound field on the activity and removes each click
 * listener, so the activity no longer holds the views and the views no longer hold the activity.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.PageView;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.VerticalSeekbar;

public class ReadActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields receive the views. unbind sets it to null, which also marks the
     * binding as already cleared.
     */
    private ReadActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener, even where the activity has
     * no field for it, as with the theme view.
     */
    private View readTvCategoryView;
    private View readTvNightModeView;
    private View readTvPreChapterView;
    private View readTvNextChapterView;
    private View readTvSettingView;
    private View tvRetryView;
    private View ivReadGuideView;
    private View tvDetailView;
    private View rlBackView;
    private View readTvThemeView;

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target) {
        // Lookups start from the decor view, so every id must already be in the window content,
        // meaning this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadActivity_ViewBinding(final ReadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.mPvReadPage = Utils.findRequiredViewAsType(source, R.id.pv_read_page, "field 'mPvReadPage'", PageView.class);
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        // Clickable views are first found as a plain View, then cast for the activity field, and
        // the same View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.read_tv_category, "field 'mReadTvCategory' and method 'onViewClicked'");
        target.mReadTvCategory = Utils.castView(view, R.id.read_tv_category, "field 'mReadTvCategory'", TextView.class);
        readTvCategoryView = view;
        // DebouncingOnClickListener guards against near-simultaneous repeat clicks. All ten views
        // share one onViewClicked handler, which must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_tv_night_mode, "field 'mReadTvNightMode' and method 'onViewClicked'");
        target.mReadTvNightMode = Utils.castView(view, R.id.read_tv_night_mode, "field 'mReadTvNightMode'", TextView.class);
        readTvNightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mReadDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mReadDlSlide'", DrawerLayout.class);
        target.mReadLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mReadLlBottomMenu'", LinearLayout.class);
        target.mReadTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mReadTvPageTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter' and method 'onViewClicked'");
        target.mReadTvPreChapter = Utils.castView(view, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter'", TextView.class);
        readTvPreChapterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mReadSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mReadSbChapterProgress'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter' and method 'onViewClicked'");
        target.mReadTvNextChapter = Utils.castView(view, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter'", TextView.class);
        readTvNextChapterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'mReadTvSetting' and method 'onViewClicked'");
        target.mReadTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'mReadTvSetting'", TextView.class);
        readTvSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
        target.iv_nonet_bg = Utils.findRequiredViewAsType(source, R.id.iv_nonet_bg, "field 'iv_nonet_bg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tv_retry' and method 'onViewClicked'");
        target.tv_retry = Utils.castView(view, R.id.tv_retry, "field 'tv_retry'", TextView.class);
        tvRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_read_guide, "field 'ivReadGuide' and method 'onViewClicked'");
        target.ivReadGuide = Utils.castView(view, R.id.iv_read_guide, "field 'ivReadGuide'", ImageView.class);
        ivReadGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
        target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        tvDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
        target.ll_no_net = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'll_no_net'", LinearLayout.class);
        target.rcv_content = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcv_content'", RecyclerView.class);
        // The field's declared type must be VerticalSeekbar. A different widget under this id
        // would fail the type check at bind time.
        target.bar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'bar'", VerticalSeekbar.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
        target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fl_ad_parent = Utils.findRequiredViewAsType(source, R.id.fl_ad_parent, "field 'fl_ad_parent'", FrameLayout.class);
        target.rl_top_menu = Utils.findRequiredViewAsType(source, R.id.rl_top_menu, "field 'rl_top_menu'", LinearLayout.class);
        // Binds only a listener: the description names a method but no field, so the activity
        // keeps no reference to this view.
        view = Utils.findRequiredView(source, R.id.read_tv_theme, "method 'onViewClicked'");
        readTvThemeView = view;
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
        ReadActivity target = this.target;
        // A second call fails immediately rather than quietly repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field resets makes any later unbind call hit the check above.
        this.target = null;

        // Nulling the fields lets the views be collected even if the activity object outlives its
        // layout.
        target.mPvReadPage = null;
        target.mTvToolbarTitle = null;
        target.mReadTvCategory = null;
        target.mReadTvNightMode = null;
        target.mReadDlSlide = null;
        target.mReadLlBottomMenu = null;
        target.mReadTvPageTip = null;
        target.mReadTvPreChapter = null;
        target.mReadSbChapterProgress = null;
        target.mReadTvNextChapter = null;
        target.mReadTvSetting = null;
        target.mBannerContainer = null;
        target.iv_nonet_bg = null;
        target.tv_retry = null;
        target.ivReadGuide = null;
        target.tvDetail = null;
        target.multipleStatusView = null;
        target.ll_no_net = null;
        target.rcv_content = null;
        target.bar = null;
        target.rl_back = null;
        target.fl_ad_parent = null;
        target.rl_top_menu = null;

        // Each listener reaches the activity through target, so removing it breaks that reference
        // from the view side as well.
        readTvCategoryView.setOnClickListener(null);
        readTvCategoryView = null;
        readTvNightModeView.setOnClickListener(null);
        readTvNightModeView = null;
        readTvPreChapterView.setOnClickListener(null);
        readTvPreChapterView = null;
        readTvNextChapterView.setOnClickListener(null);
        readTvNextChapterView = null;
        readTvSettingView.setOnClickListener(null);
        readTvSettingView = null;
        tvRetryView.setOnClickListener(null);
        tvRetryView = null;
        ivReadGuideView.setOnClickListener(null);
        ivReadGuideView = null;
        tvDetailView.setOnClickListener(null);
        tvDetailView = null;
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        readTvThemeView.setOnClickListener(null);
        readTvThemeView = null;
    }
}
