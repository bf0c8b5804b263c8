/*
 * Shows one book's detail screen: it takes a BookBean passed in the intent, or fetches one by id
 * from the server, fills the header views, then loads recommended books and a comment block into
 * one multi-type RecyclerView. The shared netBookBeans list backs the adapter: loadRecommendBook
 * clears and rebuilds it, and loadBookComment then puts the comment item at its head. The download
 * and read buttons first ask the server for permission. When none is granted, a
 * ReadDetailDialogFragment offers an ad, a purchase or a voucher exchange, and its onOk callback
 * routes to toSpeed, getReadPermission, getDownloadPermission or addPermission, which on success
 * lead to bookDown or toRead. Local shelf and download state is read from the greenDAO BookBeanDao
 * on every resume, and download progress arrives as DownProgressEvent over EventBus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.pd.mainweiyue.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.EventMsg.DownProgressEvent;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnShowAdEndCallBack;
import com.pd.mainweiyue.model.BookCommentBean;
import com.pd.mainweiyue.model.BookDetailCommentBean;
import com.pd.mainweiyue.model.BookDetailTitleBean;
import com.pd.mainweiyue.model.BuyPermissionResult;
import com.pd.mainweiyue.model.CopyrightInfoBean;
import com.pd.mainweiyue.model.DownloadPermissionResult;
import com.pd.mainweiyue.model.ExchangePermissionResult;
import com.pd.mainweiyue.model.RequestResult;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.TTAdManagerHolder;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.service.DownLoadService;
import com.pd.mainweiyue.util.ComUtils;
import com.pd.mainweiyue.util.DateUtils;
import com.pd.mainweiyue.util.EmojUtil.Emojiconize;
import com.pd.mainweiyue.util.GlideBlurformation;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StatusBarUtil;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.TextViewSeeAll;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.holder.BookDetailCommentHolder;
import com.pd.mainweiyue.view.holder.BookDetailReadTitleHolder;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.holder.CopyrightInfoHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.dialog.BindPhoneTipsDialog;
import com.pd.mainweiyue.widget.dialog.InputCommentDialog;
import com.pd.mainweiyue.widget.dialog.ReadDetailDialogFragment;
import com.pd.mainweiyue.widget.dialog.ShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍详情
 */
public class BookDetailActivity extends CommStatusBarActivity implements BindPhoneTipsDialog.OnBindPhoneCallBack, InputCommentDialog.OnInputCommentCallBack, ReadDetailDialogFragment.DialogListener{

