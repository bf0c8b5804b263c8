/*
 * Runs the book reading screen. A PageView and its PageLoader render the pages, and this activity
 * arranges menus, a chapter catalogue drawer, brightness, a wake lock, ads and reading statistics
 * around them. onCreate binds views and DAOs and calls initView, which builds the catalogue
 * adapter and registers the PageLoader callbacks. The first onResume then calls initData, which
 * opens a local book or loads a network book and requests ad configuration. Server catalogues
 * arrive through loadChapter, are saved to greenDAO on a worker thread in toChapterPos, and are
 * copied into mPageLoader.mChapterList on the UI thread. Reading time is kept both as an in-memory
 * total saved in onDestroy and as a tag-2 StatisticBean row that onResume and onPause update and
 * the next onCreate uploads.
 */
package com.pd.mainweiyue.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.listener.OnItemClickListener;
import com.freelib.multiitem.listener.OnLoadMoreListener;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnBannerAdLoadCallBack;
import com.pd.mainweiyue.model.AdContentBean;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.PageLoader;
import com.pd.mainweiyue.page.PageView;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.bean.StatisticBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.page.greendao.dao.StatisticBeanDao;
import com.pd.mainweiyue.page.pageanimation.HorizonPageAnim;
import com.pd.mainweiyue.page.pageanimation.PageAnimation;
import com.pd.mainweiyue.page.pageinterface.IBookChapters;
import com.pd.mainweiyue.receiver.NetConnectChangedReceiver;
import com.pd.mainweiyue.receiver.OnNetChangeListener;
import com.pd.mainweiyue.util.BrightnessUtils;
import com.pd.mainweiyue.util.ComUtils;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.NetUtil;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.bar.StatusBarUtils;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.view.holder.BookCatlogReadHolder;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.NoNetworkTipDialog;
import com.pd.mainweiyue.widget.VerticalSeekbar;
import com.pd.mainweiyue.widget.dialog.AddBookRackDialog;
import com.pd.mainweiyue.widget.dialog.LightAndThemeDialog;
import com.pd.mainweiyue.widget.dialog.ReadSettingDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 阅读页
 */

