/*
 * Shows the chapter catalog of the book passed in the intent. Chapters are loaded from the server
 * 300 per page into a one-column grid, and a vertical seek bar appears while the list scrolls and
 * can drag the list to a position. Tapping a chapter asks the server whether the book is readable;
 * if it is, ReadActivity opens, otherwise an unlock dialog offers a reading voucher, account
 * balance or a video ad. The dialog's answer comes back through onOk, which routes to the matching
 * unlock request, and each successful path ends in startToRead with the book and chapter saved at
 * tap time. The unlock requests send the id field, which is filled only once loadChapter has run.
 */
package com.pd.mainweiyue.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.google.gson.Gson;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.ad.callback.OnShowAdEndCallBack;
import com.pd.mainweiyue.model.BuyPermissionResult;
import com.pd.mainweiyue.model.DownloadPermissionResult;
import com.pd.mainweiyue.model.ExchangePermissionResult;
import com.pd.mainweiyue.model.RequestResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.TTAdManagerHolder;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.holder.BookCatlogHolder;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.VerticalSeekbar;
import com.pd.mainweiyue.widget.dialog.ReadDetailDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 目录界面
 *
 */
public class CatalogActivity extends CommStatusBarActivity implements BookCatlogHolder.ItemClickListener, ReadDetailDialogFragment.DialogListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_top_alpha)
    RelativeLayout llTopAlpha;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rcv_content)
    RecyclerView rcv_content;
    @BindView(R.id.seekbar)
    VerticalSeekbar bar;

    private BaseItemAdapter adapter;
    private MyLoadMoreHolder loadMoreManager;
    /**
     * Single list handed to the adapter through setDataItems; loadChapter changes it in place and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<Object> dataList;
    /**
     * Paging gate: true only after a page response has been handled, so the load-more callback
     * sends at most one request at a time.
     */
    private boolean isLoadingMore;
    /**
     * Zero-based page index sent to the server; page 0 replaces the list, later pages append to
     * it.
     */
    private int mCurPage;
    BookBean netBookBean;
    // 网络请求工具类
    OkHttpUtils okHttpUtils;
    /**
     * Always this activity; it is handed to each unlock dialog so that dialog's onOk and onClose
     * calls come back here.
     */
    ReadDetailDialogFragment.DialogListener mDialogListener;
    private ReadDetailDialogFragment mDialogFragment;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        // Binding must follow setContentView, since it looks up views in the layout just set.
        ButterKnife.bind(this);
        // Expects a serializable BookBean under "data"; loadChapter reads it again if it is still
        // null.
        netBookBean = (BookBean) getIntent().getSerializableExtra("data");
        mCurPage = 0;
        // 网络请求
        okHttpUtils = new OkHttpUtils();
        mDialogListener = this;
        okHttpUtils.init(null, this, true);
        initView();

        // The first page is requested 500 ms later on the main thread, so id stays null until
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadChapter();
            }
        }, 500);

        setBar();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setBar() {
        // Hidden at start; it shows while the list moves and hides two seconds after scrolling or
        // dragging stops.
        bar.setVisibility(View.INVISIBLE);
        // The thumb image is scaled to 105 by 75 dp before being set.
        BitmapDrawable newDrawable = getNewDrawable(this, R.mipmap.seekbar_thumb, ScreenUtils.dpToPx(105), ScreenUtils.dpToPx(75));
        bar.setThumb(newDrawable);
        rcv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle state schedules the hide; any other state shows the bar and cancels a
                // pending hide, so it stays visible during a fling.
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
                // Adapter position of the first attached child, which is the top row on screen.
                int top = ((RecyclerView.LayoutParams) rcv_content.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                if (dataList!=null&&dataList.size() > 0) {
                    // item holds the last fully visible row when that row is in the lower half of
                    // the list, and the top row otherwise; with 600 chapters, lastItem 350 sets
                    // item to 350, while lastItem 200 sets it to top.
                    if (lastItem >= dataList.size() / 2) {
                        item = lastItem;
                    } else {
                        item = top;
                    }

                    // While the finger is on the bar, scrolling does not write back to it;
                    // otherwise progress follows the top row, so top 150 of 600 gives 25.
                    if (!barMove) {
                        bar.setProgress(top * 100 / dataList.size());
                    }

                    // top is always below the list size, so top-based progress stays under 100;
                    // reaching the final row sets it to 100 explicitly.
                    if (lastItem == layoutManager.getItemCount() - 1) {
                        bar.setProgress(100);
                    }
                }
            }
        });

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the scroll mapping: progress 25 with 600 chapters gives row 150. The
                // list scrolls only while barMove is true, so progress set from onScrolled does
                // not scroll the list again.
                item = (dataList.size() * progress) / 100;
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
        bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the SeekBar still handles the touch itself and updates its
                // progress.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        barMove = true;
                        cancelSeekBarDismiss();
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
     * Lazily creates one Handler and one Runnable and keeps them, so cancelSeekBarDismiss can
     * later remove that same Runnable.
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

    /**
     * Does nothing before the first hide has been scheduled.
     */
    private void cancelSeekBarDismiss() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private int item;
    /**
     * True from ACTION_DOWN to ACTION_UP on the bar; it decides whether progress drives the list
     * or the list drives progress.
     */
    private boolean barMove;
    private Handler mHandler;
    private Runnable mRunnable;

    private void initView() {
        // Pull-to-refresh is turned off; paging works only through load more.
        swipeRefreshLayout.setEnabled(false);
        if (netBookBean != null) {
            tvTitle.setText(netBookBean.getName());
        }
        dataList = new ArrayList<>();
        // Twenty spans, with the chapter holder's span size also set to 20, so each chapter fills
        // a whole row.
        rcv_content.setLayoutManager(new GridLayoutManager(this, 20));
        adapter = new BaseItemAdapter();
        isLoadingMore = false;
        BookCatlogHolder holder = new BookCatlogHolder<>(this, netBookBean);
        holder.setItemClickListener(this);
        holder.setSpanSize(20);
        adapter.register(BookChapterBean.class, holder);
        // Runs when the list reaches its end; clearing isLoadingMore before the request makes
        // further calls no-ops until the response reopens the gate.
        loadMoreManager = new MyLoadMoreHolder(() -> {
            if (isLoadingMore) {
                mCurPage++;
                isLoadingMore = false;
                loadChapter();
            }
        }, true);
        adapter.enableLoadMore(loadMoreManager);
        rcv_content.setAdapter(adapter);
        adapter.setDataItems(dataList);
    }

    /**
     * String form of the book id, set by loadChapter and reused by getReadPermission and
     * addPermission.
     */
    private String id;
    /**
     * Book and chapter of the last tap, used to open the reader once an unlock finishes.
     */
    private BookChapterBean mChapterBean;
    private BookBean mBookBean;

    /**
     * Posts the book id, the current page and a page size of 300 to the chapter list endpoint; the
     * callbacks update the list and the paging state.
     */
    private void loadChapter() {
        Map<String, String> map = new HashMap<>();
        if(netBookBean==null){
            netBookBean = (BookBean) getIntent().getSerializableExtra("data");
        }
        id = String.valueOf(netBookBean.getId());
        map.put("id", id);
        map.put("page", String.valueOf(mCurPage));
        map.put("page_size", "300");
        okHttpUtils.enqueuePost(Constant.GET_CHAPTER_LIST, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                multipleStatusView.showContent();
                JSONObject json = JSONObject.parseObject(response);
                // Success means code 200, and data then holds a JSON array of chapters; any other
                // code shows the server's msg.
                if (json.getIntValue("code") == 200) {
                    List<BookChapterBean> chapters = JSONArray.parseArray(json.getString("data"), BookChapterBean.class);
                    if (chapters != null) {
                        if (mCurPage == 0) {
                            dataList.clear();
                        }
                        // A short page marks the end: with 300 per page, a page of 120 stops load
                        // more, while a full page of 300 leaves it on and the next, empty page
                        // stops it.
                        if (chapters.size() < 300) {
                            adapter.setLoadCompleted(true);
                        }
                        dataList.addAll(chapters);
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    Toast.makeText(CatalogActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                // Reopened after any handled response, including a non-200 code, so load more can
                // fire again.
                isLoadingMore = true;
            }

            @Override
            public void postError(String error) {
                super.postError(error);
                // Rolls back to the failed page so the next load more retries it; a failure on
                // page 0 leaves the gate closed.
                if (mCurPage > 0) {
                    mCurPage--;
                    isLoadingMore = true;
                }
                multipleStatusView.showError();
                Toast.makeText(CatalogActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Decodes the resource and scales it to exactly newW by newH with filtering. When the bitmap
     * has no density, the drawable's target density is taken from the display.
     */
    public BitmapDrawable getNewDrawable(Activity context, int resId, int newW, int newH) {
        Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap newBitMap = Bitmap.createScaledBitmap(bitMap, newW, newH, true);
        BitmapDrawable drawable = new BitmapDrawable(newBitMap);
        if (drawable.getBitmap().getDensity() == 0) {
            drawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return drawable;
    }

    /**
     * Called by BookCatlogHolder on a chapter tap; the pair is saved because the dialog flow
     * finishes in other callbacks.
     */
    @Override
    public void onClick(BookBean netBook, BookChapterBean chapter) {
        this.mBookBean = netBook;
        this.mChapterBean = chapter;
        checkReadPermission(netBook, chapter);
    }

    private void startToRead(BookBean netBook, BookChapterBean chapter) {
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("data", netBook);
        intent.putExtra("cid", chapter);
        startActivity(intent);
    }

    /**
     * Asks the server for the book's read permission; a non-200 code leaves the screen unchanged.
     */
    private void checkReadPermission(BookBean book, BookChapterBean chapter) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + book.getId());
        okHttpUtils.enqueuePost(Constant.READ_PERMISSION, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                DownloadPermissionResult result = new Gson().fromJson(response, DownloadPermissionResult.class);
                if (result.getCode() == 200) {
                    DownloadPermissionResult.DownloadPermissionInfo info = result.getData();
                    // permission 为 1 时直接阅读，否则按阅读券、余额、广告的顺序弹出解锁对话框
                    if (info.getPermission() == 1) {
                        startToRead(book, chapter);
                    } else {
                        // Unlock choice order: a locally stored voucher count of at least one
                        // offers a voucher (numtype 2); failing that, enough balance offers
                        // payment (numtype 1); otherwise an ad is offered (numtype 0). All three
                        // use action 2.
                        int remainCount = SharedPreUtils.getInstance().getBookVoucher();
                        if (remainCount >= 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putString("total", remainCount + "");
                            bundle.putInt("need", 1);
                            bundle.putInt("numtype", 2);
                            mDialogFragment = ReadDetailDialogFragment.newInstance(bundle);
                            mDialogFragment.setListener(mDialogListener);
                            mDialogFragment.show(getSupportFragmentManager(), "yuedu");
                        } else if (info.getAmount() >= info.getNeed_amount()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putString("total", info.getAmount() + "");
                            bundle.putInt("need", info.getNeed_amount());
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
     * type picks the unlock path: 0 plays an ad, 1 buys through BUY_READ, and 2 spends a voucher;
     * action is not read.
     */
    @Override
    public void onOk(int action, int type) {
        switch (type) {
            case 0:
                toSpeed();
                break;
            case 1:
                getReadPermission(type);
                break;
            case 2:
                // The voucher is taken off the local count and "refreshBookVoucher" is posted
                // before the server grant is requested.
                SharedPreUtils.getInstance().reduceBookVoucher();
                EventBus.getDefault().post("refreshBookVoucher");
                addPermission();
                break;
        }
    }

    /**
     * A guest sees a login hint, but the ad still loads. The loading view stays up until the ad
     * ends or fails, and only a finished ad records the ad time and requests the grant.
     */
    public void toSpeed() {
        if (!MyApplacation.isLogin(this)) {
            com.allen.library.utils.ToastUtils.showToast("登录后可领取加速");
        }
        multipleStatusView.showLoading();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder();
        builder.setType(3);
        builder.setAdType(5);
        builder.setIsNative(1);
        builder.setAdId("YOUR_AD_SLOT_ID");
        builder.setAdParentView(null);
        builder.setWidth(1080);
        builder.setHeight(1920);
        builder.setOnLoadCallBack(new OnShowAdEndCallBack() {
            @Override
            public void onFail(String error) {
                multipleStatusView.showContent();
            }

            @Override
            public void onEnd() {
                multipleStatusView.showContent();
                SharedPreUtils.getInstance().addReadAdTime();
                addPermission();
            }
        });
        LoadAdWrap.getInstance().loadAd(this, builder);
    }


    /**
     * type 1 posts to BUY_READ and parses a BuyPermissionResult; any other type posts to
     * EXCHANGE_READ, and onOk only passes 1. A 200 posts "refreshInformation", shows the message
     * and opens the reader.
     */
    private void getReadPermission(final int type) {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String url = type == 1 ? Constant.BUY_READ : Constant.EXCHANGE_READ;
        okHttpUtils.enqueuePost(url, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                if (type == 1) {
                    BuyPermissionResult result = new Gson().fromJson(response, BuyPermissionResult.class);
                    if (result.getCode() == 200) {
                        EventBus.getDefault().post("refreshInformation");
                        ToastUtils.show(result.getMsg());
                        startToRead(mBookBean, mChapterBean);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else {
                    ExchangePermissionResult result = new Gson().fromJson(response, ExchangePermissionResult.class);
                    if (result.getCode() == 200) {
                        EventBus.getDefault().post("refreshInformation");
                        ToastUtils.show(result.getMsg());
                        startToRead(mBookBean, mChapterBean);
                    } else {
                        ToastUtils.show(result.getMsg());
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


    /**
     * Requests a grant of type "2" for the book. Any response that parses shows its message and
     * opens the reader, whatever its code, and a parse failure is dropped silently.
     */
    private void addPermission() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "2");
        okHttpUtils.enqueuePost(Constant.ADD_PERMISSION, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                try {
                    RequestResult result = new Gson().fromJson(response, RequestResult.class);
                    ToastUtils.show(result.getMsg());
                    startToRead(mBookBean, mChapterBean);
                } catch (Exception e) {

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
     * Closing the dialog needs no action; the saved tap stays until the next one.
     */
    @Override
    public void onClose() {
    }

}
