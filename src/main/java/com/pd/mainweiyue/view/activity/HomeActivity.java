/*
 * Hosts the app's five main tab fragments in a pager and handles the bottom tab bar, cross-screen
 * messages and several reward and usage-statistics network flows. toClick is the single path for
 * switching tabs: it moves the pager, swaps every tab icon, and cancels the browse countdown when
 * leaving index 1. One greenDAO StatisticBean row (tag 1) tracks foreground use: statisticApp runs
 * in onCreate and may upload and reset the previous session, while setEndTime adds elapsed seconds
 * on back-exit and on destroy. String EventBus messages, WelfareIntentEvent objects and login
 * broadcasts drive tab changes and fragment refreshes. Startup chains the permission request,
 * update check, new-user reward and launch reward; onRestart claims reading-time rewards.
 */
package com.pd.mainweiyue.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.EventMsg.ReadTimeEvent;
import com.pd.mainweiyue.EventMsg.WelfareIntentEvent;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.ExtraBean;
import com.pd.mainweiyue.model.LoginInfo;
import com.pd.mainweiyue.model.NewUserResult;
import com.pd.mainweiyue.model.ReadTimeInfo;
import com.pd.mainweiyue.model.RewardResult;
import com.pd.mainweiyue.model.SignNewResult;
import com.pd.mainweiyue.model.TaskTimeLenConfigResult;
import com.pd.mainweiyue.model.UmengClickBean;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.update.AppUpdateManager;
import com.pd.mainweiyue.page.greendao.bean.StatisticBean;
import com.pd.mainweiyue.page.greendao.dao.StatisticBeanDao;
import com.pd.mainweiyue.receiver.LocalReceiver;
import com.pd.mainweiyue.util.ComUtils;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.OnLineStatisticsClass;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.view.fragment.BookCategoryFragment;
import com.pd.mainweiyue.view.fragment.BookCityFragment;
import com.pd.mainweiyue.view.fragment.BookRackFragment;
import com.pd.mainweiyue.view.fragment.MainFragment;
import com.pd.mainweiyue.view.fragment.WelfareFragment;
import com.pd.mainweiyue.view.widget.NoScrollViewPager;
import com.pd.mainweiyue.widget.dialog.NewUserDialogFragment;
import com.pd.mainweiyue.widget.dialog.RewardDialog;
import com.pd.mainweiyue.widget.dialog.SplashRewardDialogFragment;
import com.pd.mainweiyue.widget.dialog.TaskDailyDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be bound with ButterKnife and registered on EventBus before any field view or subscriber is
 * used, which onCreate does first.
 */
public class HomeActivity extends CommStatusBarActivity {