public class ReadActivity extends FragmentActivity implements IBookChapters, AddBookRackDialog.OnAddBookRackCallBack {
    private static final String TAG = "ReadActivity";
    /**
     * Fragment tag used to look up the add-to-shelf dialog before a new one is created, so
     * repeated back presses reuse a single attached instance.
     */
    private static final String TAG_ADD_BOOKRACK_DIALOG = "tag_add_bookrack_dialog";
    public static final int REQUEST_MORE_SETTING = 1;
    /**
     * Intent flag read in initView; when it is false for a non-local book, initData replaces the
     * passed BookBean with the stored row of the same id and may fill the catalogue from the cache
     * while offline.
     */
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    /**
     * Intent key for the Serializable BookBean read in initView; getBookState uses the same key to
     * pass the fetched book to the detail screen.
     */
    public static final String EXTRA_COLL_BOOK = "data";
    /**
     * Tag showNoNetworkTipDialog uses to find an already attached no-network dialog, so a second
     * one is never added on top of it.
     */
    public static final String TAG_NO_NETWORK_DIALOG = "TAG_MODIFY_NO_NETWORK_DIALOG";
    /**
     * Page view that owns the PageLoader and the page animation; onKeyDown drives
     * mPvReadPage.mPageAnim directly to turn pages from the volume keys.
     */
    @BindView(R.id.pv_read_page)
    PageView mPvReadPage;
    /**
     * Menu slide animations, loaded lazily by initMenuAnim on the first toggleMenu call; a null
     * mTopInAnim means none are loaded yet.
     */
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.read_tv_category)
    TextView mReadTvCategory;
    @BindView(R.id.read_tv_night_mode)
    TextView mReadTvNightMode;
    /**
     * Catalogue drawer; initView locks it closed so it cannot be swiped open, and only the
     * category button opens it.
     */
    @BindView(R.id.read_dl_slide)
    DrawerLayout mReadDlSlide;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mReadLlBottomMenu;
    @BindView(R.id.read_tv_page_tip)
    TextView mReadTvPageTip;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mReadTvPreChapter;
    /**
     * Seek bar over the pages of the current chapter: its max is the last page index, onPageChange
     * moves its progress, and releasing it jumps with skipToPage.
     */
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mReadSbChapterProgress;
    @BindView(R.id.read_tv_next_chapter)
    TextView mReadTvNextChapter;
    @BindView(R.id.read_tv_setting)
    TextView mReadTvSetting;
    /**
     * Bottom banner slot filled by loadBottomBannerAd; showAd switches it against fl_ad_parent so
     * that method never leaves both ad areas visible.
     */
    @BindView(R.id.bannerContainer)
    FrameLayout mBannerContainer;
    /**
     * Both dialogs act on the same mPageLoader; hideReadMenu and onBackPressed dismiss whichever
     * is showing before other touch or back handling runs.
     */
    private LightAndThemeDialog mLightAndThemeDialog;
    private ReadSettingDialog mSettingDialog;
    private PageLoader mPageLoader;
    /**
     * Created lazily by setSeekBarDismiss; the same Runnable instance is reused so
     * cancelSeekBarDismiss can drop every pending hide with one removeCallbacks call.
     */
    private Handler mHandler;
    private NetConnectChangedReceiver mNetBroadcastReceiver;
    private Runnable mRunnable;
    private ReadSettingManager mSettingManager;
    @BindView(R.id.iv_nonet_bg)
    ImageView iv_nonet_bg;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    /**
     * Set by the adPostion callback, true only when the gap between the ad top and the last text
     * line exceeds 400 dp; this is separate from mPageLoader.isShowAd, which controls the bottom
     * banner layout.
     */
    private boolean isShowAd;
    /**
     * Top offset in pixels from adPostion, truncated to int and applied as the top margin of
     * fl_ad_parent in showAd.
     */
    private int adTop;

    /**
     * Guide overlay shown only on the first launch, according to the "guide" preference, and
     * hidden by a tap on it.
     */
    @BindView(R.id.iv_read_guide)
    ImageView ivReadGuide;

    /**
     * greenDAO accessors taken from the application DaoSession in onCreate; they read and write
     * the book row, cached chapters and the saved reading position.
     */
    BookBeanDao bookBeanDao;
    BookChapterBeanDao bookChapterBeanDao;
    /**
     * Last no-network dialog fragment found or created, kept so the isAdded check refers to the
     * instance that may already be attached.
     */
    Fragment fragmentDialog;

    /**
     * 接收电池信息和时间更新的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The scale extra is not read; the raw level, or 0 when the extra is missing, goes
                // straight to updateBattery.
                int level = intent.getIntExtra("level", 0);
                //设置电池
                mPageLoader.updateBattery(level);
            }
            // 监听分钟的变化
            else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };


    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.ll_no_net)
    LinearLayout ll_no_net;


    /**
     * Catalogue list inside the drawer, laid out by the GridLayoutManager from setCategory; the
     * casts to LinearLayoutManager elsewhere work because GridLayoutManager extends it.
     */
    @BindView(R.id.rcv_content)
    RecyclerView rcv_content;

    /**
     * Vertical fast-scroll bar for the catalogue, treated as a 0 to 100 range: setBar maps its
     * progress to an item index and back, and hides it 2 seconds after scrolling or touching
     * stops.
     */
    @BindView(R.id.seekbar)
    VerticalSeekbar bar;

    /**
     * String form of the book id, used for the add-to-shelf request and stored in the statistic
     * row.
     */
    private String mBookId;


    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    /**
     * Container for the end-of-chapter banner; showAd positions it by setting its RelativeLayout
     * top margin to adTop.
     */
    @BindView(R.id.fl_ad_parent)
    FrameLayout fl_ad_parent;

    /**
     * Top menu; its visibility is the state that toggleMenu, hideReadMenu and onBackPressed test
     * to decide whether the menus are open.
     */
    @BindView(R.id.rl_top_menu)
    LinearLayout rl_top_menu;
    /*************************
     * 广告
     ***********************/
    private AdContentBean mBottomBannerBean;
    /**
     * Ad slot configs parsed in the success callback of getAdContent; each stays null until then,
     * and showAd and showTurnAd check for null or a missing appid before using them.
     */
    private AdContentBean mEndChapterInsertBean;
    private AdContentBean mTurnPageBean;
    private AdContentBean mEndPageBanner;
    /**
     * Static, so one value is shared by every instance of this activity; it is taken from
     * turn_page_config.page_num and reset to 0 when no turn-page ad with an appid is configured.
     */
    public static int turnAdPageNum;
    private int mAdPageNums = -1;
    /**
     * Screen width in pixels, measured in initView; used as the default ad width and as the base
     * for default ad heights.
     */
    private int screenWidth;

    private BaseItemAdapter adapter;
    /**
     * Backing list shared with the adapter through setDataItems; it holds BookChapterBean objects,
     * and every change is followed by notifyDataSetChanged.
     */
    private ArrayList<Object> dataList;
    private MyLoadMoreHolder loadMoreManager;
    /**
     * Gate for catalogue paging: loadChapter opens it when a response arrives, and onLoadMore
     * closes it before requesting the next page, so scroll events during a request start no
     * further requests.
     */
    private boolean isLoadingMore;
    /**
     * Catalogue row holder whose chapter id marks the highlighted chapter; toChapterPos and
     * toChapterPosObj search dataList for this id.
     */
    BookCatlogReadHolder bookCatlogHolder;


    /**
     * Page number sent with the catalogue request; page 0 clears dataList before the results are
     * added.
     */
    private int mCurPage;

    /**
     * Starting chapter id from the "cid" extra, or -1 when the extra is missing; initData passes
     * it to loadNetBook.
     */
    private long chapterId;
    BookChapterBean bookChapterBean;
    OkHttpUtils okHttpUtils;
    private boolean isCollected = false;
    /**
     * Copy of the night-mode setting, flipped by the night button and read by toggleNightMode and
     * setBgColor.
     */
    private boolean isNightMode = false;
    /**
     * Always set true in initView; it gates whether showSystemBar and hideSystemBar also touch the
     * navigation bar.
     */
    private boolean isFullScreen = false;
    /**
     * Makes initData run only on the first onResume, after onCreate has built every view and field
     * it needs.
     */
    private boolean isLoadData = false;

    /**
     * Catalogue position worked out from list scrolling or from the fast-scroll bar.
     */
    private int item;
    /**
     * True while a finger is down on the fast-scroll bar: bar changes then scroll the list, and
     * list scrolling stops overwriting the bar progress, so the two do not drive each other in a
     * loop.
     */
    private boolean barMove;

    /**
     * Order matters here: the DAOs come first, then initView reads the intent book, creates
     * dataList and the adapter and sets mBookId; the catalogue check and the statistic setup below
     * depend on all of these.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        Log.e(TAG, "onCreate: " + System.currentTimeMillis());
        Log.i(TAG, "onCreate4 read: " + Thread.currentThread().getId());
        ButterKnife.bind(this);
        DaoSession daoSession = ((MyApplacation) getApplication()).getDaoSession();
        bookChapterBeanDao = daoSession.getBookChapterBeanDao();
        bookBeanDao = daoSession.getBookBeanDao();
        // Cleared so the first onResume calls initData.
        isLoadData = false;
        mSettingManager = ReadSettingManager.getInstance();
        // Separate HTTP helper used only by upAdStatistic for ad reports.
        okHttpUtilsAd = new OkHttpUtils();
        okHttpUtilsAd.init(null);

        // A BookChapterBean passed as "cid" picks the starting chapter by its id; without it, -1
        // reaches loadNetBook.
        if (getIntent().getSerializableExtra("cid") != null) {
            bookChapterBean = (BookChapterBean) getIntent().getSerializableExtra("cid");
            chapterId = bookChapterBean.getId();
        } else {
            chapterId = -1L;
        }
        mCurPage = 0;
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, true);
        initView();


        // First run only: the guide is shown and the "guide" preference set to 1, so every later
        // launch hides it.
        if (SharedPreUtils.getInstance().getInt("guide", 0) == 0) {
            ivReadGuide.setVisibility(View.VISIBLE);
            SharedPreUtils.getInstance().putInt("guide", 1);
        } else {
            ivReadGuide.setVisibility(View.GONE);
        }
        // An empty catalogue is fetched from page 0 only when online and only for books that are
        // neither local nor downloaded; offline, initData fills it from the cache instead.
        if (dataList.size() == 0) {
            mCurPage = 0;
            if (NetUtil.isNetworkConnected(this)) {
                if (!mCollBook.getIsLocal() && mCollBook.getIsDownloaded() != 1) {
                    loadChapter();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }

        // Network changes are received from here until onDestroy unregisters the receiver.
        registerNetChangeReceiver();

        // The statistic row with tag 2 carries reading seconds from one session to the next: with
        // no row, a fresh one is created for this book; otherwise statisticBook uploads time a
        // previous session recorded and resets the row.
        statisticDao = daoSession.getStatisticBeanDao();
        StatisticBean statisticBean = getStatisticBook();
        if (statisticBean == null) {

            StatisticBean bean = new StatisticBean();
            bean.setId(2L);
            bean.setTag(2);
            bean.setBook_id(mBookId);
            statisticDao.insertOrReplace(bean);
            LogUtils.e("read statistic oncreate size:" + statisticDao.queryBuilder().list().toString());
        } else {
            statisticBook(statisticBean);
        }
    }

    /**
     * Adds the no-network dialog only when it is not already attached under its tag.
     * commitAllowingStateLoss lets the call run from network callbacks even after the activity
     * state was saved, with the transaction possibly lost on restore.
     */
    private void showNoNetworkTipDialog() {
        fragmentDialog = getSupportFragmentManager().findFragmentByTag(TAG_NO_NETWORK_DIALOG);
        if (fragmentDialog == null) {
            fragmentDialog = new NoNetworkTipDialog();
        }
        if (!fragmentDialog.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(fragmentDialog, TAG_NO_NETWORK_DIALOG);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Builds everything that depends on the intent BookBean: the local and downloaded flags, the
     * PageLoader, drawer, dialogs, catalogue adapter through setCategory, receivers, brightness,
     * wake lock, and the PageLoader, seek bar and touch callbacks. It must run before any code
     * reads mCollBook, dataList or mPageLoader.
     */
    @SuppressLint("InvalidWakeLockTag")
    protected void initView() {

        mCollBook = (BookBean) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);

        isNightMode = ReadSettingManager.getInstance().isNightMode();
        isFullScreen = true;
        // isLocalBook is true for downloaded books as well as local files; initData uses it to
        // skip ads, and the drawer uses index-based scrolling for both.
        if (mCollBook.getIsDownloaded() == 1 || mCollBook.getIsLocal()) {
            isLocalBook = true;
        } else {
            isLocalBook = false;
        }

        if (mCollBook.getIsLocal()) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
        }

        mBookId = String.valueOf(mCollBook.getId());
        mTvToolbarTitle.setText(mCollBook.getName());
        // The loader type depends on whether the book is a local file; isShowAd starts false and
        // only getAdContent turns it on.
        mPageLoader = mPvReadPage.getPageLoader(mCollBook.getIsLocal());
        mPageLoader.isShowAd = false;

        mReadDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mReadDlSlide.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Highlights the current chapter and scrolls to it. Online books search dataList
                // by chapter id on a worker thread in toChapterPosObj; local and downloaded books
                // use the chapter index directly, so in that branch the holder id is set to the
                // index rather than a database id.
                bookCatlogHolder.setChapterId(mPageLoader.getChapterPosId());
                if (!mCollBook.getIsLocal() && mCollBook.getIsDownloaded() != 1) {
                    isLocalBook = false;
                    if (dataList != null && dataList.size() > 0) {
                        toChapterPosObj(dataList);
                    }
                } else {
                    Log.e("readset", "initView: ");
                    isLocalBook = true;
                    rcv_content.scrollToPosition((int) mPageLoader.getChapterPos());
                    bookCatlogHolder.setChapterId(mPageLoader.getChapterPos());
                    ((LinearLayoutManager) rcv_content.getLayoutManager()).scrollToPositionWithOffset((int) mPageLoader.getChapterPos(), 0);
                }

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Log.e("DrawerListener", "onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.e("DrawerListener", "onDrawerStateChanged");
            }
        });

        mSettingDialog = new ReadSettingDialog(this, mPageLoader);
        mLightAndThemeDialog = new LightAndThemeDialog(this, mPageLoader);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        LogUtils.e("screenwidth:" + screenWidth);

        // setCategory must come before the listeners below, since onChapterChange,
        // onCategoryFinish and setBar use bookCatlogHolder, adapter and dataList.
        setCategory();
        toggleNightMode();
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, intentFilter);
        // 初始化亮度
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            this.setScreenBrightness();
        } else {
            BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
        }
        //初始化屏幕常亮类
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause, so the screen is kept on, possibly dimmed,
        // while the activity is in the foreground.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");

        initTopMenu();
        //各种回调
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // Runs on each chapter switch: updates the highlight, shows the no-network dialog when
            // offline and reason is non-zero, resizes the page seek bar and reports the read
            // chapter at most about once per second.
            @Override
            public void onChapterChange(long pos, int reason) {
                setCategorySelect(pos);
                Log.e("skip", "onChapterChange  ======  " + pos);
                if (!NetUtil.isNetworkConnected(ReadActivity.this)) {
                    if (reason != 0) {
                        showNoNetworkTipDialog();
                    }

                }
                // max is the last page index: a 12-page chapter gives 11, and with no prepared
                // page list it stays 0.
                int max = 0;
                if (mPageLoader.mCurPageList != null && mPageLoader.mCurPageList.size() != 0) {
                    //只有在当前 page 被 prepare 之后才能获取
                    max = mPageLoader.mCurPageList.size() - 1;
                }
                mReadSbChapterProgress.setEnabled(true);
                mReadSbChapterProgress.setMax(max);
                mReadSbChapterProgress.setProgress(0);


                // Throttle: a report goes out only when more than 1000 ms passed since the last
                // one. chapterChangeTime starts at 0, so the first change always reports; after a
                // report at T, a change at T+400 ms is skipped and one at T+1200 ms reports again.
                if (new Date().getTime() - chapterChangeTime > 1000L) {
                    chapterChangeTime = new Date().getTime();
                    int chapterPosId = (int) mPageLoader.getChapterPosId();
                    // Downloaded books report the database id of the chapter at that list
                    // position, and nothing when the position is past the list end; online books
                    // report getChapterPosId itself; local books report nothing.
                    if (mCollBook.getIsDownloaded() == 1) {
                        if (chapterPosId < mPageLoader.mChapterList.size()) {
                            sendRead(String.valueOf(mPageLoader.mChapterList.get(chapterPosId).getId()));
                        }
                    } else if (!mCollBook.getIsLocal()) {
                        sendRead(String.valueOf(chapterPosId));
                    }
                }
            }

            // While the chapter is loading or has failed, the page seek bar is disabled;
            // onChapterChange enables it again.
            @Override
            public void onLoadChapter(List<BookChapterBean> chapters, int pos) {
                setCategorySelect(mPageLoader.getChapterPosId());
                //正在加载、加载失败
                if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING || mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
                    mReadSbChapterProgress.setEnabled(false);
                }
                mReadTvPageTip.setVisibility(View.GONE);
                mReadSbChapterProgress.setProgress(0);
            }

            // Only local and downloaded books take their catalogue from the loader, highlighting
            // the saved read_pos; online catalogues come from loadChapter instead.
            @Override
            public void onCategoryFinish(List<BookChapterBean> chapters) {
                if (mCollBook.getIsLocal() || mCollBook.getIsDownloaded() == 1) {
                    dataList.clear();
                    dataList.addAll(chapters);
                    bookCatlogHolder.setChapterId(mCollBook.getRead_pos());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageCountChange(int count) {
            }

            // The progress update is posted to the seek bar's queue so it runs on the UI thread.
            // Online with a bottom banner config, the banner reloads on pages 5, 10, 15 and so on,
            // never on page 0; offline or without config the banner slot is hidden.
            @Override
            public void onPageChange(final int pos) {
                LogUtils.e("onPageChange:" + pos);
                mReadSbChapterProgress.post(() -> mReadSbChapterProgress.setProgress(pos));
                if (NetUtil.isNetworkConnected(ReadActivity.this) && mBottomBannerBean != null) {
                    if (pos % 5 == 0 && pos != 0) {
                        LogUtils.e("onPageChange ============");
                        Log.e("swtinf", "onPageChange: loadBottomBannerAd");
                        loadBottomBannerAd();
                    }
                } else {
                    mBannerContainer.setVisibility(View.GONE);
                }
            }

            // The log prints the previous values before they are replaced. Example: if dpToPx(400)
            // returns 1050, lastLineTop 1800 and adTop 600 differ by 1200, which is over 1050, so
            // isShowAd becomes true.
            @Override
            public void adPostion(float adTop, int lastLineTop) {
                Log.e("PageChange", "adPostion=======" + isShowAd + "   " + ReadActivity.this.adTop);
                isShowAd = ((lastLineTop - adTop) > ScreenUtils.dpToPx(400)) ? true : false;
                ReadActivity.this.adTop = (int) adTop;
            }

            // Shows the end-of-chapter banner in fl_ad_parent at adTop only when isShowAd is true,
            // pos is non-zero, the banner config has an appid and the device is online. In every
            // other case fl_ad_parent is emptied and hidden and the bottom banner slot made
            // visible again.
            @Override
            public void showAd(int pos) {
                LogUtils.e("showAd:" + pos);
                if (isShowAd && pos != 0) {
                    if (mEndPageBanner == null || mEndPageBanner.getAppid() == null || !NetUtil.isNetworkConnected(MyApplacation.getAppContext()))
                    {
                        fl_ad_parent.removeAllViews();
                        fl_ad_parent.setVisibility(View.GONE);
                        mBannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        fl_ad_parent.removeAllViews();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_ad_parent.getLayoutParams();
                        layoutParams.topMargin = ReadActivity.this.adTop;

                        mBannerContainer.setVisibility(View.GONE);
                        getChapterScreenAd(fl_ad_parent);
                        fl_ad_parent.setVisibility(View.VISIBLE);
                    }
                } else {
                    fl_ad_parent.removeAllViews();
                    fl_ad_parent.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            }

            // Runs on a page-turn tap. On the last page of a chapter it opens the end-of-chapter
            // interstitial when configured and then skips to the next chapter, after 500 ms with
            // the ad or at once without it. On other pages with a turn-page ad configured, it
            // opens that ad and then replays the tap by screen third.
            @Override
            public void showTurnAd(int monitorX) {
                Log.e("PageChange", "showTurnAd=======");
                boolean isTurnPageAd = mTurnPageBean != null && mTurnPageBean.getAppid() != null && NetUtil.isNetworkConnected(ReadActivity.this);
                boolean isEndChapterInsertAd = mEndChapterInsertBean != null && mEndChapterInsertBean.getAppid() != null && NetUtil.isNetworkConnected(ReadActivity.this);

                if (mPageLoader.mCurPage != null && mPageLoader.mCurPage.getLines() != null) {
                    // The page view is disabled before the ad decision; the branches that start
                    // TurnPageAdActivity enable it again.
                    mPvReadPage.setEnabled(false);
                    if (mPageLoader.mCurPage.getPosition() == mPageLoader.mCurPageList.size() - 1) {
                        //加载插页广告
                        if (isEndChapterInsertAd) {
                            upAdStatistic(mEndChapterInsertBean);
                            Intent intent = new Intent(ReadActivity.this, TurnPageAdActivity.class);
                            intent.putExtra("AdContentBean", mEndChapterInsertBean);
                            intent.putExtra("title", mPageLoader.mCurPage.getTitle());
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            mPvReadPage.setEnabled(true);
                        }
                        //加载下一章
                        fl_ad_parent.removeAllViews();
                        // The 500 ms delay applies only when the interstitial was started, giving
                        // it time to open before the chapter changes underneath.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPageLoader.skipNextChapter();
                            }
                        }, !isEndChapterInsertAd ? 0 : 500);
                    }
                    if (isTurnPageAd && (mPageLoader.mCurPage.getPosition() != mPageLoader.mCurPageList.size() - 1)) {
                        upAdStatistic(mTurnPageBean);
                        Intent intent = new Intent(ReadActivity.this, TurnPageAdActivity.class);
                        intent.putExtra("AdContentBean", mTurnPageBean);
                        intent.putExtra("title", mPageLoader.mCurPage.getTitle());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        mPvReadPage.setEnabled(true);
                        //按屏幕宽度三等分判断点击区域
                        int[] screenSize = ScreenUtils.getScreenSize(ReadActivity.this);
                        int oneThird = screenSize[0] * 1 / 3;
                        int twoThirds = screenSize[0] * 2 / 3;
                        if (monitorX < oneThird) {
                            mPvReadPage.mPageAnim.mListener.hasPrev();
                        }
                        if (monitorX > twoThirds) {
                            fl_ad_parent.removeAllViews();
                            mPvReadPage.mPageAnim.mListener.hasNext();
                        }
                        if (oneThird < monitorX && monitorX < twoThirds) {
                            toggleMenu(false);
                        }
                    }

                }
            }

            // Shows or hides the no-network panel; when shown, its image is picked for the
            // loader's current background theme through setBgColor.
            @Override
            public void showNoNet(boolean isShow) {
                if (isShow) {
                    ll_no_net.setVisibility(View.VISIBLE);
                    setBgColor(mPageLoader.mBgTheme);
                } else {
                    ll_no_net.setVisibility(View.GONE);
                }
            }

            @Override
            public void resetNonetBg() {
                setBgColor(mPageLoader.mBgTheme);
            }
        });
        mReadSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mReadLlBottomMenu.getVisibility() == View.VISIBLE) {
                    // The page tip is 1-based: progress 3 with max 9 reads "4/10", and it only
                    // appears while the bottom menu is visible.
                    mReadTvPageTip.setText((progress + 1) + "/" + (mReadSbChapterProgress.getMax() + 1));
                    mReadTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The jump happens only when the finger is released, and only if the chosen page
                // differs from the loader's current page.
                int pagePos = mReadSbChapterProgress.getProgress();
                if (pagePos != mPageLoader.getPagePos()) {
                    mPageLoader.skipToPage(pagePos);
                }
                mReadTvPageTip.setVisibility(View.GONE);
            }
        });
        // onTouch passes a touch to the page only when hideReadMenu closed nothing, so a tap that
        // closes the menu or a dialog does not also turn the page; a centre tap toggles the menus.
        mPvReadPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !hideReadMenu();
            }

            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean nextPage() {

                return true;
            }

            @Override
            public boolean prePage() {


                return true;
            }
        });

        // Runs last because its scroll listener reads dataList, created earlier by setCategory.
        setBar();
    }

    /**
     * Reports a chapter read to the server; a failure only shows a toast and is not retried.
     */
    private void sendRead(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        okHttpUtils.enqueuePost(Constant.BOOK_CHAPTER_CLICK, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String s) {
                Log.e("skip", "onChapterRead  ======  " + id);
            }

            @Override
            public void postError(String msg) {
                super.postError(msg);
                ToastUtils.show("请求失败");
                Log.e("skip", "失败 onChapterRead  ======  " + id);

            }
        });
    }

    /**
     * Loads the end-of-chapter banner into adParent through LoadAdWrap. A zero width or height in
     * the config falls back to the screen width and 3/7 of it, for example 1080 and 462 px; once
     * the ad shows, the impression is reported with upAdStatistic.
     */
    private void getChapterScreenAd(FrameLayout adParent) {
        LogUtils.e("getChapterScreenAd*************");
        LogUtils.e("getChapterScreenAd screenwidth:" + screenWidth * 2 / 3);
        if (mEndPageBanner!=null){
            LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                    .setType(mEndPageBanner.getId())
                    .setAdType(mEndPageBanner.getAdv_type())
                    .setIsNative(mEndPageBanner.getIsNative())
                    .setAdId(mEndPageBanner.getAdv_id())
                    .setAdParentView(adParent)
                    .setWidth(mEndPageBanner.getWidth() == 0 ? screenWidth : mEndPageBanner.getWidth())
                    .setHeight(mEndPageBanner.getHeight() == 0 ? screenWidth * 3 / 7 : mEndPageBanner.getHeight())
                    .setOnLoadCallBack(new OnBannerAdLoadCallBack() {

                        @Override
                        public void showAdComplete() {
                            upAdStatistic(mEndPageBanner);
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.e(TAG, "onFail: "+msg );
                        }
                    })
                    .setBannerType(1);
            LoadAdWrap.getInstance().loadAd(this, builder);
        }

    }

    /**
     * Connects the fast-scroll bar and the catalogue list in both directions, with barMove
     * deciding which side leads at any moment.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setBar() {
        // The thumb image is scaled to 105 by 75 dp before use.
        BitmapDrawable thumb = getNewDrawable(this, R.mipmap.seekbar_thumb, ScreenUtils.dpToPx(105), ScreenUtils.dpToPx(75));
        bar.setThumb(thumb);
        rcv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle schedules the 2 s hide; any other scroll state shows the bar and cancels a
                // pending hide.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setSeekBarDismiss();

                } else {
                    bar.setVisibility(View.VISIBLE);
                    cancelSeekBarDismiss();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first attached child's adapter position is used as the first visible item.
                View view = rcv_content.getChildAt(0);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int firstVisibleItemPosition = params.getViewAdapterPosition();
                int itemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (dataList != null && dataList.size() > 0) {
                    // Past the middle of the list, the last fully visible row is kept; before it,
                    // the first visible row is kept.
                    if (itemPosition >= (dataList.size() / 2)) {
                        item = itemPosition;
                    } else {
                        item = firstVisibleItemPosition;
                    }
                    if (!barMove) {
                        // Example with 250 chapters: first visible row 50 gives progress 50 * 100
                        // / 250 = 20.
                        bar.setProgress((firstVisibleItemPosition * 100 / dataList.size()));
                    }

                    // Reaching the last row forces 100, so the thumb reaches the end even when the
                    // division stops short; for example first visible 230 of 250 gives only 92.
                    if (itemPosition == layoutManager.getItemCount() - 1) {
                        bar.setProgress(100);
                    }
                }
            }
        });

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping: progress 20 with 250 chapters gives item 20 * 250 / 100 = 50.
                // The list only scrolls while the finger is on the bar, so setProgress calls from
                // onScrolled do not move the list.
                item = (progress * (dataList.size())) / 100;
                if (barMove) {
                    rcv_content.scrollToPosition(item);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Returning false leaves the event to the SeekBar itself, so dragging still changes
        // progress; this listener only tracks finger state and the hide timer.
        bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        barMove = true;
                        cancelSeekBarDismiss();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        barMove = false;
                        setSeekBarDismiss();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Each call posts one more hide 2000 ms ahead without removing earlier posts;
     * cancelSeekBarDismiss removes them all.
     */
    private void setSeekBarDismiss() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    bar.setVisibility(View.INVISIBLE);
                }
            };
        }
        mHandler.postDelayed(mRunnable, 2000);
    }

    private void cancelSeekBarDismiss() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Starts loading the book and its ads, called once from the first onResume. Local files open
     * directly; for non-collected books the stored row replaces the intent book and, offline, the
     * cached catalogue is shown before loadNetBook runs. When isCollected is true and the book is
     * not local, neither branch runs and only the ad step follows.
     */
    private void initData() {
        Log.e("readset", "initData: ");
        if (mCollBook.getIsLocal()) {
            mPageLoader.openBook(mCollBook);
        } else if (!isCollected) {
            // The stored row with the same id, if any, replaces the intent book so saved progress
            // and flags are used.
            Query<BookBean> query = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(mCollBook.getId())).build();
            if (query.list().size() > 0) {
                mCollBook = query.list().get(0);
            }

            // Offline, the cached catalogue is used only when the stored book has catalogue "1",
            // which toChapterPos sets after saving chapters. Chapters are read ordered by
            // Chapter_index and copied into both dataList and the loader; with none cached, the
            // status view shows the no-network state.
            if (!NetUtil.isNetworkConnected(MyApplacation.getAppContext())) {
                showNoNetworkTipDialog();
                // Exceptions in this lookup are caught and only printed, so the loadNetBook call
                // below still runs.
                try {
                    BookBean bookBean = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(mCollBook.getId())).unique();

                    if (!TextUtils.isEmpty(bookBean.getCatalogue()) && bookBean.getCatalogue().equals("1")) {
                        QueryBuilder<BookChapterBean> queryBuilder = bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Book_id.eq(mCollBook.getId())).orderAsc(BookChapterBeanDao.Properties.Chapter_index);
                        Query<BookChapterBean> query1 = queryBuilder.build();
                        if (query1.list() != null && query1.list().size() > 0) {
                            dataList.addAll(query1.list());
                            adapter.notifyDataSetChanged();
                            bookCatlogHolder.setChapterId(bookBean.getRead_pos_chapterid());
                            if (mPageLoader.mChapterList == null) {
                                mPageLoader.mChapterList = new ArrayList<>();
                            }
                            mPageLoader.mChapterList.clear();
                            mPageLoader.mChapterList.addAll(query1.list());
                            Log.e("testgdgdg", "拿到的章节个数  ===  " + mPageLoader.mChapterList.size());
                            adapter.setLoadCompleted(true);
                        } else {
                            multipleStatusView.showNoNetwork();
                        }

                    } else if (bookBean.getIsLocal() || bookBean.getIsDownloaded() == 1) {
                        multipleStatusView.showContent();
                    } else {
                        multipleStatusView.showNoNetwork();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs online and offline alike; chapterId is the "cid" chapter id or -1.
            mPageLoader.loadNetBook(mCollBook, this, chapterId);
        }
        // Ad configuration is requested only while connected and only for books that are neither
        // local nor downloaded; otherwise the banner slot is hidden and the loader lays out pages
        // without ad space.
        if (NetUtil.isNetworkConnected(ReadActivity.this) && !isLocalBook) {
            getAdContent();
            Log.e(TAG, "initData: 非本地或者已经下载的书籍，获取广告信息");
        } else {
            mBannerContainer.setVisibility(View.GONE);
            mPageLoader.isShowAd = false;
            Log.e(TAG, "initData: 没有广告哦");
        }
    }

    /**
     * Sends two independent requests: one for the reading ad slots, which can make the loader
     * reserve banner space, and one for the ad shown inside the add-to-shelf dialog. Parse
     * failures in either are caught and printed, leaving the earlier field values in place.
     */
    private void getAdContent() {

        Map<String, String> parms = new HashMap<>();
        parms.put("package_name", "com.pd.mainweiyue");
        okHttpUtils.enqueuePost(Constant.GET_AD_BOOKREAD, parms, false, new OkHttpUtils.PostListener() {
            @Override
            public void postError(String msg) {
                super.postError(msg);
                Log.e("enqueuePost", "postError是否展示广告  =======   " + isShowAd);
                mPageLoader.isShowAd = false;
            }

            @Override
            public void postSuccessful(String s) {
                try {
                    JSONObject object = JSONObject.parseObject(s);
                    Log.e("enqueuePost", "postSuccessful是否展示广告  =======   " + s);
                    if (object.getIntValue("code") == 200) {
                        // An empty data field means no ads: the loader keeps its full reading
                        // height.
                        if (TextUtils.isEmpty(object.getString("data"))) {
                            mPageLoader.isShowAd = false;
                            return;
                        }
                        JSONObject dataObj = object.getJSONObject("data");
                        // page_num is parsed with Integer.valueOf, so a missing or non-numeric
                        // value throws and the catch skips the rest of the slot parsing.
                        turnAdPageNum = Integer.valueOf(dataObj.getJSONObject("turn_page_config").getString("page_num"));
                        mBottomBannerBean = JSONObject.parseObject(dataObj.getString("bottom_banner"), AdContentBean.class);
                        mEndChapterInsertBean = JSONObject.parseObject(dataObj.getString("end_chapter_insert_screen"), AdContentBean.class);
                        mTurnPageBean = JSONObject.parseObject(dataObj.getString("read_turn_page"), AdContentBean.class);
                        mEndPageBanner = JSONObject.parseObject(dataObj.getString("end_chapter_banner"), AdContentBean.class);

                        // A bottom banner with an adv_id makes the loader reserve ad space:
                        // resetReadHeight(true) and openChapter lay out the current chapter again
                        // before the banner loads.
                        if (mBottomBannerBean != null && !TextUtils.isEmpty(mBottomBannerBean.getAdv_id())) {
                            mPageLoader.isShowAd = true;
                            mPageLoader.resetReadHeight(true);
                            mPageLoader.openChapter();

                            loadBottomBannerAd();
                        } else {
                            mPageLoader.isShowAd = false;
                        }

                        if (mTurnPageBean == null || mTurnPageBean.getAppid() == null) {
                            turnAdPageNum = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //退出对话框广告
        okHttpUtils.enqueuePost(Constant.GET_AD_BOOKREAD_BACK, new HashMap<String, String>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String s) {
                try {
                    JSONObject object = JSONObject.parseObject(s);
                    if (object.getIntValue("code") == 200) {
                        mBackTipsBannerBean = JSONObject.parseObject(object.getString("data"), AdContentBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the bottom banner into mBannerContainer; a zero width or height falls back to the
     * screen width and 3/20 of it, for example 1080 and 162 px. The impression is reported once
     * the ad shows.
     */
    private void loadBottomBannerAd() {
        LogUtils.e("bottombean:" + mBottomBannerBean.toString());
        LogUtils.e("loadBottomBannerAd screenwidth:" + screenWidth * 3 / 20);
        if (mBottomBannerBean != null && !TextUtils.isEmpty(mBottomBannerBean.getAdv_id())) {
            LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                    .setType(mBottomBannerBean.getId())
                    .setAdType(mBottomBannerBean.getAdv_type())
                    .setIsNative(mBottomBannerBean.getIsNative())
                    .setAdId(mBottomBannerBean.getAdv_id())
                    .setAdParentView(mBannerContainer)
                    .setWidth(mBottomBannerBean.getWidth() == 0 ? screenWidth : mBottomBannerBean.getWidth())
                    .setHeight(mBottomBannerBean.getHeight() == 0 ? screenWidth * 3 / 20 : mBottomBannerBean.getHeight())
                    .setOnLoadCallBack(new OnBannerAdLoadCallBack() {
                        @Override
                        public void showAdComplete() {
                            Log.e("swtinf", "showAdComplete: loadBottomBannerAd");
                            upAdStatistic(mBottomBannerBean);
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.e("swtinf", msg);
                        }
                    })
                    .setBannerType(0);
            LoadAdWrap.getInstance().loadAd(this, builder);
        }


    }

    /**
     * Creates dataList, the adapter, the load-more holder and the catalogue holder, and connects
     * item clicks. It must run before setBar and before any callback that touches the catalogue.
     */
    private void setCategory() {
        dataList = new ArrayList<>();
        // 20 spans, with each row holder given a span size of 20, puts one chapter on every row.
        rcv_content.setLayoutManager(new GridLayoutManager(this, 20));
        adapter = new BaseItemAdapter();
        loadMoreManager = new MyLoadMoreHolder(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadingMore) {
                    if (NetUtil.isNetworkConnected(ReadActivity.this)) {
                        mCurPage++;
                        isLoadingMore = false;
                        loadChapter();
                    } else {
                        ToastUtils.show("请检查网络");
                    }
                }
            }
        }, true);
        isLoadingMore = false;
        bookCatlogHolder = new BookCatlogReadHolder<>(this, mCollBook);
        bookCatlogHolder.setSpanSize(20);
        adapter.register(BookChapterBean.class, bookCatlogHolder);
        // Second drawer listener, added next to the one from initView: closing the drawer cancels
        // any pending hide and hides the fast-scroll bar at once.
        mReadDlSlide.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                cancelSeekBarDismiss();
                bar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(BaseViewHolder holder) {
                // The page position is reset so the chosen chapter opens at its first page. Local
                // and downloaded books open by list index; online books reload the loader with the
                // chapter's database id.
                mCollBook.setRead_page_pos(0);
                if (mCollBook.getIsLocal() || mCollBook.getIsDownloaded() == 1) {
                    // 设置当前章节
                    mReadDlSlide.closeDrawer(Gravity.START);
                    mPageLoader.setChapterPos(holder.getItemPosition());
                    mPageLoader.openChapter();
                } else {
                    mReadDlSlide.closeDrawer(Gravity.START);
                    // A negative position returns before dataList is indexed, after the drawer has
                    // already been closed.
                    if (holder.getItemPosition() < 0) {
                        return;
                    }
                    BookChapterBean item = (BookChapterBean) dataList.get(holder.getItemPosition());
                    bookCatlogHolder.setChapterId(item.getId());
                    adapter.notifyDataSetChanged();
                    mPageLoader.reLoadPageView();
                    mPageLoader.loadNetBook(mCollBook, ReadActivity.this, item.getId());
                }

            }
        });
        // Load-more must be enabled before the adapter is attached and its data list set.
        adapter.enableLoadMore(loadMoreManager);
        rcv_content.setAdapter(adapter);
        adapter.setDataItems(dataList);
    }

    @Override
    public void bookChapters() {
        // IBookChapters callback: opens the current book in the loader.
        mPageLoader.openBook(mCollBook);
    }

    /**
     * The pos argument is not read; the highlight always comes from mPageLoader.getChapterPosId(),
     * and the whole list is redrawn.
     */
    private void setCategorySelect(long pos) {
        bookCatlogHolder.setChapterId(mPageLoader.getChapterPosId());
        adapter.notifyDataSetChanged();
    }

    /**
     * 切换夜间模式
     */
    private void toggleNightMode() {
        // Only the night button's label and icon change here; the page colours change through
        // mPageLoader.setNightMode in the click handler.
        if (isNightMode) {
            mReadTvNightMode.setText(StringUtils.getString(R.string.wy_mode_morning));
            Drawable top = ContextCompat.getDrawable(this, R.mipmap.read_menu_morning);
            mReadTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, top, null,
                    null);
        } else {
            mReadTvNightMode.setText(StringUtils.getString(R.string.wy_mode_night));
            Drawable top = ContextCompat.getDrawable(this, R.mipmap.read_menu_night);
            mReadTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, top, null,
                    null);
        }
    }


    private void showSystemBar() {
        //显示
        StatusBarUtils.showUnStableStatusBar(this);
        if (isFullScreen) {
            StatusBarUtils.showUnStableNavBar(this);
        }

    }

    private void hideSystemBar() {
        //隐藏
        StatusBarUtils.hideStableStatusBar(this);
        if (isFullScreen) {
            StatusBarUtils.hideStableNavBar(this);
        }

    }


    //初始化 BottomMenu
    private void initBottomMenu() {
        // Lifts the bottom menu above the navigation bar by that bar's height.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
        params.bottomMargin = ScreenUtils.getNavigationBarHeight();
        mReadLlBottomMenu.setLayoutParams(params);
    }

    /**
     * Closes at most one thing per call, checking the top menu, then the setting dialog, then the
     * theme dialog, and returns whether it closed anything.
     */
    private boolean hideReadMenu() {
        //隐藏
        if (rl_top_menu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        } else if (mLightAndThemeDialog.isShowing()) {
            mLightAndThemeDialog.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Opens or closes both menus together, decided by the top menu's visibility; the argument is
     * not read. Closing also hides the page tip.
     */
    private void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();
        if (rl_top_menu.getVisibility() == View.VISIBLE) {
            //关闭
            rl_top_menu.startAnimation(mTopOutAnim);
            mReadLlBottomMenu.startAnimation(mBottomOutAnim);
            rl_top_menu.setVisibility(View.GONE);
            mReadLlBottomMenu.setVisibility(View.GONE);
            mReadTvPageTip.setVisibility(View.GONE);
        } else {
            rl_top_menu.setVisibility(View.VISIBLE);
            mReadLlBottomMenu.setVisibility(View.VISIBLE);
            rl_top_menu.startAnimation(mTopInAnim);
            mReadLlBottomMenu.startAnimation(mBottomInAnim);
        }
    }

    private void initMenuAnim() {
        // Animations are loaded once; later calls return right away.
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);


    }


    @OnClick({R.id.rl_back, R.id.read_tv_category, R.id.read_tv_night_mode, R.id.read_tv_pre_chapter, R.id.read_tv_theme, R.id.read_tv_next_chapter, R.id.read_tv_setting, R.id.tv_detail, R.id.tv_retry, R.id.iv_read_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_read_guide:
                ivReadGuide.setVisibility(View.GONE);
                break;
            case R.id.read_tv_category:
                toggleMenu(true);
                mReadDlSlide.openDrawer(Gravity.START);
                break;
            case R.id.read_tv_night_mode:
                // Flips the stored flag, passes it to the loader for the page colours, then
                // updates the button.
                if (isNightMode) {
                    isNightMode = false;
                } else {
                    isNightMode = true;
                }
                mPageLoader.setNightMode(isNightMode);
                toggleNightMode();
                break;
            case R.id.read_tv_pre_chapter:
                // The chapter skip happens first; setCategorySelect then highlights from the
                // loader's current id. Offline, the menu is also toggled.
                setCategorySelect(mPageLoader.skipPreChapter());
                if (!NetUtil.isNetworkConnected(this)) {
                    toggleMenu(true);
                }
                break;
            case R.id.read_tv_theme:
                toggleMenu(false);
                mLightAndThemeDialog.show();
                break;
            case R.id.read_tv_next_chapter:
                setCategorySelect(mPageLoader.skipNextChapter());
                if (!NetUtil.isNetworkConnected(this)) {
                    toggleMenu(true);
                }
                break;
            case R.id.read_tv_setting:
                toggleMenu(false);
                mSettingDialog.show();
                break;
            case R.id.rl_back:
                LogUtils.e("isinshelf:" + mCollBook.getIsInShelf());
                // IsInShelf 2 or 0 brings up the add-to-shelf dialog; any other value closes the
                // screen at once. toChapterPos stores 2 for books first saved from this screen.
                if (mCollBook.getIsInShelf() == 2 || mCollBook.getIsInShelf() == 0) {
                    showAddBookRackDialog();
                } else {
                    this.finish();
                    LogUtils.e("read click finish");
                }
                break;

            case R.id.tv_detail:
                if (!mCollBook.getIsLocal()) {
                    getBookState(String.valueOf(mCollBook.getId()));
                }
                break;
            case R.id.tv_retry:
                // Retry works only while connected: the no-network panel is hidden and the current
                // chapter reloaded by its id.
                if (NetUtil.isNetworkConnected(MyApplacation.getAppContext())){
                    ll_no_net.setVisibility(View.GONE);
                    mPageLoader.loadNetBook(mCollBook, this, mPageLoader.getChapterPosId());
                }else {
                    ToastUtils.show("请检查网络");
                }

                break;
        }
    }

    /**
     * Fetches the current book details and opens BookDetailActivity with them. A data field of two
     * characters or fewer, such as {} or [], counts as no book and shows the disabled-book toast;
     * other codes show the server message.
     */
    public void getBookState(String id) {
        Map<String, String> parms = new HashMap<>();
        parms.put("id", id);
        okHttpUtils.enqueuePost(Constant.GET_BOOK_DETAIL, parms, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String s) {
                JSONObject object = JSONObject.parseObject(s);
                if (object.getIntValue("code") == 200) {
                    String value = object.getString("data");
                    if (StringUtils.isNotEmpty(value) && value.length() > 2) {
                        BookBean bookBean = JSONObject.parseObject(object.getString("data"), BookBean.class);
                        Intent intent = new Intent(ReadActivity.this, BookDetailActivity.class);
                        intent.putExtra(EXTRA_COLL_BOOK, bookBean);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.book_disable);
                    }

                } else {
                    ToastUtils.show(object.getString("msg"));
                }
            }

            @Override
            public void postError(String msg) {
                super.postError(msg);
                ToastUtils.show("请求失败");

            }
        });
    }

    @Override
    public void finishChapters() {

    }

    @Override
    public void errorChapters() {
        //界面加载显示
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();
        }
    }


    /**
     * Tracks whether mBrightObserver is registered, so the onStart and onStop calls stay paired.
     */
    private boolean isRegistered = false;
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    /**
     * Settings key given by name; getUriFor builds its URI the same way as for the two constants
     * above.
     */
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    private PowerManager.WakeLock mWakeLock;
    private boolean isLocalBook;
    /**
     * Ad shown in the add-to-shelf dialog; null until the second request in getAdContent succeeds.
     */
    private AdContentBean mBackTipsBannerBean;

    /**
     * Reacts to system brightness changes only while the theme dialog says brightness follows the
     * system, copying the system value onto this window.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The older callback forwards a null uri, which matches none of the three URIs and
            // ends in the final log branch.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes reported as self changes are ignored.
            if (selfChange) {
                return;
            }

            if (mLightAndThemeDialog.isBrightFollowSystem()) {
                if (BRIGHTNESS_MODE_URI.equals(uri)) {
                    Log.d(TAG, "亮度模式改变");
                } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                    Log.d(TAG, "亮度模式为手动模式 值改变");
                    BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
                } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                    Log.d(TAG, "亮度模式为自动模式 值改变");
                    BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
                } else {
                    Log.d(TAG, "亮度调整 其他");
                }
            }
        }

    };

    /**
     * Called from onStart; unregistering first means the observer never ends up registered twice,
     * and any failure is logged rather than thrown.
     */
    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                    isRegistered = true;
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "[readerdev] register mBrightObserver error! " + throwable);
        }
    }

    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null && isRegistered) {
                getContentResolver().unregisterContentObserver(mBrightObserver);
                isRegistered = false;
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }


    /**
     * Closes one layer per press: the top menu (only when the full-screen setting is off,
     * otherwise the press falls through), then the theme dialog, the setting dialog and the
     * drawer. With nothing open, a book whose IsInShelf is 2 or 0 gets the add-to-shelf dialog;
     * any other book closes.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (rl_top_menu.getVisibility() == View.VISIBLE) {
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (mLightAndThemeDialog.isShowing()) {
            mLightAndThemeDialog.dismiss();
            return;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return;
        } else if (mReadDlSlide.isDrawerOpen(Gravity.START)) {
            mReadDlSlide.closeDrawer(Gravity.START);
            return;
        }
        if (mCollBook.getIsInShelf() == 2 || mCollBook.getIsInShelf() == 0) {
            showAddBookRackDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the add-to-shelf dialog once, passing the back ad, book name, cover and formatted
     * online count as arguments; the dialog answers through addBookRack.
     */
    private void showAddBookRackDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_ADD_BOOKRACK_DIALOG);
        if (fragment == null) {
            fragment = new AddBookRackDialog();
        }
        if (!fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("AdContentBean", mBackTipsBannerBean);
            bundle.putString("bookName", mCollBook.getName());
            bundle.putString("bookCover", mCollBook.getCover());
            bundle.putString("bookOnLinePeopleNum", ComUtils.formatNum(mCollBook.getOnline_num()));
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(fragment, TAG_ADD_BOOKRACK_DIALOG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    //退出
    private void exit() {
        // Returns RESULT_OK with an empty intent and then takes the default back path.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Time of the last chapter-read report in milliseconds, used by onChapterChange to throttle
     * reports.
     */
    long chapterChangeTime = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Start of a foreground stretch in milliseconds; onPause adds the time since here to
        // timeLen.
        currentTime = System.currentTimeMillis();
        Log.e(TAG, "onStart: " + System.currentTimeMillis());
        // Registered while the activity is started; onStop unregisters it.
        registerBrightObserver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        currentTime = System.currentTimeMillis();
        Log.e(TAG, "onRestart: " + System.currentTimeMillis());
    }

    /**
     * Holds the wake lock while resumed, runs initData on the first resume only, and stamps the
     * statistic row's start time in seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        if (!isLoadData) {
            isLoadData = true;
            initData();
        }
        StatisticBean bean = getStatisticBook();
        if (bean == null) return;
        LogUtils.e("read statistic onResume:" + bean.toString());
        bean.setLen_start(System.currentTimeMillis() / 1000L);
        statisticDao.update(bean);
    }

    private long currentTime;
    private long timeLen = 0;

    /**
     * Adds this session to both time totals and releases the wake lock. Example: len_start 1000,
     * now 1300 and stored time_len 50 give 350, and len_start is reset to 0; when the difference
     * is not positive, the row is saved unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        long time = System.currentTimeMillis();
        // timeLen is in milliseconds, unlike the statistic row, which stores seconds.
        timeLen += time - currentTime;
        Log.e(TAG, "onPause: " + timeLen);
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        StatisticBean bean = getStatisticBook();
        if (bean == null) return;
        long now = System.currentTimeMillis() / 1000L;
        long time_len = bean.getTime_len();
        LogUtils.e("read statistic old:" + time_len);
        long time_len_new = now - bean.getLen_start();
        LogUtils.e("read statistic time_len_new:" + time_len_new);
        if (time_len_new > 0) {
            long time_len_total = time_len + time_len_new;
            LogUtils.e("read statistic time_len_total:" + time_len_total);
            bean.setTime_len(time_len_total);
            bean.setLen_start(0);
        }
        Log.d(TAG, "read statistic onPause bean:" + bean.toString());
        statisticDao.update(bean);
    }


    @Override
    protected void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    private StatisticBeanDao statisticDao;

    /**
     * Returns the single statistic row with tag 2, or null when none exists.
     */
    private StatisticBean getStatisticBook() {
        QueryBuilder<StatisticBean> builder = statisticDao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(2));
        StatisticBean bean = builder.unique();
        if (bean != null) {
            return bean;
        }
        return null;
    }


    /**
     * Saves the reading time and position and unregisters both receivers. The position is written
     * to the stored book row, or to the intent book as a new row with the current user id and
     * shelf time when no stored row exists.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: " + timeLen);
        LogUtils.e("read statistic onDestroy");
        super.onDestroy();
        LogUtils.e("onDestroy 11");
        // Total foreground milliseconds gathered by onPause.
        SharedPreUtils.getInstance().putReadTime(timeLen);

        // Plain string events posted on EventBus so other screens can refresh.
        EventBus.getDefault().post("welfarerefresh");
        unregisterReceiver(mReceiver);
        unRegisterNetChangeReceiver();
        BookBean curBook;
        if (bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(mCollBook.getId())).unique() != null) {
            curBook = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(mCollBook.getId())).unique();
        } else {
            curBook = mCollBook;
            curBook.setUid(currentUserId());
            curBook.setIsInShelf(mCollBook.getIsInShelf());
            curBook.setAdd_shelf_time(System.currentTimeMillis() / 1000L);
        }

        // Nothing is saved when no page was ever prepared.
        if (curBook != null && mPageLoader.mCurPage != null) {
            // Online books store the chapter index, chapter id and page; local and downloaded
            // books store the chapter position and page, with no chapter id.
            if (!curBook.getIsLocal() && curBook.getIsDownloaded() != 1) {
                curBook.setRead_pos((int) mPageLoader.getChapterIndex());
                LogUtils.e("111111chapterindex:" + (int) mPageLoader.getChapterIndex() + "/" + mCollBook.getChapter_sum());
                curBook.setRead_pos_chapterid(mPageLoader.getChapterPosId());
                curBook.setRead_page_pos(mPageLoader.getPagePos());
                curBook.setLast_read_chapter_name(mPageLoader.mCurPage.getTitle());
                curBook.setV_type(1);
                curBook.setLast_time(new Date().getTime());
            } else {
                curBook.setRead_pos((int) mPageLoader.getChapterPos());
                curBook.setRead_page_pos(mPageLoader.getPagePos());
                curBook.setLast_read_chapter_name(mPageLoader.mCurPage.getTitle());
                curBook.setV_type(1);
                curBook.setLast_time(new Date().getTime());
            }
            bookBeanDao.insertOrReplace(curBook);
        }
        EventBus.getDefault().post("update");

    }


    /**
     * Uploads the reading seconds a previous session left in the row, then replaces it with a
     * fresh row for the current book. Rows with time_len 0 or no book id are left untouched.
     */
    private void statisticBook(StatisticBean statisticBean) {
        if (statisticBean == null) return;
        LogUtils.e("read statistic statisticBook str:" + statisticBean.toString());
        if (statisticBean.getTime_len() != 0 && !StringUtil.isEmpty(statisticBean.getBook_id())) {
            String now = String.valueOf(System.currentTimeMillis() / 1000L);
            String md5 = ComUtils.md5Decode(now);
            // The payload is the last six characters of ComUtils.md5Decode(now), the seconds, now
            // and the book id joined by "|" and uppercased, for example SIGN|350|NOW|42, then
            // Base64-encoded.
            String sign = md5.substring(md5.length() - 6);
            StringBuilder sb = new StringBuilder();
            sb.append(sign);
            sb.append("|");
            sb.append(statisticBean.getTime_len());
            sb.append("|");
            sb.append(now);
            sb.append("|");
            sb.append(statisticBean.getBook_id());
            LogUtils.e("read statistic  tos:" + sb.toString().toUpperCase());
            String result = Base64.encodeToString(sb.toString().toUpperCase().getBytes(), Base64.DEFAULT);
            Map<String, String> parms = new HashMap<>();
            parms.put("data", result);
            okHttpUtils.enqueuePost(Constant.STATISTIC_BOOK, parms, false, new OkHttpUtils.PostListener() {
                @Override
                public void postSuccessful(String msg) {
                    LogUtils.e("read statistic  postSuccessful:" + msg);
                }

                @Override
                public void postError(String msg) {
                    super.postError(msg);
                    LogUtils.e("read statistic  postError:" + msg);
                }
            });
            // The row is reset right after the request is queued, without waiting for the
            // response.
            statisticDao.delete(statisticBean);

            StatisticBean bean = new StatisticBean();
            bean.setId(2L);
            bean.setTag(2);
            bean.setTime_len(0L);
            bean.setBook_id(mBookId);
            statisticDao.insertOrReplace(bean);
            LogUtils.e("read statistic oncreate size:" + statisticDao.queryBuilder().list().toString());
        }

    }

    /**
     * Returns the logged-in user id, or "0" when no user is logged in.
     */
    private String currentUserId() {
        String uid = "0";
        if (MyApplacation.isLogin(this)) {
            uid = MyApplacation.getUserId(this);
        }
        LogUtils.e("getUserID uid:" + uid);
        return uid;
    }

    /**
     * Requests one page of the catalogue for mCurPage. The page size is so large that any response
     * shorter than it marks loading as complete; results go into dataList and on to toChapterPos
     * for saving and scrolling.
     */
    private void loadChapter() {
        Map<String, String> parms = new HashMap<>();
        parms.put("id", String.valueOf(mCollBook.getId()));
        parms.put("page", String.valueOf(mCurPage));
        parms.put("page_size", String.valueOf(200000000));
        okHttpUtils.enqueuePost(Constant.GET_CHAPTER_LIST, parms, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String s) {
                multipleStatusView.showContent();
                JSONObject object = JSONObject.parseObject(s);
                if (object.getIntValue("code") == 200) {
                    List<BookChapterBean> chapterBeans = JSONArray.parseArray(object.getString("data"), BookChapterBean.class);
                    if (chapterBeans != null) {
                        // Page 0 replaces the list instead of appending to it.
                        if (mCurPage == 0) {
                            dataList.clear();
                        }
                        if (chapterBeans.size() < 200000000) {
                            try {
                                adapter.setLoadCompleted(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dataList.addAll(chapterBeans);
                        toChapterPos(chapterBeans);

                    }

                } else {
                    Toast.makeText(ReadActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                // The gate opens again after any successful response, whatever its code, so
                // onLoadMore can request the next page; a failed request does not reopen it.
                isLoadingMore = true;
            }

            @Override
            public void postError(String msg) {
                super.postError(msg);
                multipleStatusView.showError();
                Toast.makeText(ReadActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Decodes a drawable resource and scales it to exactly w by h pixels. When the scaled bitmap
     * reports density 0, the drawable is given the display density as its target.
     */
    public BitmapDrawable getNewDrawable(Activity activity, int resId, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        BitmapDrawable drawable = new BitmapDrawable(newBitmap);
        if (drawable.getBitmap().getDensity() == 0) {
            drawable.setTargetDensity(activity.getResources().getDisplayMetrics());
        }
        return drawable;
    }

    /**
     * Book being read: set in initView from the intent, possibly replaced by the stored row in
     * initData, and written to the book table by toChapterPos and onDestroy.
     */
    private BookBean mCollBook;

    @Override
    public void addBookRack(boolean isAddBookRack) {
        // AddBookRackDialog callback: adding goes through bookAdd, which finishes the activity
        // itself; declining finishes at once.
        if (isAddBookRack) {
            bookAdd();
        } else {
            finish();
        }
    }

    /**
     * Adds the book to the server shelf. On status 200 the stored row is marked with IsInShelf 1,
     * or only the in-memory book when no row exists; both response paths finish the activity.
     */
    private void bookAdd() {
        Map<String, String> parms = new HashMap<>();
        parms.put("book_id", mBookId);

        okHttpUtils.enqueuePost(Constant.ADD_BOOK_SHELF, parms, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String s) {
                JSONObject object = JSONObject.parseObject(s);
                Log.e("add", s);
                if (object.getIntValue("status") == 200) {
                    BookBean book = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(mBookId)).unique();
                    if (book != null) {
                        book.setIsInShelf(1);
                        bookBeanDao.update(book);
                    } else {
                        mCollBook.setIsInShelf(1);
                    }

                    ToastUtils.show(mCollBook.getName() + "加入书架成功");
                } else {
                    ToastUtils.show(object.getString("msg"));
                }
                finish();
            }

            @Override
            public void postError(String msg) {
                super.postError(msg);
                finish();
            }
        });
    }

    /**
     * Clears the window brightness override so the system setting applies.
     */
    public void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(layoutParams);
    }

    /**
     * Saves new chapters and marks the book as having a cached catalogue on a new thread, then
     * updates the UI on the main thread. Each chapter gets the book id and is inserted only if its
     * id is not stored yet; the index returned is the last chapter matching the highlighted id, or
     * 0.
     */
    private void toChapterPos(List<BookChapterBean> chapters) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                int pos = 0;
                for (int i = 0; i < chapters.size(); i++) {
                    chapters.get(i).setBook_id(mCollBook.getId());
                    if (bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(chapters.get(i).getId())).unique() == null) {
                        bookChapterBeanDao.insertOrReplace(chapters.get(i));
                    }

                    if ((bookCatlogHolder.getChapterId() == chapters.get(i).getId().longValue())) {
                        pos = i;
                    }

                }
                // Catalogue "1" is the flag initData checks before using cached chapters offline;
                // a book with no stored row is inserted with IsInShelf 2, the current user id and
                // a shelf time in seconds.
                BookBean bookBean = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(mCollBook.getId())).unique();
                if (bookBean == null) {
                    mCollBook.setCatalogue("1");
                    mCollBook.setUid(currentUserId());
                    mCollBook.setIsInShelf(2);
                    mCollBook.setAdd_shelf_time(System.currentTimeMillis() / 1000L);
                    bookBeanDao.insertOrReplace(mCollBook);

                } else {
                    bookBean.setCatalogue("1");
                    bookBeanDao.update(bookBean);
                }
                emitter.onSuccess(pos);
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new SingleObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(final Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loader's chapter list is replaced by this response only, not by the
                        // whole of dataList.
                        if (mPageLoader.mChapterList == null) {
                            mPageLoader.mChapterList = new ArrayList<>();
                        }
                        mPageLoader.mChapterList.clear();

                        mPageLoader.mChapterList.addAll(chapters);
                        if (adapter != null) {
                            try {
                                adapter.notifyDataSetChanged();
                                adapter.setLoadCompleted(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Scrolls the drawer list so the highlighted chapter sits at the top.
                        rcv_content.scrollToPosition((int) o);
                        ((LinearLayoutManager) rcv_content.getLayoutManager()).scrollToPositionWithOffset((int) o, 0);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Finds the highlighted chapter in dataList on a new thread and scrolls the drawer to it. Only
     * the first match is emitted, since a Single takes one success signal; with no match, nothing
     * is emitted and the list does not scroll.
     */
    private void toChapterPosObj(List<Object> chapters) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                for (int i = 0; i < chapters.size(); i++) {
                    BookChapterBean chapterBean = (BookChapterBean) chapters.get(i);
                    if ((bookCatlogHolder.getChapterId() == chapterBean.getId().longValue())) {
                        emitter.onSuccess(i);
                    }
                }

            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new SingleObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(final Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rcv_content.scrollToPosition((int) o);
                        ((LinearLayoutManager) rcv_content.getLayoutManager()).scrollToPositionWithOffset((int) o, 0);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the volume-key setting is 1, the volume keys turn pages by faking a tap 50 px from
        // the right edge for next or 50 px from the left for previous, then start the animation.
        // They return true so the volume does not change; other keys take the default path.
        if (mSettingManager.getValumControl() == 1 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            mPvReadPage.mPageAnim.setDirection(PageAnimation.Direction.NEXT);
            if (mPvReadPage.mPageAnim.mListener.hasNext()) {
                mPvReadPage.mPageAnim.isCancel = false;
                mPvReadPage.mPageAnim.mTouchX = ScreenUtils.getScreenSize(this)[0] - 50;
                mPvReadPage.mPageAnim.mStartX = ScreenUtils.getScreenSize(this)[0] - 50;
                if (mPvReadPage.mPageAnim instanceof HorizonPageAnim) {
                    ((HorizonPageAnim) mPvReadPage.mPageAnim).isRunning = true;
                }
                mPvReadPage.mPageAnim.startAnim();
                mPvReadPage.mPageAnim.mView.invalidate();
            }
        } else if (mSettingManager.getValumControl() == 1 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            mPvReadPage.mPageAnim.setDirection(PageAnimation.Direction.PRE);
            if (mPvReadPage.mPageAnim.mListener.hasPrev()) {
                mPvReadPage.mPageAnim.isCancel = false;
                mPvReadPage.mPageAnim.mTouchX = 50;
                mPvReadPage.mPageAnim.mStartX = 50;
                if (mPvReadPage.mPageAnim instanceof HorizonPageAnim) {
                    ((HorizonPageAnim) mPvReadPage.mPageAnim).isRunning = true;
                }
                mPvReadPage.mPageAnim.startAnim();
                mPvReadPage.mPageAnim.mView.invalidate();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    /*************************
     * 网络监听
     ***********************/

    private OnNetChangeListener mNetChangeListener = new OnNetChangeListener() {
        // Only state -1 is acted on: the banner is removed, the loader drops its ad space and the
        // chapter is laid out again at full height.
        @Override
        public void onNetChange(int netWorkState) {
            // -1 表示无网络
            if (netWorkState == -1) {
                mBannerContainer.setVisibility(View.GONE);
                mBannerContainer.removeAllViews();
                mPageLoader.isShowAd = false;
                mPageLoader.resetReadHeight(false);
                mPageLoader.openChapter();
            }
        }
    };

    /**
     * 注册网络监听广播
     */
    private void registerNetChangeReceiver() {
        // The receiver is created and registered once per activity.
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetConnectChangedReceiver(mNetChangeListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetBroadcastReceiver, intentFilter);
        }
    }

    //取消网络变化监听广播
    private void unRegisterNetChangeReceiver() {
        if (mNetBroadcastReceiver != null) {
            unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    /**
     * Picks the no-network image. Night mode uses the same image for every theme; in day mode
     * themes 0 to 4 map to images, and any other value leaves the current image unchanged.
     */
    public void setBgColor(int theme) {
        if (isNightMode && theme == 5) {
            iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_white_state_no_read_net));
        } else if (isNightMode) {
            iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_white_state_no_read_net));
        } else {
            switch (theme) {
                case 0:
                    iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_quiet_state_no_read_net));
                    break;
                case 1:
                    iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_comfort_state_no_read_net));
                    break;
                case 2:
                    iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_night_state_no_read_net));
                    break;
                case 3:
                    iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_night_state_no_read_net));
                    break;
                case 4:
                    iv_nonet_bg.setImageDrawable(getResources().getDrawable(R.mipmap.un_night_state_no_read_net));
                    break;
            }
        }

    }

    /**
     * Builds "XXXXXX|chapterId|adId|seconds", where XXXXXX is the last six characters of the
     * uppercased md5Decode result for the current seconds.
     */
    private String createAdvStatisticCode(String adId, long chapterId) {
        long second = new Date().getTime() / 1000L;
        String md5 = ComUtils.md5Decode(String.valueOf(second)).toUpperCase();
        return md5.substring(md5.length() - 6, md5.length()) + "|" + chapterId + "|" + adId + "|" + second;
    }

    /**
     * Reports an ad impression with the current chapter. A null bean is reported with ad id 1.
     * Local books send nothing; downloaded books send the database id of the chapter at the
     * current position, while online books send getChapterPosId and skip values of 0 or less.
     */
    private void upAdStatistic(AdContentBean bannerBean) {
        int adId = 1;
        if (bannerBean != null) {
            adId = bannerBean.getId();
        }
        String code = "";
        if (!mCollBook.getIsLocal()) {
            if (mCollBook.getIsDownloaded() == 1) {
                if (mPageLoader == null || (mPageLoader.mChapterList == null) || (!(mPageLoader.mChapterList.size() > mPageLoader.getChapterPosId()))) {
                    return;
                }
                code = createAdvStatisticCode(String.valueOf(adId), mPageLoader.mChapterList.get((int) mPageLoader.getChapterPosId()).getId());
                Log.e("tagsad", Base64.encodeToString(code.getBytes(), Base64.DEFAULT));
            } else {
                if (mPageLoader == null || mPageLoader.mChapterList == null || mPageLoader.getChapterPosId() <= 0) {
                    return;
                }
                code = createAdvStatisticCode(String.valueOf(adId), mPageLoader.getChapterPosId());
                Log.e("tagsad", Base64.encodeToString(code.getBytes(), Base64.NO_CLOSE));
            }
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("data", Base64.encodeToString(code.getBytes(), Base64.NO_CLOSE));
        okHttpUtilsAd.enqueueAdPost(Constant.BASE_URL + "adv/report", parms);
    }

    //初始化topmenu
    private void initTopMenu() {

    }

    /**
     * Replaced by a new instance in onCreate before any use.
     */
    OkHttpUtils okHttpUtilsAd = new OkHttpUtils();

}