    /**
     * Log tag used when the reward ad reports a failure in toSpeed.
     */
    public static final String TAG = "BookDetailActivity";
    /**
     * Request helper created once in onCreate; every server call in this activity goes through its
     * enqueuePost, and results come back through PostListener callbacks.
     */
    OkHttpUtils okHttpUtils;
    TextView tv_poplur_value,tv_mark,tv_word_num;
    TextView tv_down, tv_read;
    RelativeLayout rl_back;
    /**
     * Book id sent as the parameter of every request and used for every local database lookup.
     * When a BookBean arrives in the intent, this is overwritten with that bean's id. prepareData
     * parses it with Long.valueOf, so it must hold numeric text by the time onResume runs.
     */
    String bookid;//数据
    /**
     * The book being shown, either taken from the intent or parsed from the detail response. It
     * stays null until one of those succeeds, which is why the click handlers test it. It is also
     * the object written to the DAO in bookDown and bookAdd and handed to the catalog and reading
     * screens.
     */
    BookBean  netBookBean;
    List<Object> netBookBeans;
    MultipleStatusView multipleStatusView;
    RecyclerView my_list;
    private BaseItemAdapter adapter;
    private ImageView sdv_bg;
    private ImageView img_book;
    private View v_bg;
    TextView title;
    TextViewSeeAll textViewSeeAll;
    TextView tv_book_detail;
    LinearLayout ll_top;
    /**
     * Request code for BookCommentActivity; onActivityResult reloads the comment block when that
     * screen returns RESULT_OK.
     */
    public static final int MORE_COMMENT_REQUEST_CODE = 1;
    ImageView iv_img;
    TextView tv_tages,tv_state,tv_author;
    RelativeLayout ll_top_alpha;
    View v_bar;
    /**
     * Navigation bar height in pixels, applied to the bottom placeholder view.
     */
    private int height;
    View bottomBar;
    /**
     * Set once the bottom placeholder has been sized, so repeated onResume calls skip the work. It
     * is reset to false when no navigation bar is showing, so a bar that appears later is sized
     * again.
     */
    private boolean setNavigationBar = false;
    /**
     * Local database row for this book, or null when none is stored. prepareData and getStatus
     * both reassign it; bookDown uses it to choose between inserting a new row and updating the
     * existing one.
     */
    private BookBean bookBean;
    private BookBeanDao dao;
    /**
     * Download progress stored in the local row, read in prepareData; onEvent compares incoming
     * progress against it.
     */
    private int progressDownload;
    TextView tv_name, tv_title;
    LinearLayout ll_catalog;
    TextView tv_add;
    /**
     * Shelf state from the local row, read only when the user is logged in. Values 1 and 3 both
     * count as already on the shelf; bookAdd sets it to 1 after inserting.
     */
    private int isInShelf;
    TextView tv_chapters_num, tv_update;
    private int isdownloaded;
    /**
     * Fragment tags let the show methods find an existing dialog by tag and avoid adding a second
     * copy.
     */
    public static final String TAG_BOND_PHONE_DIALOG = "tag_bond_phone_dialog";
    public static final String TAG_SEND_COMMENT_DIALOG = "tag_send_comment_dialog";
    public static final String TAG_SHARE_DIALOG = "tag_share_dialog";
    /**
     * The most recent permission dialog; each permission check that finds no access replaces it
     * with a new instance.
     */
    private ReadDetailDialogFragment mDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Emojiconize.activity(this).go();
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_book_detail);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Creates the request helper before initView and before any request method can run, since
        // all of them use this field.
        okHttpUtils = new OkHttpUtils(); okHttpUtils.init(null,this,true);
        textViewSeeAll=new TextViewSeeAll();
        netBookBeans=new ArrayList<>();
        // The activity itself handles onOk and onClose from the permission dialogs; this is set
        // before any dialog can be created.
        mDialogListener = this;
        // initView must run before initData or getBookDetail, because those write into the views
        // it binds.
        initView();
        setNavigationBar();
        // Three entry paths. With a full BookBean under "data", its id wins over any "id" extra
        // and the screen fills at once. With only an id string, the screen waits for
        // getBookDetail. With neither, the activity closes.
        netBookBean = (BookBean) getIntent().getSerializableExtra("data");
        bookid = getIntent().getStringExtra("id");
        Log.e("umenguuu","detail bookid:" + bookid);
        if(netBookBean!=null){
            bookid = String.valueOf(netBookBean.getId());
            initData();
            loadRecommendBook();
        }else if (StringUtils.isNotEmpty(bookid)){
            getBookDetail();
        }else {
            finish();
        }
    }

    /**
     * Fetches the book by id. On code 200 with a usable data payload, it fills netBookBean and
     * then runs initData and loadRecommendBook, the same order as the intent path in onCreate.
     * Otherwise it shows a toast.
     */
    public void getBookDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        okHttpUtils.enqueuePost(Constant.GET_BOOK_DETAIL, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getIntValue("code") == 200) {
                    String data = jsonObject.getString("data");
                    // Rejects payloads of two characters or fewer. For example, "{}" or "[]" has
                    // length 2, so the user sees the book_disable message instead of an empty
                    // screen.
                    if(StringUtils.isNotEmpty(data)&&data.length()>2){
                        // The data string is parsed again here rather than reusing the checked
                        // variable; the result replaces netBookBean before the views are filled.
                        netBookBean = JSONObject.parseObject(jsonObject.getString("data"), BookBean.class);
                        initData();
                        loadRecommendBook();
                    }else{
                        ToastUtils.show(R.string.book_disable);
                    }
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
            @Override
            public void postError(String error) {
                super.postError(error);
                // On a transport failure only a toast is shown; the list and status view are left
                // as they are.
                ToastUtils.show("请求失败");
            }
        });
    }

    /**
     * Sizes the view_bottom_bar placeholder to the navigation bar height and keeps it INVISIBLE,
     * so it reserves layout space without drawing. When no bar is present or showing, the
     * placeholder is set to GONE and takes no space.
     */
    private void setNavigationBar() {
        if (StatusBarUtil.checkDeviceHasNavigationBar(this) && StatusBarUtil.isNavigationBarShowing(this)) {
            // Early return once the placeholder is sized, so onResume does not redo it while the
            // bar stays visible.
            if (setNavigationBar) {
                return;
            }
            setNavigationBar = true;
            height = StatusBarUtil.getNavHeight(this);
            // bottomBar is normally bound in initView; the lookup here covers a call made before
            // that.
            if (bottomBar == null) {
                bottomBar = findViewById(R.id.view_bottom_bar);
            }
            if (bottomBar != null) {
                bottomBar.getLayoutParams().height = height;
                bottomBar.setVisibility(View.INVISIBLE);
            }
        } else{
            setNavigationBar = false;
            if (bottomBar == null) {
                bottomBar = findViewById(R.id.view_bottom_bar);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, because the navigation bar can appear or disappear while the
        // activity is in the background.
        setNavigationBar();
        // Rereads local state on every resume, so the download and shelf labels match the database
        // after the user returns from another screen.
        prepareData();
    }

    /**
     * Updates tv_down and tv_add from the local row. It does nothing when the book is not stored
     * locally, so those views keep their layout defaults in that case.
     */
    private void prepareData() {
        dao = ((MyApplacation) getApplication())
                .getDaoSession().getBookBeanDao();
        LogUtils.e("bookid=" + bookid);
        // Long.valueOf throws NumberFormatException if bookid is not numeric text, and this runs
        // on every resume.
        bookBean = dao.queryBuilder().where(BookBeanDao.Properties.Id.eq(Long.valueOf(bookid))).unique();
        LogUtils.e("222bookbean==null:" + (bookBean == null));
        if (bookBean != null) {
            // getStatus runs its own query and reassigns bookBean, so bookBean reflects that
            // second lookup afterwards.
            int status = getStatus();
            progressDownload = bookBean.getProgress_download();
            LogUtils.e("progressdownload1:" + status);
            LogUtils.e("progressdownload2:" + progressDownload);
            // Status 1 means downloaded and shows "查看书架". Otherwise, a progress strictly between 0
            // and 100, such as 45, shows "继续下载", while 0 or 100 shows "下载".
            if (status == 1) {
                tv_down.setText("查看书架");
            } else {
                if (progressDownload < 100 && progressDownload > 0) {
                    tv_down.setText("继续下载");
                } else {
                    tv_down.setText("下载");
                }
            }
            LogUtils.e("222islogin:" + MyApplacation.isLogin(this));
            // Shelf labels are only touched for logged-in users; guests keep whatever tv_add
            // showed before.
            if (MyApplacation.isLogin(this)) {
                isInShelf = bookBean.getIsInShelf();
                LogUtils.e("222isInShelf:" + isInShelf);
                // States 1 and 3 grey out the button and make it unclickable. Other values restore
                // the primary color and re-enable it, so a stale disabled state is undone on
                // resume.
                if (isInShelf == 1 || isInShelf == 3) {
                    tv_add.setText("已在书架");
                    tv_add.setTextColor(getResources().getColor(R.color.text_75));
                    tv_add.setClickable(false);
                } else {
                    tv_add.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_add.setText("加入书架");
                    tv_add.setClickable(true);
                }
            }

        }
    }

    /**
     * Returns "0" for a guest and the stored user id otherwise. bookDown and bookAdd stamp this
     * value as uid on the BookBean they save.
     */
    private String currentUserId() {
        String uid = "0";
        if (MyApplacation.isLogin(this)) {
            uid = MyApplacation.getUserId(this);
        }
        LogUtils.e("getUserID uid:" + uid);
        return uid;
    }

    //获取本地状态-未下载 及 已下载
    private int getStatus() {
        // Returns 0 when there is no local row, otherwise the row's isDownloaded flag. It
        // reassigns the bookBean field as a side effect. tv_down's click handler treats 0 as "not
        // downloaded", and prepareData treats 1 as downloaded.
        bookBean = dao.queryBuilder().where(BookBeanDao.Properties.Id.eq(bookid)).unique();
        LogUtils.e("bookbean==null:" + (bookBean == null));
        if (bookBean == null) {
            return 0;
        } else {
            return bookBean.getIsDownloaded();
        }
    }

    private void initData() {
        // The whole fill runs inside try, so an exception from a missing field (for example, a
        // null is_end) is printed, and the views after that point are left unfilled.
        try {
            if(netBookBean!=null) {
                tv_poplur_value.setText(ComUtils.formatNum(netBookBean.getPopular_value()));
                tv_mark.setText(netBookBean.getScore());
                tv_word_num.setText(ComUtils.formatNum(netBookBean.getOnline_num()));
                // An is_end value of "1" marks a finished book: the update label shows "已完结" in
                // the accent color, and the chapter line reads "共N 章节". Any other value marks a
                // serial: the update label shows the time since update_time, parsed with the given
                // pattern, and the chapter line reads "更新至N 章节".
                if (netBookBean.getIs_end().equals("1")) {
                    tv_update.setText("已完结");
                    tv_state.setText("完结 | " + ComUtils.formatNum(netBookBean.getWord_sum()) + "万字");
                    tv_chapters_num.setText("共" + netBookBean.getChapter_sum() + " 章节");
                    tv_update.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    tv_state.setText("连载 | " + ComUtils.formatNum(netBookBean.getWord_sum()) + "万字");
                    tv_update.setText(DateUtils.getTimeDif(netBookBean.getUpdate_time(), "yyyy-MM-dd HH:mm:ss"));
                    tv_update.setTextColor(getResources().getColor(R.color.item_content_font));
                    tv_chapters_num.setText("更新至" + netBookBean.getChapter_sum() + " 章节");
                }
                tv_title.setText(netBookBean.getName());
                tv_author.setText(netBookBean.getAuthor());
                tv_name.setText(netBookBean.getName());
                // An empty or null category falls back to "未知".
                if (TextUtils.isEmpty(netBookBean.getCategory_name())) {
                    tv_tages.setText("未知");
                } else {
                    tv_tages.setText(netBookBean.getCategory_name());
                }
                // TextViewSeeAll fills tv_book_detail with the summary limited to 4 lines.
                textViewSeeAll.getLastIndexForLimit(this, tv_book_detail, 4, netBookBean.getSummary());
                // The cover URL is loaded twice: blurred through GlideBlurformation into the
                // header background, and plain into img_book with the default book icon as
                // placeholder and error image. With no cover, neither image is requested.
                if (!TextUtils.isEmpty(netBookBean.getCover())) {
                    Uri uri = Uri.parse(netBookBean.getCover());
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideBlurformation(this));
                    Glide.with(this).load(uri).apply(requestOptions).into(sdv_bg);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.icon_default_book)
                            .error(R.mipmap.icon_default_book);
                    Glide.with(this).load(uri).apply(options).into(img_book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, wires the click handlers, sizes the header around the status bar and
     * registers one adapter holder per item class. It runs before any data exists, so the handlers
     * check netBookBean before using it.
     */
    private void initView() {
        multipleStatusView = findViewById(R.id.multipleStatusView);
        tv_word_num = findViewById(R.id.tv_word_num);
        tv_mark = findViewById(R.id.tv_mark);
        tv_poplur_value = findViewById(R.id.tv_poplur_value);
        ll_catalog = findViewById(R.id.ll_catalog);
        tv_down = findViewById(R.id.tv_down);
        tv_read = findViewById(R.id.tv_read);
        tv_add = findViewById(R.id.tv_add);
        tv_chapters_num = findViewById(R.id.tv_chapters_num);
        tv_update = findViewById(R.id.tv_update);
        // With no downloaded row, the click starts the permission check that can lead to bookDown.
        // Otherwise it closes this screen and posts the string event "visibleshelf" for other
        // subscribers.
        tv_down.setOnClickListener((View view) -> {
            if (getStatus() == 0) {
                checkDownloadPermission();
            }else{
                //已下载，返回书架
                finish();
                EventBus.getDefault().post("visibleshelf");
            }
        });
        // Reading requires a loaded book; before that, taps do nothing.
        tv_read.setOnClickListener((View view) -> {
            if(netBookBean!=null){
                checkReadPermission();
            }
        });
        // The catalog screen receives the whole bean under "data", matching the key this activity
        // reads in onCreate.
        ll_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(netBookBean!=null){
                    Intent intent = new Intent(BookDetailActivity.this, CatalogActivity.class);
                    intent.putExtra("data", netBookBean);
                    startActivity(intent);
                }
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only when checkIsLogin returns true. Books already on the shelf (state
                // 1 or 3) just get a toast; others go through the reward-ad flow toSpeed(1), whose
                // onEnd calls bookAdd.
                if(MyApplacation.checkIsLogin(BookDetailActivity.this)){
                    if (isInShelf == 1 || isInShelf == 3) {
                        ToastUtils.show("已在书架");
                    } else {
                        toSpeed(1);
                    }
                }
            }
        });
        my_list = findViewById(R.id.my_list);
        title = findViewById(R.id.title);
        tv_book_detail = findViewById(R.id.tv_book_detail);
        ImageView ivShareWhite = findViewById(R.id.ivShareWhite);
        ImageView ivShareBlack = findViewById(R.id.ivShareBlack);
        // Both share icons open the same dialog.
        ivShareWhite.setOnClickListener((View view) -> {
            showShareDialog();
        });
        ivShareBlack.setOnClickListener((View view) -> {
            showShareDialog();
        });
        sdv_bg = findViewById(R.id.sdv_book_bg);
        img_book = findViewById(R.id.img_book);
        ll_top = findViewById(R.id.ll_top);
        v_bg = findViewById(R.id.v_bg);
        bottomBar = findViewById(R.id.view_bottom_bar);

        // The flat and blurred backgrounds are 150dp plus the status bar height, because the
        // status bar was made transparent in onCreate. For example, at density 3 with a 72px
        // status bar, the height is 450 + 72 = 522px. ll_top gets a top margin equal to the status
        // bar height, so its content starts below the bar.
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) v_bg.getLayoutParams();
        bgParams.height = ScreenUtils.dpToPx(150) + ScreenUtils.getStatusBarHeight();
        RelativeLayout.LayoutParams blurBgParams = (RelativeLayout.LayoutParams) sdv_bg.getLayoutParams();
        blurBgParams.height = ScreenUtils.dpToPx(150) + ScreenUtils.getStatusBarHeight();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) ll_top.getLayoutParams();
        topParams.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        ll_top_alpha = findViewById(R.id.ll_top_alpha);
        tv_title = findViewById(R.id.tv_title);
        iv_img = findViewById(R.id.iv_img);
        // Both the image and the back layout close the screen.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tv_tages = findViewById(R.id.tv_tages);
        tv_state = findViewById(R.id.tv_state);
        tv_author = findViewById(R.id.tv_author);
        tv_name = findViewById(R.id.tv_name);

        v_bar = findViewById(R.id.v_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_bar.getLayoutParams();
        // v_bar takes exactly the status bar height, so the content of the top bar sits below the
        // transparent status bar.
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        my_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseItemAdapter();
        my_list.setAdapter(adapter);
        BookItemOneImgHolderManager bookItemOneImgHolderManager = new BookItemOneImgHolderManager(this);
        bookItemOneImgHolderManager.setSpanSize(20);
        // Comment holder callbacks. Liking a comment is delegated to spotComment. Writing one
        // first checks the stored user info: a user whose binding_mobile is not "1" is sent to the
        // bind-phone tip. Otherwise, including when the parsed info is null, the input dialog
        // opens.
        BookDetailCommentHolder bookDetailCommentHolder = new BookDetailCommentHolder(this, new BookDetailCommentHolder.OnBookDetailCommentCallBack() {
            @Override
            public void spotComment(TextView view, BookCommentBean bookCommentBean) {
                BookDetailActivity.this.spotComment(view, bookCommentBean);
            }

            @Override
            public void writeComment() {
                UserInfo userInfo = JSONObject.parseObject(MyApplacation.getUserInfo(BookDetailActivity.this), UserInfo.class);
                if (userInfo != null && !userInfo.getBinding_mobile().equals("1")) {
                    showBondPhoneTipsDialog();
                } else {
                    showInputCommentDialog();
                }
            }

            @Override
            public void moreComment() {
                Intent intent = new Intent(BookDetailActivity.this, BookCommentActivity.class);
                intent.putExtra("bookId", bookid);
                // Started for a result, so a RESULT_OK return under MORE_COMMENT_REQUEST_CODE
                // triggers loadBookComment in onActivityResult.
                startActivityForResult(intent, MORE_COMMENT_REQUEST_CODE);
            }
        });
        bookDetailCommentHolder.setSpanSize(20);
        BookDetailReadTitleHolder titleHolder = new BookDetailReadTitleHolder();
        CopyrightInfoHolder copyrightInfoHolder = new CopyrightInfoHolder();
        copyrightInfoHolder.setSpanSize(20);
        // Each item class in netBookBeans is mapped to its holder; an item of an unregistered
        // class would have no holder to render it.
        adapter.register(BookBean.class, bookItemOneImgHolderManager);
        adapter.register(CopyrightInfoBean.class, copyrightInfoHolder);
        adapter.register(BookDetailCommentBean.class, bookDetailCommentHolder);
        adapter.register(BookDetailTitleBean.class, titleHolder);
        // Later code mutates netBookBeans in place and then calls notifyDataSetChanged, rather
        // than passing a new list to the adapter.
        adapter.setDataItems(netBookBeans);
    }

    //动态获取阅读权限，弹出对应的dialog
    ReadDetailDialogFragment.DialogListener mDialogListener;

    /**
     * Starts a download. It posts a user-info refresh, then shows "获取中..." and disables tv_down;
     * onEvent re-enables the button at 100 percent. It stamps the current uid on the bean and
     * saves local state. Finally it starts DownLoadService with the book id and posts "update".
     */
    private void bookDown() {
        refreshUserInfo();
        ToastUtils.show("开始下载");
        tv_down.setText("获取中...");
        tv_down.setTextColor(getResources().getColor(R.color.text_75));
        tv_down.setClickable(false);
        netBookBean.setUid(currentUserId());
        // With no local row, the network bean is inserted as a new row that is already on the
        // shelf (isInShelf 1) and marked as downloading. add_shelf_time is the current time in
        // seconds, from milliseconds divided by 1000. An existing row only gets its downloading
        // flag set and is updated.
        if (bookBean == null) {
            netBookBean.setAdd_shelf_time((int) (System.currentTimeMillis() / 1000));
            netBookBean.setIsInShelf(1);
            netBookBean.setIsDownloading(true);
            dao.insertOrReplace(netBookBean);
        } else {
            bookBean.setIsDownloading(true);
            dao.update(bookBean);
        }
        //服务开启，线程启动
        Intent downintent = new Intent(this, DownLoadService.class);
        downintent.putExtra("id", bookid);
        startService(downintent);
        EventBus.getDefault().post("update");
    }


    /**
     * Reloads the comment block with order "1". It removes the current comment item and then
     * inserts a fresh one at index 0, so repeated reloads replace the block rather than stacking
     * copies. A non-200 reply still inserts a block, reading "共0条评价" with no list.
     */
    private void loadBookComment() {
        Map<String, String> params = new HashMap<>();
        params.put("book", bookid);
        params.put("order", "1");
        okHttpUtils.enqueuePost(Constant.GET_COMMON_LIST, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                LogUtils.i("loadBookComment:" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                BookDetailCommentBean bookDetailCommentBean = new BookDetailCommentBean();
                int index = -1;
                // The scan runs to the end and keeps the last matching index, which is the one
                // removed.
                for (int i = 0; i < netBookBeans.size(); i++) {
                    if (netBookBeans.get(i) instanceof BookDetailCommentBean) {
                        index = i;
                    }
                }
                if (index != -1) {
                    netBookBeans.remove(index);
                }
                if (jsonObject.getIntValue("code") == 200) {
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    // The count and list come from the data object; for example, a count of 12
                    // gives "共12条评价".
                    bookDetailCommentBean.setCommentSize("共" + dataJsonObject.getInteger("count").intValue() + "条评价");
                    bookDetailCommentBean.setCommentBeanList(JSONObject.parseArray(dataJsonObject.getString("list"), BookCommentBean.class));
                } else {
                    bookDetailCommentBean.setCommentSize("共0条评价");
                }
                // Index 0 places the comment block above the title marker and recommended books
                // that loadRecommendBook added.
                netBookBeans.add(0, bookDetailCommentBean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void sendComment(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("book", bookid);
        params.put("content", content);
        okHttpUtils.enqueuePost(Constant.SEND_COMMONT, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getIntValue("code") == 200) {
                    ToastUtils.show("评论成功");
                    loadBookComment();
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Toggles a like on one comment and updates the tapped TextView directly, without refreshing
     * the adapter. The server's data.type gives the new state: 0 subtracts one from praise_num,
     * and 1 adds one. For example, "7" with type 1 becomes "8" with the selected icon. praise_num
     * must be numeric text for Integer.parseInt.
     */
    private void spotComment(TextView tv, BookCommentBean bookCommentBean) {
        Map<String, String> params = new HashMap<>();
        params.put("book", bookid);
        params.put("comment", bookCommentBean.getId());
        okHttpUtils.enqueuePost(Constant.SPOT_COMMONT, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getIntValue("code") == 200) {
                    int type = jsonObject.getJSONObject("data").getInteger("type");
                    int num = Integer.parseInt(bookCommentBean.getPraise_num());
                    bookCommentBean.setIs_praise(type);
                    if (type == 0) {
                        bookCommentBean.setPraise_num(String.valueOf(num - 1));
                    } else if (type == 1) {
                        bookCommentBean.setPraise_num(String.valueOf(num + 1));
                    }
                    // The icon follows is_praise, which was just set to type. Bounds are set
                    // explicitly because setCompoundDrawables draws nothing without them.
                    if (bookCommentBean.getIs_praise() == 1) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_spot_good_select);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_spot_good_default);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv.setCompoundDrawables(drawable, null, null, null);
                    }
                    tv.setText(bookCommentBean.getPraise_num());
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
        });
    }

    private void loadRecommendBook() {
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        okHttpUtils.enqueuePost(Constant.GET_RECOMMEND_BOOK, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                // The clear happens before the code check, so a non-200 reply leaves only the
                // comment block that loadBookComment adds afterwards.
                netBookBeans.clear();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getIntValue("code") == 200) {
                    netBookBeans.add(new BookDetailTitleBean());
                    netBookBeans.addAll(JSONArray.parseArray(jsonObject.getString("data"), BookBean.class));
                    // Built from netBookBean, which is set before this method is called on both
                    // paths in onCreate and getBookDetail.
                    String copyrightInfo = "版权信息：本书的数字版权由" + netBookBean.getSource_name() + "提供并授权发行，如有任何疑问，请通过\"我的-问题反馈\"告知我们。";
                    CopyrightInfoBean copyrightInfoBean = new CopyrightInfoBean();
                    copyrightInfoBean.setContent(copyrightInfo);
                    netBookBeans.add(copyrightInfoBean);
                    Log.e("loadBookChapter", "" + netBookBeans.size());
                }
                // Switches the status view to content even when the reply was not 200.
                multipleStatusView.showContent();
                adapter.notifyDataSetChanged();
                loadBookComment();
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                Toast.makeText(BookDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the book to the server shelf. On code 200 it updates the label and saves local state.
     * If a local row exists with isDefault 1, only the default flag is cleared and the row is
     * updated. Otherwise the bean is saved as a shelved row with the current time in seconds, and
     * isInShelf becomes 1. isInShelf is only set in that second branch.
     */
    private void bookAdd() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookid);
        okHttpUtils.enqueuePost(Constant.ADD_BOOK_SHELF, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                Log.e("add", response);
                if (jsonObject.getIntValue("code") == 200) {
                    ToastUtils.show("加入成功");
                    tv_add.setText("已在书架");
                    tv_add.setTextColor(getResources().getColor(R.color.text_75));
                    netBookBean.setUid(currentUserId());
                    // This lookup passes the string id, as getStatus does, while prepareData
                    // passes a Long.
                    BookBean bean = dao.queryBuilder().where(BookBeanDao.Properties.Id.eq(bookid)).unique();
                    if (bean != null && bean.getIsDefault() == 1) {
                        netBookBean.setIsDefault(0);
                        dao.update(netBookBean);
                    } else {
                        netBookBean.setIsDefault(0);
                        netBookBean.setAdd_shelf_time((int) (System.currentTimeMillis() / 1000));
                        netBookBean.setIsInShelf(1);
                        dao.insertOrReplace(netBookBean);
                        isInShelf = 1;
                    }
                } else {
                    Toast.makeText(BookDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void postError(String error) {
                super.postError(error);
                Toast.makeText(BookDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the same book_id request to the shelf endpoint as bookAdd, but checks the reply's
     * "status" field, and on 200 only updates tv_add's text and color.
     */
    private void cancelAdd() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookid);
        okHttpUtils.enqueuePost(Constant.ADD_BOOK_SHELF, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                Log.e("add", response);
                if (jsonObject.getIntValue("status") == 200) {
                    tv_add.setText("已在书架");
                    tv_add.setTextColor(getResources().getColor(R.color.text_75));
                } else {
                    Toast.makeText(BookDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                Toast.makeText(BookDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Receives download progress on the main thread and ignores events for other books. At 100,
     * tv_down shows "查看书架" and becomes clickable again. Below 100, it stays grey and disabled:
     * progress under the stored progressDownload shows "加载中...", and anything else shows the
     * percentage. For example, with a stored value of 40, an event of 20 shows "加载中..." and an
     * event of 55 shows "已下载55%".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownProgressEvent event) {
        int progress = event.getProgress();
        LogUtils.e("BookDetailActivityprogress:" + progress);
        if (event.getId().equals(bookid)) {
            if (progress == 100) {
                tv_down.setText("查看书架");
                tv_down.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_down.setClickable(true);
            } else {
                tv_down.setTextColor(getResources().getColor(R.color.text_75));
                if(progress<progressDownload){
                    tv_down.setText("加载中...");
                }else{
                    tv_down.setText("已下载" + progress + "%");
                }
                tv_down.setClickable(false);
            }
        }
    }


    /**
     * Reuses the dialog found by tag and adds it only if it is not already added, so repeated taps
     * do not stack dialogs. commitAllowingStateLoss lets the transaction commit even after state
     * has been saved, instead of throwing.
     */
    private void showBondPhoneTipsDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_BOND_PHONE_DIALOG);
        if (fragment == null) {
            fragment = new BindPhoneTipsDialog();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, TAG_BOND_PHONE_DIALOG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same reuse-by-tag pattern as the bind-phone tip; the dialog reports back through
     * sendComment.
     */
    private void showInputCommentDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SEND_COMMENT_DIALOG);
        if (fragment == null) {
            fragment = new InputCommentDialog();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, TAG_SEND_COMMENT_DIALOG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Needs a loaded book. Arguments with the share URL, cover and name are set just before the
     * fragment is added, so they come from the current netBookBean.
     */
    public void showShareDialog() {
        if (netBookBean == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SHARE_DIALOG);
        if (fragment == null) {
            fragment = new ShareDialog();
        }
        if (!fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", netBookBean.getShare_url());
            bundle.putString("coverImgUrl", netBookBean.getCover());
            bundle.putString("name", netBookBean.getName());
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, TAG_SHARE_DIALOG);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void toBindPhone() {
        Intent intent = new Intent(this, PhoneBindActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK first, so share flows started from ShareDialog
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the comment screen's request code is handled here, and only a RESULT_OK return
            // reloads the comments.
            case MORE_COMMENT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    loadBookComment();
                }
                break;
        }
    }

    /**
     * 视频广告--激励界面
     * which--1 加入书架，0-为下载 3-看广告获取下载权限 4-看广告获取阅读权限
     * 构建者--统一视频广告类
     */
    public void toSpeed(int which) {
        // A guest sees a login toast, but the ad flow below still runs.
        if(!MyApplacation.isLogin(this)){
            com.allen.library.utils.ToastUtils.showToast("登录后可领取加速");
        }
        // The loading view covers the screen while the ad loads; onFail and onEnd both switch back
        // to content.
        multipleStatusView.showLoading();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder();
        builder.setType(3);
        builder.setAdType(5);
        builder.setIsNative(1);
        builder.setAdId("REWARD_AD_SLOT_ID");
        builder.setAdParentView(null);
        builder.setWidth(1080);
        builder.setHeight(1920);
        // onEnd decides the follow-up from which. 1 adds to the shelf. 3 records an ad view and
        // requests download permission "1". 4 records an ad view and requests read permission "2".
        // 0 downloads directly. Any other value only restores the content view. onFail has no
        // follow-up action.
        builder.setOnLoadCallBack(new OnShowAdEndCallBack() {
                    @Override
                    public void onFail(String msg) {
                        multipleStatusView.showContent();
                        Log.e(TAG, "onFail: " + msg);
                    }

                    @Override
                    public void onEnd() {
                        multipleStatusView.showContent();
                        switch (which) {
                            case 1:
                                bookAdd();
                                break;
                            case 3:
                                SharedPreUtils.getInstance().addReadAdTime();
                                addPermission("1");
                                break;
                            case 4:
                                SharedPreUtils.getInstance().addReadAdTime();
                                addPermission("2");
                                break;
                            case 0:
                                bookDown();
                                break;
                        }
                    }
                });
        LoadAdWrap.getInstance().loadAd(this, builder);
    }

    /**
     * 检查下载权限api
     */
    private void checkDownloadPermission() {
        // Asks the server whether this book may be downloaded. Permission 1 starts bookDown.
        // Otherwise a dialog with action 1 offers a choice. With at least one voucher, it shows
        // numtype 2, needing 1 voucher. Without vouchers but with amount at least need_amount, it
        // shows numtype 1 with both values. Otherwise it shows numtype 0, the ad-only dialog. For
        // example, 0 vouchers, amount 50 and need 30 give numtype 1. Non-200 replies do nothing.
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        okHttpUtils.enqueuePost(Constant.DOWNLOAD_PERMISSION, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                DownloadPermissionResult downloadPermissionResult = new Gson().fromJson(response, DownloadPermissionResult.class);
                if (downloadPermissionResult.getCode() == 200) {
                    DownloadPermissionResult.DownloadPermissionInfo dataInfo = downloadPermissionResult.getData();
                    if (dataInfo.getPermission() == 1) {//是否有权限 0无 1有
                        bookDown();
                    } else {
                        int bookNum = SharedPreUtils.getInstance().getBookVoucher();
                        // Vouchers come from local preferences, not from the server reply, and are
                        // checked before the balance.
                        if (bookNum >= 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 1);
                            bundle.putString("total", bookNum + "");
                            bundle.putInt("need", 1);
                            bundle.putInt("numtype", 2);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "xiazai");
                        } else if (dataInfo.getAmount() >= dataInfo.getNeed_amount()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 1);
                            bundle.putString("total", dataInfo.getAmount() + "");
                            bundle.putInt("need", dataInfo.getNeed_amount());
                            bundle.putInt("numtype", 1);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "xiazai");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 1);
                            bundle.putInt("numtype", 0);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "guanggao");
                        }
                    }
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
            }
        });
    }

    /**
     * 检查阅读权限api
     */
    private void checkReadPermission() {
        // Same decision as checkDownloadPermission, but for reading. Permission 1 goes straight to
        // toRead, and the dialogs carry action 2, which onOk routes to the read branch. The reply
        // is parsed with the same DownloadPermissionResult shape.
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        okHttpUtils.enqueuePost(Constant.READ_PERMISSION, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                DownloadPermissionResult downloadPermissionResult = new Gson().fromJson(response, DownloadPermissionResult.class);
                if (downloadPermissionResult.getCode() == 200) {
                    DownloadPermissionResult.DownloadPermissionInfo dataInfo = downloadPermissionResult.getData();
                    if (dataInfo.getPermission() == 1) {//是否有权限 0无 1有
                        toRead();
                    } else {
                        int bookNum = SharedPreUtils.getInstance().getBookVoucher();
                        if (bookNum >= 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putString("total", bookNum + "");
                            bundle.putInt("need", 1);
                            bundle.putInt("numtype", 2);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "yuedu");
                        } else if (dataInfo.getAmount() >= dataInfo.getNeed_amount()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putString("total", dataInfo.getAmount() + "");
                            bundle.putInt("need", dataInfo.getNeed_amount());
                            bundle.putInt("numtype", 1);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "yuedu");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putInt("numtype", 0);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "guanggao");
                        }
                    }
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
            }
        });
    }

    /**
     * Posts a user-info refresh, marks the bean as not local and opens ReadActivity with it under
     * "data".
     */
    private void toRead() {
        refreshUserInfo();
        netBookBean.setIsLocal(false);
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("data", netBookBean);
        startActivity(intent);
    }


    //购买或兑换阅读权限
    private void getReadPermission(int type) {
        //type=1 购买 type=2 兑换
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        String url = "";
        if (type == 1) {
            url = Constant.BUY_READ;
        } else {
            url = Constant.EXCHANGE_READ;
        }
        okHttpUtils.enqueuePost(url, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                if (type == 1) {//购买
                    BuyPermissionResult buyPermissionResult = new Gson().fromJson(response, BuyPermissionResult.class);
                    if (buyPermissionResult.getCode() == 200) {
                        ToastUtils.show(buyPermissionResult.getMsg());
                        toRead();
                    } else {
                        ToastUtils.show(buyPermissionResult.getMsg());
                    }
                } else {//兑换
                    ExchangePermissionResult exchangePermissionResult = new Gson().fromJson(response, ExchangePermissionResult.class);
                    if (exchangePermissionResult.getCode() == 200) {
                        ToastUtils.show(exchangePermissionResult.getMsg());
                        toRead();
                    } else {
                        ToastUtils.show(exchangePermissionResult.getMsg());
                    }
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    //购买或兑换下载权限
    private void getDownloadPermission(int type) {
        //type=1 购买 type=2 兑换
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        String url = "";
        if (type == 1) {
            url = Constant.BUY_DOWNLOAD;
        } else {
            url = Constant.EXCHANGE_DOWNLOAD;
        }
        okHttpUtils.enqueuePost(url, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                if (type == 1) {//购买
                    BuyPermissionResult buyPermissionResult = new Gson().fromJson(response, BuyPermissionResult.class);
                    if (buyPermissionResult.getCode() == 200) {
                        ToastUtils.show(buyPermissionResult.getMsg());
                        bookDown();
                    }
                } else {//兑换
                    ExchangePermissionResult exchangePermissionResult = new Gson().fromJson(response, ExchangePermissionResult.class);
                    if (exchangePermissionResult.getCode() == 200) {
                        ToastUtils.show(exchangePermissionResult.getMsg());
                        bookDown();
                    }
                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    //动态权限判断回调结果
    @Override
    public void onOk(int action, int info) {
        switch (action) {
            case 2:
                switch (info) {
                    case 0://0-广告 观看广告
                        toSpeed(4);
                        break;
                    case 1://1-购买 调接口购买阅读权限
                        getReadPermission(1);
                        break;
                    // The local voucher count is decremented and "refreshBookVoucher" is posted
                    // before addPermission("2") is sent, regardless of the request's outcome.
                    case 2://2-兑换 用书券兑换
                        SharedPreUtils.getInstance().reduceBookVoucher();
                        EventBus.getDefault().post("refreshBookVoucher");
                        addPermission("2");
                        break;
                }
                break;
            case 1:
                switch (info) {
                    case 0://0-广告 观看广告
                        toSpeed(3);
                        break;
                    case 1://1-购买 调接口购买下载权限
                        getDownloadPermission(1);
                        break;
                    // Download voucher path, mirroring the read case but requesting permission
                    // type "1".
                    case 2://2-兑换 用书券兑换
                        SharedPreUtils.getInstance().reduceBookVoucher();
                        EventBus.getDefault().post("refreshBookVoucher");
                        addPermission("1");
                        break;
                }
                break;

        }
    }

    /**
     * Closing the permission dialog needs no follow-up; the detail screen stays as it is.
     */
    @Override
    public void onClose() {

    }

    /**
     * 添加用书券阅读记录,添加阅读记录后，可以下载和阅读
     */
    private void addPermission(String type) {
        // Records a granted permission on the server: type "1" for download, "2" for read. The
        // server message is shown for every parsed reply, and code 200 continues to bookDown or
        // toRead. Exceptions from parsing or from that follow-up are caught and dropped, so a
        // malformed reply shows nothing.
        Map<String, String> params = new HashMap<>();
        params.put("id", bookid);
        params.put("type", type);
        okHttpUtils.enqueuePost(Constant.ADD_PERMISSION, params, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                try {
                    RequestResult requestResult = new Gson().fromJson(response, RequestResult.class);
                    ToastUtils.show(requestResult.getMsg());
                    if (requestResult.getCode() == 200) {
                        if (type.equals("1")) {
                            bookDown();
                        } else if (type.equals("2")) {
                            toRead();
                        }
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * 刷新用户信息通知
     */
    private void refreshUserInfo() {
        // Posts the string event "refreshInformation" for other subscribers; bookDown and toRead
        // call this before acting.
        EventBus.getDefault().post("refreshInformation");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate, so onEvent
        // stops receiving progress once the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
