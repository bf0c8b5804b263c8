/*
 * Supplies chapter text and page lists to the PageLoader reader, reading chapters from a greenDAO
 * database and fetching missing ones from the server. loadNetBook is the entry point and must run
 * first, because it sets mContext, collBook and the DAOs used everywhere else. Books stored as
 * downloaded get their whole chapter list loaded from the database on a background thread. Other
 * books get a single chapter looked up by id and fetched over HTTP when it is absent or empty.
 * loadPageList turns stored content into pages and, for online books, starts prefetching
 * neighbouring chapters. Because network and Rx callbacks run off the main thread, status changes
 * and redraws are posted back through mContext.runOnUiThread.
 */
package com.pd.mainweiyue.page;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.util.NetUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.greendao.query.Query;

/**
 * 阅读器页面加载器
 */
public class NetPagerLoader extends PageLoader {
    /**
     * Set by loadNetBook and used both for network checks and for posting work to the UI thread;
     * it is null until then.
     */
    Activity mContext;
    private Disposable mChapterDisp = null;
    private int taskNum;
    /**
     * True when loadNetBook was called with -1, meaning resume from the saved position. After a
     * network chapter fetch, this resets mCollBook's read page position to 0.
     */
    private boolean isOnly;
    public NetPagerLoader(PageView pageView) {
        super(pageView);
        // Starting in the loading state makes the first draw show loading until a chapter is
        // opened.
        mStatus = STATUS_LOADING;

        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null);
        taskNum=5;

