/*
 * Downloads one stored book's chapters into the local database, page by page. onStartCommand looks
 * up the BookBean by the id extra and starts a DownloadThread, which calls
 * loadChapterContentByBookId. That method first makes a one-chapter probe request to learn the
 * chapter count and chooses a page size from it. It then recurses page by page, upserting chapters
 * and saving and posting progress through EventBus. An empty page marks the book downloaded and
 * stops the service for that start id.
 */
package com.pd.mainweiyue.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.EventMsg.DownProgressEvent;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterNewBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:章节下载服务
 */
public class DownLoadService extends Service {

    public static final String TAG = "DownLoadService";
    BookChapterBeanDao chapterBeanDao;
    BookBeanDao bookBeanDao;
    DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each service instance takes its DAOs once from the application's DaoSession.
        daoSession = ((MyApplacation) getApplication()).getDaoSession();
        chapterBeanDao = daoSession.getBookChapterBeanDao();
        bookBeanDao = daoSession.getBookBeanDao();
        Log.d(TAG, "onCreate() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        //获取图书id
        String bookId = intent.getStringExtra("id");
        LogUtils.e("download bookId:" + bookId);
        // unique() returns null when no stored book has this id.
        BookBean bookBean = daoSession.getBookBeanDao().queryBuilder()
                .where(BookBeanDao.Properties.Id.eq(bookId))
                .unique();
        Log.i("DemoLog", "DownloadService -> onStartCommand, startId: " + startId + ", bookId: " + bookId);
        // Each start gets its own thread, so several books can download at once; the startId
        // travels along so that only this start is stopped later.
        new DownloadThread(startId,bookBean).start();//当服务被启动的时候开始下载
        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the download begins again with the probe request.
        return START_REDELIVER_INTENT;
    }

    class DownloadThread extends Thread {
        private int startId = 0;
        private BookBean bookBean;
        public DownloadThread(int startId,BookBean bookBean) {
            this.startId = startId;
            this.bookBean = bookBean;
        }

        @Override
        public void run() {
            // Page 0, size 1 and isFirst false make this first call a probe for the chapter count.
            loadChapterContentByBookId(bookBean,0,1,false,startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() executed");
    }

    /**
     * 描述:根据图书id加载数据，并保存到数据库中
     */
    private void loadChapterContentByBookId(BookBean bookBean,int page,int page_size,boolean isFirst,int startId) {
        // Each call makes one blocking POST on the calling worker thread and recurses for the next
        // page, so the call depth equals the number of pages plus the probe.
        try {
            String id = String.valueOf(bookBean.getId());
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            params.put("page", String.valueOf(page));
            params.put("page_size", String.valueOf(page_size));
            Response response = OkHttpUtils.executePost(Constant.GET_CHAPTER_CONTENT_BYBOOKID, params);
            // A null response ends the download without any message.
            if (response != null) {
                ResponseBody responseBody = response.body();
                if (response.isSuccessful()) {
                    if (responseBody != null) {
                        JSONObject json = JSONObject.parseObject(responseBody.string());
                        int code = json.getInteger("code");
                        if (code == 200) {
                            BookChapterNewBean chapterPage = JSONObject.parseObject(json.getString("data"), BookChapterNewBean.class);
                            if (chapterPage == null) {
                                // Toasts need the main looper, so this worker thread posts them
                                // there; a null data page ends the download.
                                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(json.getString("message")));
                                return;
                            }
                            List<BookChapterBean> list = chapterPage.getList();
                            // 首次请求只用于取得章节总数，据此确定每页数量(至少1章)
                            if (chapterPage != null&&!isFirst) {
                                int chapterPageSize = Math.max(chapterPage.getChapter_count()/20, 1);
                                // One twentieth of the chapter count, capped at 200, and the
                                // download restarts at page 0 with isFirst true. For example, 450
                                // chapters give 22 per page, 10 give 1, and 5000 give 250, capped
                                // to 200.
                                loadChapterContentByBookId(bookBean,page,chapterPageSize>200?200:chapterPageSize,true,startId);
                                return;
                            }
                            if (list != null && list.size() > 0) {
                                // Counts the chapters before this page: page 10 of size 22 with
                                // 450 chapters gives 10*22*100/450 = 48 after integer division.
                                int progress = page * page_size * 100 / chapterPage.getChapter_count();
                                int bookProgress = bookBean.getProgress_download();
                                // Stored progress never goes backwards, for example after a
                                // redelivered start begins again at page 0.
                                progress = bookProgress>progress?bookProgress:progress;
                                bookBean.setProgress_download(progress);
                                bookBeanDao.update(bookBean);
                                LogUtils.e("descripition --- bookid:"+id+"-progress:"+progress);
                                // Subscribers receive the percentage and the book id before this
                                // page's chapters are written.
                                EventBus.getDefault().post(new DownProgressEvent(progress,id));
                                for (int i = 0; i < list.size(); i++) {
                                    // Upserts each chapter by id, with insertOrReplace when absent
                                    // and update when present, so fetching a page again adds no
                                    // duplicate rows.
                                    BookChapterBean storedChapter = chapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(list.get(i).getId()))
                                            .unique();
                                    if (storedChapter == null) {
                                        chapterBeanDao.insertOrReplace(list.get(i));
                                    } else {
                                        chapterBeanDao.update(list.get(i));
                                    }
                                }
                                // Moves to the next page with the same size; the recursion ends
                                // when the server returns an empty or missing list.
                                page++;
                                loadChapterContentByBookId(bookBean,page, page_size,true,startId);
                            }else{
                                // An empty list means all pages are fetched: progress is forced to
                                // 100, and the book is flagged as downloaded and no longer
                                // downloading.
                                EventBus.getDefault().post(new DownProgressEvent(100,id));
                                bookBean.setIsDownloaded(1);
                                bookBean.setProgress_download(100);
                                bookBean.setIsDownloading(false);
                                bookBeanDao.update(bookBean);
                                // stopSelf(startId) stops the service only if no later start has
                                // arrived, so other books' downloads keep it running.
                                stopSelf(startId);
                            }
                        } else {
                            // A non-200 code ends the download after showing the server message.
                            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(json.getString("message")));
                        }
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(response.message()));
                }
            }
        } catch (IOException e) {
            // An I/O failure ends the recursion here, and the book keeps the progress that was
            // last saved.
            e.printStackTrace();
        }
    }
}