    private final static String TAG = "HomeActivity";
    @BindView(R.id.vp_home)
    NoScrollViewPager vpHome;
    @BindView(R.id.tab_image_first)
    ImageView tabImageFirst;
    @BindView(R.id.tab_text_first)
    TextView tabTextFirst;
    @BindView(R.id.tab_first)
    RelativeLayout tabFirst;
    @BindView(R.id.tab_image_second)
    ImageView tabImageSecond;
    @BindView(R.id.tab_text_second)
    TextView tabTextSecond;
    @BindView(R.id.tab_second)
    RelativeLayout tabSecond;
    @BindView(R.id.tab_image_third)
    ImageView tabImageThird;
    @BindView(R.id.tab_text_third)
    TextView tabTextThird;
    @BindView(R.id.tab_third)
    RelativeLayout tabThird;
    @BindView(R.id.tab_image_fourth)
    ImageView tabImageFourth;
    @BindView(R.id.tab_text_fourth)
    TextView tabTextFourth;
    @BindView(R.id.tab_fourth)
    RelativeLayout tabFourth;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tab_welfare)
    RelativeLayout tabWelfare;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tabTool)
    LinearLayout tabTool;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_task_num)
    TextView tvTaskNum;
    @BindView(R.id.tab_image_welfare)
    ImageView imgWelfare;
    BookCityFragment bookCityFragment;
    BookRackFragment bookRackFragment;
    MainFragment mainFragment;
    WelfareFragment mWelfareFragment;
    BookCategoryFragment bookCategoryFragment;
    FragmentAdapter fragmentAdapter;
    /**
     * Labels indexed the same way as mListFragment and returned by getPageTitle, so this array
     * must stay at least as long as the fragment list.
     */
    String[] titleHome = new String[]{"书架", "书城", "分类", "我的", "福利"};
    UserInfo mUserInfo;


    /**
     * Static, so it is shared by every instance of the activity; it is true for two seconds after
     * a first back press and is cleared from a Timer background thread.
     */
    private static boolean mBackKeyPressed = false;//记录是否有首次按键


    private List<Fragment> mListFragment;
    /**
     * The tag-1 statistics row loaded or created by statisticApp in onCreate; setEndTime
     * dereferences it, so statisticApp must run before any exit path.
     */
    private StatisticBean bean;
    /**
     * Number of selected books, taken from "count<n>" events and never negative; zero makes the
     * delete button show a toast instead of posting "delete".
     */
    int count = 0;

    private StatisticBeanDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Created before anything else because onRestart uses it as a scratch buffer for
        // reading-reward claims.
        list = new ArrayList<>();
        LoadAdWrap.getInstance().getTTAdManager().requestPermissionIfNecessary(this);
        // Binding must come before any use of vpHome or the tab views below.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        bookRackFragment = new BookRackFragment();
        bookCityFragment = new BookCityFragment();
        bookCategoryFragment = new BookCategoryFragment();
        mainFragment = new MainFragment();
        mWelfareFragment = new WelfareFragment();

        // Insertion order fixes the tab indices: 0 BookRackFragment, 1 BookCityFragment, 2
        // BookCategoryFragment, 3 MainFragment, 4 WelfareFragment. toClick, onViewClicked and the
        // event handlers all depend on this order.
        mListFragment = new ArrayList<>();
        mListFragment.add(bookRackFragment);
        mListFragment.add(bookCityFragment);
        mListFragment.add(bookCategoryFragment);
        mListFragment.add(mainFragment);
        mListFragment.add(mWelfareFragment);


        // Paging is switched off on this pager, so page changes here come from setCurrentItem
        // calls made through toClick and onEvent.
        vpHome.setPagingEnabled(false);
        // ViewPager keeps up to this many pages on each side of the current one. From index 1 that
        // covers 0 to 4, so every page stays alive; from index 0 it covers only 0 to 3, so page 4
        // may be destroyed.
        vpHome.setOffscreenPageLimit(3);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vpHome.setAdapter(fragmentAdapter);
        // Opens on the BookCityFragment page; toClick(1) sets the same item again and brings the
        // tab icons in line with it.
        vpHome.setCurrentItem(1);
        toClick(1);

        OnLineStatisticsClass util = new OnLineStatisticsClass();
        util.init(this);
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Login, bind and logout broadcasts are routed to MyReceiver, which refreshes the shelf
        // and profile fragments; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.USER_LOGIN);
        filter.addAction(Constant.USER_BIND);
        filter.addAction(Constant.USER_OUT);
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, filter);

        // Priority only matters for ordered broadcasts. The LocalReceiver is registered before
        // sendLocalNotification so that it can receive the broadcast sent right after.
        IntentFilter filter1 = new IntentFilter();
        filter1.setPriority(1000);
        filter1.addAction("create_local_notification");
        filter1.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter1.addAction("button_click");
        receiver = new LocalReceiver();
        registerReceiver(receiver, filter1);
        sendLocalNotification();

        // Both okHttpUtils and dao must exist before statisticApp, which reads the table and may
        // post through the client.
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, this, false);
        dao = ((MyApplacation) getApplication()).getDaoSession().getStatisticBeanDao();
        statisticApp();

        Log.e("umenguuu", "home tag:" + getIntent().getIntExtra("tag", 0));
        // A tag extra of 1 means "data" holds a JSON payload. Extra type 1 opens
        // BookDetailActivity with the id, type 2 opens CategoryListActivity with fromtag "more",
        // and any other type uses "category". A null extra returns from onCreate early, so
        // checkAppUpdate is not reached on that path.
        if (getIntent().getIntExtra("tag", 0) == 1) {
            String body = getIntent().getStringExtra("data");
            Log.e("umenguuu", "home body:" + body);
            UmengClickBean result = new Gson().fromJson(body, UmengClickBean.class);
            if (result != null) {
                ExtraBean extraBean = result.getExtra();
                if (extraBean == null)
                    return;
                Intent intent = new Intent();
                int type = extraBean.getType();
                if (type == 1) {
                    intent.setClass(HomeActivity.this, BookDetailActivity.class);
                    intent.putExtra("id", extraBean.getId());
                } else {
                    BookCategoryBean bean = new BookCategoryBean();
                    bean.setId(extraBean.getId());
                    bean.setName(extraBean.getTitle());
                    intent.setClass(HomeActivity.this, CategoryListActivity.class);
                    if (type == 2)
                        intent.putExtra("fromtag", "more");
                    else
                        intent.putExtra("fromtag", "category");
                    intent.putExtra("data", bean);
                }
                startActivity(intent);
            }
        }
        // Starts the startup chain: permission, update check, then the new-user and launch reward
        // requests.
        checkAppUpdate();
    }

    /**
     * Builds the list of launch timestamps to report. It starts from the JSON saved under
     * "save_login_info" when the last upload failed, or from a new LoginInfo when nothing is
     * saved, and appends the current time. After one failed attempt the list therefore holds that
     * attempt's time plus the current one.
     */
    private LoginInfo getLoginReward() {
        String login = SharedPreUtils.getInstance().getString("save_login_info", "");
        // Timestamps are formatted to the second in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String reward_time = sdf.format(date);
        Log.e("SWTSSSS", "getLoginReward: " + reward_time);
        LoginInfo loginInfo = null;
        if (login.equals("")) {
            loginInfo = new LoginInfo();
        } else {
            loginInfo = new Gson().fromJson(login, LoginInfo.class);
        }
        List<String> list = loginInfo.getData();
        list.add(reward_time);
        loginInfo.setData(list);
        return loginInfo;
    }

    /**
     * Applies the same payload routing as onCreate to an intent delivered to the running instance.
     * getIntent still returns the intent that first created the activity, because setIntent is not
     * called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("umenguuu", "home onNewIntent tag:" + intent.getIntExtra("tag", 0));
        Log.e("umenguuu", "home onNewIntent tag==1:" + (intent.getIntExtra("tag", 0) == 1));
        if (intent.getIntExtra("tag", 0) == 1) {
            Log.e("umenguuu", "home onNewIntent body:" + intent.getStringExtra("data"));
            String body = intent.getStringExtra("data");
            Log.e("umenguuu", "home onNewIntent body:" + body);
            UmengClickBean result = new Gson().fromJson(body, UmengClickBean.class);
            if (result != null) {
                ExtraBean extraBean = result.getExtra();
                if (extraBean == null)
                    return;
                int type = extraBean.getType();
                Intent intent2 = new Intent();
                if (type == 1) {
                    intent2.setClass(HomeActivity.this, BookDetailActivity.class);
                    intent2.putExtra("id", extraBean.getId());
                } else {
                    BookCategoryBean bean = new BookCategoryBean();
                    bean.setId(extraBean.getId());
                    bean.setName(extraBean.getTitle());
                    intent2.setClass(HomeActivity.this, CategoryListActivity.class);
                    if (type == 2)
                        intent2.putExtra("fromtag", "more");
                    else
                        intent2.putExtra("fromtag", "category");
                    intent2.putExtra("data", bean);
                }
                startActivity(intent2);
            }
        }
    }

    /**
     * setPackage limits delivery to receivers in this app, including the LocalReceiver registered
     * in onCreate.
     */
    private void sendLocalNotification() {
        Intent intent = new Intent("create_local_notification");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }


    /**
     * The four tab ids plus tab_welfare map to pager indices 0 to 4. tv_delete posts "delete" on
     * EventBus only when count is positive, since onEvent clamps count at zero.
     */
    @OnClick({R.id.tab_first, R.id.tab_second, R.id.tab_third, R.id.tab_fourth, R.id.tv_delete, R.id.tab_welfare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_first:
                toClick(0);
                break;
            case R.id.tab_second:
                toClick(1);
                break;
            case R.id.tab_third:
                toClick(2);
                break;
            case R.id.tab_fourth:
                toClick(3);
                break;
            case R.id.tab_welfare:
                toClick(4);
                break;
            case R.id.tv_delete:
                if (count == 0) {
                    ToastUtils.show("请先选中书籍");
                } else {
                    EventBus.getDefault().post("delete");
                }
                break;
        }
    }

    /**
     * Leaving index 1 cancels the countdown that welfareEvent type 3 starts, so the browse task
     * only runs while the BookCityFragment tab is shown. Each case selects one icon and resets the
     * other four. An index outside 0 to 4 only does the cancel.
     */
    private void toClick(int index) {
        //判断页卡，改变tab中的图标
        if (index != 1) {
            if (timer != null) {
                timer.cancel();
            }
        }
        switch (index) {
            case 0:
                vpHome.setCurrentItem(0);
                tabImageFirst.setImageDrawable(getResources().getDrawable(R.mipmap.shelf_select));
                tabImageSecond.setImageDrawable(getResources().getDrawable(R.mipmap.city_nor));
                tabImageThird.setImageDrawable(getResources().getDrawable(R.mipmap.classify_nor));
                tabImageFourth.setImageDrawable(getResources().getDrawable(R.mipmap.main_nor));
                imgWelfare.setImageDrawable(getResources().getDrawable(R.mipmap.img_tab_welfare_unselect));
                break;
            case 1:
                vpHome.setCurrentItem(1);
                tabImageFirst.setImageDrawable(getResources().getDrawable(R.mipmap.shelf_nor));
                tabImageSecond.setImageDrawable(getResources().getDrawable(R.mipmap.city_select));
                tabImageThird.setImageDrawable(getResources().getDrawable(R.mipmap.classify_nor));
                tabImageFourth.setImageDrawable(getResources().getDrawable(R.mipmap.main_nor));
                imgWelfare.setImageDrawable(getResources().getDrawable(R.mipmap.img_tab_welfare_unselect));
                break;
            case 2:
                vpHome.setCurrentItem(2);
                tabImageFirst.setImageDrawable(getResources().getDrawable(R.mipmap.shelf_nor));
                tabImageSecond.setImageDrawable(getResources().getDrawable(R.mipmap.city_nor));
                tabImageThird.setImageDrawable(getResources().getDrawable(R.mipmap.classify_select));
                tabImageFourth.setImageDrawable(getResources().getDrawable(R.mipmap.main_nor));
                imgWelfare.setImageDrawable(getResources().getDrawable(R.mipmap.img_tab_welfare_unselect));
                break;
            case 3:
                vpHome.setCurrentItem(3);
                tabImageFirst.setImageDrawable(getResources().getDrawable(R.mipmap.shelf_nor));
                tabImageSecond.setImageDrawable(getResources().getDrawable(R.mipmap.city_nor));
                tabImageThird.setImageDrawable(getResources().getDrawable(R.mipmap.classify_nor));
                tabImageFourth.setImageDrawable(getResources().getDrawable(R.mipmap.mine_select));
                imgWelfare.setImageDrawable(getResources().getDrawable(R.mipmap.img_tab_welfare_unselect));
                break;
            case 4:
                vpHome.setCurrentItem(4);
                tabImageFirst.setImageDrawable(getResources().getDrawable(R.mipmap.shelf_nor));
                tabImageSecond.setImageDrawable(getResources().getDrawable(R.mipmap.city_nor));
                tabImageThird.setImageDrawable(getResources().getDrawable(R.mipmap.classify_nor));
                tabImageFourth.setImageDrawable(getResources().getDrawable(R.mipmap.main_nor));
                imgWelfare.setImageDrawable(getResources().getDrawable(R.mipmap.img_tab_welfare_select));
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from mListFragment, so the page count and order follow that
     * list.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager mFm;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            this.mFm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already attached under the
            // page's tag, so the same instances are reused.
            return mListFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleHome[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        /**
         * POSITION_NONE marks every page stale whenever notifyDataSetChanged is called, so the
         * pager destroys and re-instantiates all items.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.e("statistic onSaveInstanceState:");
        super.onSaveInstanceState(outState);
    }

    /**
     * Exit needs two presses within two seconds. A press at 0 ms shows the toast and sets the
     * flag, and the timer clears it at 2000 ms. A second press at 1500 ms sees the flag, records
     * the end time, finishes, and calls System.exit(0), which ends the process.
     */
    @Override
    public void onBackPressed() {
        if (!mBackKeyPressed) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackKeyPressed = true;
            Timer timer = new Timer();//定时取消
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);
        } else {
            LogUtils.e("onBackPressed");
            setEndTime();
            finish();
            System.exit(0);//  直接退出

        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.e("onDestroy 00");
        // The second setEndTime call after a back-press exit adds nothing, because the first call
        // zeroed len_start.
        setEndTime();
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
        if (receiver != null)
            unregisterReceiver(receiver);
        // Unregistering here pairs with the register call in onCreate and stops events reaching a
        // destroyed activity.
        if (EventBus.getDefault() != null)
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A non-zero len_start marks an open interval in seconds. Its length is added to time_len, and
     * len_start is then zeroed so a repeated call cannot count the same interval twice. For
     * example, time_len 120, len_start 1000 and now 1300 give 300 new seconds and a total of 420.
     * A difference of zero or less leaves both fields unchanged.
     */
    private void setEndTime() {
        long endTime = System.currentTimeMillis() / 1000;

        long old_time_len = bean.getTime_len();
        LogUtils.e("statistic old:" + old_time_len);
        if ((bean.getLen_start() != 0)) {
            long time_len_new = (endTime - bean.getLen_start());
            LogUtils.e("statistic time_len_new:" + time_len_new);
            if (time_len_new> 0) {
                long time_len_total = time_len_new + old_time_len;
                LogUtils.e("statistic time_len_total:" + time_len_total);
                bean.setTime_len(time_len_total);
                bean.setLen_start(0L);
            }
        }

        // Replaces the "0" end time, which statisticApp treats as a session that has not finished.
        bean.setEndTime(String.valueOf(System.currentTimeMillis() / 1000));
        dao.update(bean);
        LogUtils.e("statistic setend str:" + getStatisticBean().toString());
    }

    /*
     *前台启动
     * */
    private void statisticApp() {
        // Three outcomes. With no row, a fresh one is inserted with id 1, tag 1, start now and end
        // "0". With an empty start time, the start is set and the end reset. When the stored row
        // has a non-zero time_len and a real end time, the previous session is uploaded and the
        // row recreated. Otherwise the row is left as it is.
        bean = getStatisticBean();
        if ((bean == null)) {
            bean = new StatisticBean();
            bean.setId(1L);
            bean.setTag(1);
            bean.setStartTime(String.valueOf(System.currentTimeMillis() / 1000));
            bean.setEndTime("0");
            dao.insertOrReplace(bean);
        } else {
            LogUtils.e("statistic  statisticApp tos:" + bean.toString());
            if (StringUtil.isEmpty(bean.getStartTime())) {
                bean.setStartTime(String.valueOf(System.currentTimeMillis() / 1000));
                bean.setEndTime("0");
                dao.update(bean);
            } else if (!((bean.getTime_len() == 0) || StringUtil.equals("0", bean.getEndTime()))) {
                String current = String.valueOf(System.currentTimeMillis() / 1000);
                LogUtils.e("statistic  statisticApp current:" + current);
                // The sign is the last six characters of ComUtils.md5Decode applied to the current
                // seconds string, and it is sent together with that same timestamp.
                String md5 = ComUtils.md5Decode(current);
                String sign = md5.substring(md5.length() - 6);

                // Payload layout is sign|time_len|current|start|end, for example
                // "<sign>|420|1300|1000|1600". Upper-casing changes only letters; as this class
                // writes them, the fields after the sign are digit strings.
                StringBuilder tos = new StringBuilder();
                tos.append(sign);
                tos.append("|");
                tos.append(bean.getTime_len());
                tos.append("|");
                tos.append(current);
                tos.append("|");
                tos.append(bean.getStartTime());
                tos.append("|");
                tos.append(bean.getEndTime());
                LogUtils.e("statistic  tos:" + tos.toString().toUpperCase());
                // Base64.DEFAULT wraps long output and adds a trailing newline, so the posted
                // value contains line breaks.
                String data = Base64.encodeToString(tos.toString().toUpperCase().getBytes(), Base64.DEFAULT);
                LogUtils.e("statistic  data:" + data);

                Map<String, String> params = new HashMap<>();
                params.put("data", data);
                okHttpUtils.enqueuePost(Constant.STATISTIC_APP, params, false, new OkHttpUtils.PostListener() {
                    @Override
                    public void postSuccessful(String returnMsg) {
                        LogUtils.e("statistic  postSuccessful:" + returnMsg);
                    }

                    @Override
                    public void postError(String errorMsg) {
                        super.postError(errorMsg);
                        LogUtils.e("statistic  postError:" + errorMsg);
                    }
                });
                // The row is deleted and recreated right after the asynchronous post is queued, so
                // the reset happens whether or not the upload later succeeds.
                dao.delete(bean);
                // These queries only feed the log lines that show the row count before and after
                // the reset.
                List<StatisticBean> list = dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(1)).list();
                LogUtils.e("statistic  list.size0:" + list.size());

                // The new row reuses id 1 and tag 1, which keeps a single tag-1 row for
                // getStatisticBean's unique() lookup.
                bean = new StatisticBean();
                bean.setId(1L);
                bean.setTag(1);
                bean.setStartTime(String.valueOf(System.currentTimeMillis() / 1000));
                bean.setEndTime("0");
                dao.insertOrReplace(bean);
                list = dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(1)).list();
                LogUtils.e("statistic  list.size1:" + list.size());
            }
        }
    }

    /*
     *获取StatisticApp表数据
     * */
    private StatisticBean getStatisticBean() {
        // greenDAO's unique() returns null when no row matches and throws when more than one does;
        // every insert in this class uses id 1 with insertOrReplace.
        StatisticBean statisticBean = dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(1)).unique();
        if (statisticBean != null) {
            return statisticBean;
        }
        return null;
    }

    private StatisticBean getStatisticBeanBook() {
        // Same lookup for the tag-2 row; it returns null when that row does not exist.
        StatisticBean statisticBean = dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(2)).unique();
        if (statisticBean != null) {
            return statisticBean;
        }
        return null;
    }


    /**
     * On login it refreshes both the shelf login state and the profile, on bind only the profile,
     * and on logout only the shelf.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.USER_LOGIN.equals(intent.getAction())) {
                bookRackFragment.getLogin();
                mainFragment.getUserInfo();
            }
            if (Constant.USER_BIND.equals(intent.getAction())) {
                mainFragment.getUserInfo();
            }

            if (intent.getAction().equals(Constant.USER_OUT)) {
                bookRackFragment.getLogin();
            }
        }
    }


    MyReceiver myReceiver;

    /*
     * 处理EventBus字符串消息
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(String str) {
        // "add" is checked outside the else-if chain below; it switches to the BookCityFragment
        // tab, and no branch of the chain matches it.
        if (StringUtils.equals(str, "add")) {
            vpHome.setCurrentItem(1);
            toClick(1);
        }
        if (StringUtils.equals(str, "visibleshelf")) {
            // Starts HomeActivity again before switching the pager to the shelf tab.
            startActivity(new Intent(HomeActivity.this, HomeActivity.class));
            vpHome.setCurrentItem(0);
            toClick(0);
        } else if (StringUtils.equals(str, "visible")) { // 底部编辑图标
            tabTool.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals(str, "invisible")) { //显示编辑图标
            tabTool.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
        } else if (str.startsWith("count")) {
            try {
                count = 0;
                LogUtils.e("size onevent msg:" + str);
                count = Integer.valueOf(str.substring(5));
                if (count < 0) {
                    count = 0;
                }
                tvDelete.setText("删除（" + count + "）");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (StringUtils.equals(str, "gone")) {
            tabTool.setVisibility(View.GONE);
        } else if (StringUtils.equals(str, "bottomvisible")) {
            tabTool.setVisibility(View.VISIBLE);
        }

    }


    @SuppressLint("CheckResult")
    private void checkAppUpdate() {
        // The reward chain runs only when storage permission is granted; after a denial, neither
        // the update check nor the reward dialogs start.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(grant -> {
                    if (grant) {
                        // The callback always stores a book voucher value of 5. When there is no
                        // newer version it moves on to the new-user check, so the reward dialogs
                        // do not overlap the update prompt.
                        AppUpdateManager.getInstance().checkIsNeedUpdate(this, hasNew -> {
                            SharedPreUtils.getInstance().putBookvoucher(5);
                            if (!hasNew) {
                                showNewUserReward();
                            }
                        });
                    }
                });
    }

    /**
     * Sends the launch timestamps from getLoginReward as a JSON array. On success the saved list
     * is cleared. On failure the whole list, including the new entry, is saved so that the next
     * launch sends it again with one more timestamp.
     */
    private void showReward() {
        Map<String, String> params = new HashMap<>();
        LoginInfo info = getLoginReward();
        if (info != null && info.getData() != null) {
            params.put("data", new Gson().toJson(info.getData()));
            okHttpUtils.enqueuePost(Constant.LAUNCH, params, false, new OkHttpUtils.PostListener() {
                @Override
                public void postSuccessful(String returnMsg) {
                    SharedPreUtils.getInstance().putString("save_login_info", "");
                    RewardResult result = new Gson().fromJson(returnMsg, RewardResult.class);
                    // The dialog appears only for code 200 with a reward that is non-null,
                    // non-empty and not "0".
                    if (result.getCode() == 200 && result.getData().getReward() != null && !result.getData().getReward().equals("") && !result.getData().getReward().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reward", result.getData().getReward());
                        mDialog = SplashRewardDialogFragment.newInstance(bundle);
                        mDialog.show(getSupportFragmentManager(), "reward");
                    }
                }

                @Override
                public void postError(String errorMsg) {
                    super.postError(errorMsg);
                    Log.e("SWTSSSS", "postError: " + errorMsg);
                    SharedPreUtils.getInstance().putString("save_login_info", new Gson().toJson(info));

                }
            });
        }
    }

    /**
     * A new_state of 1 shows the new-user dialog, whose fetch button claims the reward through
     * getNewUserReward. Any other state with code 200, or a network error, falls through to
     * showReward. A non-200 code shows neither.
     */
    private void showNewUserReward() {
        okHttpUtils.enqueuePost(Constant.newUserState, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String returnMsg) {
                Log.e(TAG, "showNewUserReward: " + returnMsg);
                NewUserResult result = new Gson().fromJson(returnMsg, NewUserResult.class);
                if (result.getCode() == 200) {
                    if (result.getData().getNew_state() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reward", result.getData().getReward());
                        NewUserDialogFragment dialogFragment = NewUserDialogFragment.newInstance(bundle);
                        dialogFragment.setListener(new NewUserDialogFragment.UserDialogClickListener() {
                            @Override
                            public void onUserFetch() {
                                getNewUserReward();
                            }

                            @Override
                            public void onUserClose() {

                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "");
                    } else {
                        showReward();
                    }
                }
            }

            @Override
            public void postError(String errorMsg) {
                super.postError(errorMsg);
                Log.e(TAG, "showNewUserReward: " + errorMsg);
                showReward();
            }
        });
    }

    /**
     * Claims the new-user reward and shows the server's message as a toast; errors are only
     * logged.
     */
    private void getNewUserReward() {
        okHttpUtils.enqueuePost(Constant.newUserReward, new HashMap<>(), true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String returnMsg) {
                Log.e(TAG, "showNewUserReward: " + returnMsg);
                SignNewResult result = new Gson().fromJson(returnMsg, SignNewResult.class);
                ToastUtils.show(result.getMsg());

            }

            @Override
            public void postError(String errorMsg) {
                super.postError(errorMsg);
                Log.e(TAG, "showNewUserReward: " + errorMsg);

            }
        });
    }

    private SplashRewardDialogFragment mDialog;
    private RewardDialog.DialogListener mListener;
    private OkHttpUtils okHttpUtils;
    /**
     * Registered with the priority-1000 filter in onCreate and unregistered in onDestroy.
     */
    private LocalReceiver receiver;

    /**
     * Scratch list of reading-reward claims built in onRestart and cleared after each use.
     */
    ArrayList<ReadTimeInfo> list;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void welfareEvent(WelfareIntentEvent event) {
        switch (event.getType()) {
            case 1:
                toClick(3);
                break;
            case 2:
                if (!MyApplacation.isLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, PersonInfoActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case 3:
                if (event.getCondition() > 0) {
                    starTimer(event.getCondition());
                }
                toClick(1);
                break;
            case 4:
                toClick(0);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the activity abandons a running browse countdown; nothing in this class restarts
        // it on resume.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: ");
        // Uses the task config cached as JSON under "timeconfig"; without it no claim is made.
        String readConfig = SharedPreUtils.getInstance().getString("timeconfig", "");
        if (readConfig.equals("")) {
            return;
        }
        TaskTimeLenConfigResult bean = new Gson().fromJson(readConfig, TaskTimeLenConfigResult.class);
        List<TaskTimeLenConfigResult.TaskTime.ReadBook> readbookList = bean.getData().getRead_book();
        // The stored values are in milliseconds and are divided down to seconds to compare with
        // the config's time_len thresholds.
        long currentTime = SharedPreUtils.getInstance().getReadTime() / 1000;
        long saveTime = SharedPreUtils.getInstance().getSaveReadTime() / 1000;
        int len = 0;
        for (int i = 0; i < readbookList.size(); i++) {
            TaskTimeLenConfigResult.TaskTime.ReadBook readbook = readbookList.get(i);
            // A threshold is claimed when the current reading time reaches it and it is above the
            // last rewarded time. With thresholds 600, 1800 and 3600, read time 2000 and saved
            // 600, only 1800 qualifies: 600 is not above 600, and 3600 is above 2000.
            if (currentTime >= readbook.getTime_len() && readbook.getTime_len() > saveTime) {
                // len ends as the largest claimed threshold, 1800 in that example; readReward
                // saves it as the new rewarded time.
                if (readbook.getTime_len() > len)
                    len = readbook.getTime_len();
                ReadTimeInfo info = new ReadTimeInfo();
                info.setTime_len("" + currentTime);
                info.setId("" + readbook.getId());
                list.add(info);
            }
        }
        if (list.size() > 0) {
            readReward(new Gson().toJson(list), len);
        }
        // Clearing is safe here because readReward already received the list serialized to a
        // string, and it leaves the buffer empty for the next restart.
        list.clear();
    }


    private CountDownTimer timer;

    /**
     * time is in seconds. A condition of 30 gives a 30000 ms countdown with 1000 ms ticks that do
     * nothing, and on finish "30" is posted as time_len.
     */
    private void starTimer(final int time) {
        Log.e(TAG, "starTimer: " + time);
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: ");
                Map<String, String> params = new HashMap<>();
                params.put("time_len", time + "");
                okHttpUtils.enqueuePost(Constant.scanReward, params, true, new OkHttpUtils.PostListener() {
                    @Override
                    public void postSuccessful(String returnMsg) {
                        SignNewResult result = new Gson().fromJson(returnMsg, SignNewResult.class);
                        // The dialog appears only for code 200; other codes and errors show
                        // nothing.
                        if (result.getCode() == 200) {
                            Bundle bundle = new Bundle();
                            bundle.putString("reward", result.getData().getReward());
                            mRewardNewDialog = TaskDailyDialogFragment.newInstance(bundle);
                            mRewardNewDialog.show(getSupportFragmentManager(), "");
                        }
                    }
                });
            }
        };
        timer.start();
    }

    private TaskDailyDialogFragment mRewardNewDialog;

    /**
     * Posts the claimed thresholds as JSON and shows the reward dialog for code 200.
     */
    private void readReward(String dataList, final int len) {
        Log.e(TAG, "readReward: " + dataList);
        Map<String, String> params = new HashMap<>();
        params.put("data", dataList);
        okHttpUtils.enqueuePost(Constant.readReward, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String returnMsg) {
                SignNewResult result = new Gson().fromJson(returnMsg, SignNewResult.class);
                Log.e(TAG, "postSuccessful: readReward:" + returnMsg);
                if (result.getCode() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("reward", result.getData().getReward());
                    mRewardNewDialog = TaskDailyDialogFragment.newInstance(bundle);
                    mRewardNewDialog.show(getSupportFragmentManager(), "");
                }
                // Runs after any parsed response, not only code 200, so the largest claimed
                // threshold is recorded in milliseconds, for example 1800 becomes 1800000. A
                // network error leaves the saved time unchanged, so the same thresholds are
                // claimed again on a later restart.
                SharedPreUtils.getInstance().putSaveReadTime(len * 1000);
            }

            @Override
            public void postError(String errorMsg) {
                super.postError(errorMsg);
                Log.e(TAG, "postError: " + errorMsg);
            }
        });
    }


    /**
     * Receives ReadTimeEvent posts while the activity is registered and does nothing with them.
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitTimeEvent(ReadTimeEvent event) {
    }
}