        isOnly=false;
    }

    @Nullable
    @Override
    protected List<TxtPage> loadPageList(long chapterId) {
        // 通过Id将Chapter在书架找出来。
        BookChapterBean chapterBean = null;
        // For downloaded or local books, chapterId is an index into mChapterList. For online books
        // it is a database chapter id: chapterId 3 picks the fourth list entry in the first case
        // but the row with Id 3 in the second.
        if (mCollBook.getIsDownloaded() == 1||mCollBook.getIsLocal()) {
            // 已下载或本地书籍从目录列表中取
            if (mChapterList != null&& mChapterList.size()>chapterId) {
                // A negative id such as -1 passes the size check but makes get throw, which leaves
                // chapterBean null.
                try {
                    chapterBean = mChapterList.get((int) chapterId);
                }catch (Exception e){
                    chapterBean=null;
                }
            }
        }else {
            chapterBean =bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(chapterId)).unique();

        }

        if(chapterBean!=null&&!TextUtils.isEmpty(chapterBean.getContent())){

            // Prefetching is started before paging; loadBrotherChapter returns at once for
            // downloaded or local books.
            loadBrotherChapter(chapterBean);
            BufferedReader br=null;
            if (chapterBean.getContent()==null){
                return null;
            }
            // If UTF-8 were unsupported, bs would stay empty and the reader would yield no text.
            byte [] bs = new byte[0];
            try {
                bs = chapterBean.getContent().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            InputStream is=new ByteArrayInputStream(bs);

            try {
                br=new BufferedReader(new InputStreamReader(is,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return loadPages(chapterBean, br);

        }
        // Returning null tells the caller there is no chapter, or no content, for this id.
        return null;
    }

    @Override
    protected void loadChapterContent(boolean reload) {
        // When offline, no fetch is tried and the loader skips ahead. Otherwise loadNetBook is
        // rerun with the current position or id, which relies on mContext already being set.
        if (!NetUtil.isNetworkConnected(MyApplacation.getAppContext())) {
            skipNextChapter();
        } else {
            loadNetBook( mCollBook, mContext, mCurChapterPosOrId);

        }
    }

    @Override
    public void  reLoadPageView(){
        // Switching back to loading and redrawing the next page makes the loading state visible at
        // once.
        mStatus = STATUS_LOADING;
        onDraw(mPageView.getNextPage(),false);

    }
    OkHttpUtils okHttpUtils;
    BookBean collBook;
    @Override
    public void loadNetBook(BookBean collBook, Activity context, long chapterPosOrId) {
        super.loadNetBook(collBook, context, chapterPosOrId);
        mContext=context;
        this.collBook=collBook;
        // The DAOs are taken from the application's DaoSession on the first call only and reused
        // afterwards.
        if (bookChapterBeanDao == null) {
            DaoSession daoSession = ((MyApplacation)mContext.getApplication()).getDaoSession();
            bookChapterBeanDao=daoSession.getBookChapterBeanDao();
            bookBeanDao=daoSession.getBookBeanDao();
        }
        if (collBook == null) {
            return;
        } else {
            openBook(collBook);
                if (chapterPosOrId == -1) {
                    isOnly=true;
                }else {
                    isOnly=false;
                }

                // A book counts as downloaded only when a stored row with its id has IsDownloaded
                // 1; the in-memory collBook flag is not consulted here.
                List<BookBean> bookBeans = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(collBook.getId()),BookBeanDao.Properties.IsDownloaded.eq(1)).list();
                if (bookBeans.size() > 0) {
                    // For downloaded books, -1 takes the stored read_pos, a list position, and any
                    // other value becomes 0. loadDaoChapter later replaces this with mCollBook's
                    // read_pos once the list arrives and the view is prepared.
                    if (chapterPosOrId == -1) {
                        BookBean book = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(collBook.getId())).unique();
                        if (book != null) {

                            mCurChapterPosOrId=book.getRead_pos();
                        }else {
                            mCurChapterPosOrId=0;
                        }

                    }else {
                        mCurChapterPosOrId=0;
                    }
                    loadDaoChapter(collBook,context,chapterPosOrId);
                } else {
                    // For online books, -1 is resolved to the stored read_pos_chapterid, a chapter
                    // id. If no row is stored it stays -1, and the server is then asked without a
                    // chapter_id.
                    if (chapterPosOrId == -1) {
                        BookBean book = bookBeanDao.queryBuilder().where(BookBeanDao.Properties.Id.eq(collBook.getId())).unique();
                        if (book != null) {

                            chapterPosOrId=book.getRead_pos_chapterid();
                        }else {
                            chapterPosOrId=-1;
                        }

                    }

                    mCurChapterPosOrId=chapterPosOrId;
                    loadBookChapter(collBook, chapterPosOrId);
                }

        }

    }

    private void loadBookChapter(BookBean book, long chapterPosOrId) {
        mPageChangeListener.showNoNet(false);
        BookChapterBean chapterBean=bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(chapterPosOrId)).unique();
        mCurChapterPosOrId=chapterPosOrId;
        // The chapter opens directly only when a specific id (not -1 or 0) has cached content. If
        // the page view is not prepared yet, nothing is opened here.
        if (chapterPosOrId != -1 && chapterPosOrId != 0&&chapterBean!=null&&!TextUtils.isEmpty(chapterBean.getContent())) {
            if (mPageView.isPrepare()) {
                openChapter();
            }
        } else {

            // With no network and no cached content, the error page is drawn instead.
            if (!NetUtil.isNetworkConnected(mContext)) {
                mStatus=STATUS_ERROR;
                onDraw(mPageView.getNextPage(),false);

            }else {

                Map<String,String> params=new HashMap<>();
                params.put("book_id",String.valueOf(book.getId()));
                // Without chapter_id, the server chooses the chapter, and the first chapter it
                // returns becomes current.
                if (chapterPosOrId != -1 && chapterPosOrId != 0) {
                    params.put("chapter_id",String.valueOf(chapterPosOrId));

                }
                okHttpUtils.enqueuePost(Constant.BOOK_READ_GET_CONTENT, params, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 下载失败
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mStatus=STATUS_ERROR;
                                onDraw(mPageView.getNextPage(),false);
                            }
                        });
                        Log.e("DownloadUtil",e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // A parse failure leaves obj null, and null is treated as code 0, so it
                        // takes the error branch.
                        JSONObject obj = null;
                        try {
                            obj = JSONObject.parseObject(response.body().string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int code = obj == null ? 0 : obj.getIntValue("code");
                        if (code == 200) {
                            List<BookChapterBean> chapters =  JSONArray.parseArray(obj.getString("data"), BookChapterBean.class);
                            if (chapters == null || chapters.isEmpty()) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mStatus=STATUS_ERROR;
                                        onDraw(mPageView.getNextPage(),false);
                                    }
                                });
                                Log.e("enqueuePost", "接口异常=========");
                                return;
                            }
                            // Each returned chapter is saved: an existing row is updated and a new
                            // one is inserted. A null entry is removed and i is stepped back, so
                            // the element that shifts into index i is not skipped. For example,
                            // with a null at index 1, remove(1) runs, i drops to 0, then the loop
                            // checks index 1 again.
                            for (int i = 0; i < chapters.size(); i++) {
                                if(chapters.get(i)!=null){
                                    if (bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(chapters.get(i).getId())).unique() == null) {
                                        bookChapterBeanDao.insertOrReplace(chapters.get(i));
                                    } else {
                                        bookChapterBeanDao.update(chapters.get(i));
                                    }


                                    // If the requested id is among the returned chapters, it is
                                    // kept as the current chapter.
                                    if (chapterPosOrId == chapters.get(i).getId()) {
                                        mCurChapterPosOrId=chapterPosOrId;
                                    }

                                }else {
                                    chapters.remove(i);
                                    i--;
                                }
                            }
                            if (isOnly) {
                                mCollBook.setRead_page_pos(0);
                            }

                            // For -1 or 0, the id of the first returned chapter becomes current.
                            if (chapterPosOrId == -1 || chapterPosOrId == 0) {
                                mCurChapterPosOrId=(chapters.get(0).getId());
                            }
                            // openChapter must run on the UI thread because this callback runs on
                            // an OkHttp thread; it is skipped if the page view is not prepared.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPageView.isPrepare()) {
                                        openChapter();

                                    }
                                }
                            });

                        }else {

                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mStatus=STATUS_ERROR;
                                    onDraw(mPageView.getNextPage(),false);
                                }
                            });
                            Log.e("enqueuePost", "接口异常=========");
                        }
                    }

                });
            }

        }


    }

    /**
     * Clears the chapter list on the caller's thread, then queries every chapter of the book on a
     * new thread. The list is filled and the chapter opened back on the UI thread.
     */
    private void loadDaoChapter(BookBean collBook, Activity context, long chapterPosOrId) {
        mStatus=STATUS_LOADING;
        if (mChapterList == null) {
            mChapterList=new ArrayList<>();
        }else
            mChapterList.clear();
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                // greenDAO queries are bound to a thread; forCurrentThread gets the instance for
                // this worker thread.
                List<BookChapterBean> bookChapterBeens = bookChapterBeanDao.queryBuilder()
                        .where(BookChapterBeanDao.Properties.Book_id.eq(collBook.getId()))
                        .build()
                        .forCurrentThread().list();
                e.onSuccess(bookChapterBeens);
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The emitted Object is the chapter list from subscribe, cast back here.
                        // The full list goes to onCategoryFinish before the saved position is
                        // opened.
                        mChapterList.addAll((List<BookChapterBean>) o);
                        mPageChangeListener.onCategoryFinish(mChapterList);
                        if (mPageView.isPrepare()) {
                            mStatus = STATUS_FINISH;
                            mCurChapterPosOrId=(mCollBook.getRead_pos());
                            openChapter();

                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * For online books, looks up to two chapters back and two forward through prev_id and next_id,
     * where 0 means there is no neighbour. If the direct neighbour is missing or empty, it
     * requests from the current chapter with size 3. If the neighbour is cached but the one beyond
     * it is not, it requests from the neighbour with size 2. For example, chapter 10 with 9 cached
     * and 8 missing sends (9, 1, 2); with 9 missing it sends (10, 1, 3).
     */
    public void loadBrotherChapter( BookChapterBean chapterBean){
        //已下载
        if (collBook.getIsDownloaded()==1){
            return;
        }
        //本地
        if (collBook.getIsLocal() ||collBook.getIsDownloaded()==1){
            return;
        }
        //网络
        else {
            if (chapterBean == null)
                return;
            if (chapterBean!=null&&chapterBean.getPrev_id() !=0) {
                BookChapterBean prevChapter=bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(chapterBean.getPrev_id())).unique();
                if (prevChapter!=null&&!TextUtils.isEmpty(prevChapter.getContent())) {
                    if (prevChapter!=null&&prevChapter.getPrev_id() !=0) {
                        BookChapterBean secondPrevChapter=bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(prevChapter.getPrev_id())).unique();
                        if (secondPrevChapter!=null&&!TextUtils.isEmpty(secondPrevChapter.getContent())) {
                            ;
                        }else {
                            loadBrotherChapterContent(prevChapter.getId(), 1, 2);
                        }
                    }

                } else {
                    loadBrotherChapterContent(chapterBean.getId(), 1, 3);
                }

            }
            // The forward direction follows the same rules with next_id and type 2.
            if (chapterBean.getNext_id()!= 0) {
                BookChapterBean nextChapter=bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(chapterBean.getNext_id())).unique();
                if (nextChapter!=null&&!TextUtils.isEmpty(nextChapter.getContent())) {
                    if (nextChapter!=null&& 0 !=nextChapter.getNext_id()) {
                        BookChapterBean secondNextChapter=bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(nextChapter.getNext_id())).unique();
                        if (secondNextChapter!=null&&!TextUtils.isEmpty(secondNextChapter.getContent())) {
                            ;
                        }else {
                            loadBrotherChapterContent(nextChapter.getId(), 2, 2);
                        }
                }

                } else {
                    loadBrotherChapterContent(chapterBean.getId(), 2, 3);
                }

            }
        }




    }

    /**
     * Prefetch requests are fire-and-forget. Returned chapters are written into the database with
     * insertOrReplace, so later loadPageList calls find them, but nothing is redrawn and failures
     * are only logged.
     */
    private void loadBrotherChapterContent(long chapterId,int type ,int size) {

        Map<String,String> params=new HashMap<>();
        Log.e("enqueuePost", "loadBrotherChapterContent  ======="+"   "+chapterId);
        params.put("chapter_id",String.valueOf(chapterId));
        params.put("type",String.valueOf(type));
        params.put("size",String.valueOf(size));
        okHttpUtils.enqueuePost(Constant.BOOK_BROTHER_GET_CONTENT, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败

                Log.e("DownloadUtil",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Any parse or database error in the response is caught and printed here.
                try{
                    JSONObject obj = JSONObject.parseObject(response.body().string());
                    int code = obj.getIntValue("code");
                    if (code == 200) {
                        List<BookChapterBean> chapters =  JSONArray.parseArray(obj.getString("data"), BookChapterBean.class);
                        for (int i=0;i<chapters.size();i++) {
                            Log.e("enqueuePost", "拿到章节标题  ======="+"   "+chapters.get(i).getTitle());

                            bookChapterBeanDao.insertOrReplace(chapters.get(i));
                        }

                    }else {
                        Log.e("enqueuePost", "获取章节失败  ======="+"   ");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });
    }



    @Override
    public void openBook(BookBean book) {
        super.openBook(book);

    }

    /**
     * 用数据库中的章节内容填充目录中对应章节
     * @param chapter
     * @return
     */
    private boolean setChapterContent(int chapter){
            // Copies the content of the stored row matching the book and the list entry's id into
            // mChapterList at index chapter. It returns false when no row matches, and chapter
            // must be a valid index.
            Query<BookChapterBean> bookChapterBeanQuery=bookChapterBeanDao.queryBuilder()
                    .where(BookChapterBeanDao.Properties.Book_id.eq(collBook.getId()),BookChapterBeanDao.Properties.Id.eq(mChapterList.get(chapter).getId()))
                    .build();
            List<BookChapterBean> bookChapterBeans=null;
            if (bookChapterBeanQuery.list().size()>0) {
                bookChapterBeans = bookChapterBeanQuery.list();

                mChapterList.get(chapter).setContent(bookChapterBeans.get(0).getContent());
                return true;
            }else {
                return false;

            }

    }
    /**
     * The body is empty, so chapter lists passed to this method are ignored.
     */
    @Override
    public void setChapterList(List<BookChapterBean> chapterList) {

    }
}
