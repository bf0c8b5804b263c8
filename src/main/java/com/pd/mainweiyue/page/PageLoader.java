/*
 * Lays chapters out as pages and paints them into the PageView's bitmaps, moving page to page and
 * chapter to chapter. Subclasses supply the chapter list, loadPageList and loadChapterContent.
 * When the view has a size, prepareDisplay sets the visible area and openChapter loads pages, then
 * showPages and setCurPage pick a page, store it in the book and draw it via onDraw. turnPage
 * saves the current chapter, page list and page so pageCancel can restore them. The listener is
 * called without null checks once a book is open, so it must be set before openChapter. Display
 * settings are read from and written back to ReadSettingManager.
 */
package com.pd.mainweiyue.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.view.activity.ReadActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 阅读器页面加载器: 把章节排成页, 画页面, 翻页和切换章节。
 * 已下载和本地书籍的 mCurChapterPosOrId 是 mChapterList 的下标, 网络书籍是章节 id。
 */
public abstract class PageLoader {
    /**
     * LOADING draws a loading tip, ERROR a failure tip plus showNoNet(true); only FINISH allows
     * turning or jumping pages.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;

    // 主题 0..4 的背景色和文字颜色
    private static final int[] BG_COLORS = {R.color.color_cec29c, R.color.color_ccebcc, R.color.color_aaa,
            R.color.color_d1cec5, R.color.color_001c27};
    /**
     * Indexed by mBgTheme in step with BG_COLORS; a theme outside 0..4 makes setColors throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] TEXT_COLORS = {0xff3b3224, 0xff263826, 0xff222222, 0xff333333, 0xff7f949c};
    /**
     * Replaces the theme colour in night mode, which also forces a black background.
     */
    private static final int NIGHT_TEXT_COLOR = 0xff6e6e6e;
    // 行距档位 1..3 及默认(4)的行间距, 按字号的比例
    private static final float[] LINE_SPACES = {0.3f, 0.6f, 0.9f, 0.5f};

    public List<BookChapterBean> mChapterList;
    /**
     * Both are null while a chapter is loading after switchChapter.
     */
    public List<TxtPage> mCurPageList;
    public TxtPage mCurPage;
    public boolean isShowAd;
    public int mBgTheme;

    /**
     * Starts as LOADING so a page drawn before any chapter shows the loading tip.
     */
    protected int mStatus = STATUS_LOADING;
    protected BookBean mCollBook;
    protected BookChapterBeanDao bookChapterBeanDao;
    protected BookBeanDao bookBeanDao;
    protected long mCurChapterPosOrId;
    protected PageView mPageView;
    protected OnPageChangeListener mPageChangeListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All derived from the text size and line space in setTextSizeInner; loadPages and drawContent
     * must use the same values so page breaks match what is drawn.
     */
    private int mTextSize, mTextInterval, mTextPara, mTitleInterval, mTitlePara;
    private int mLineSpace, mPageMode;
    private boolean isNightMode;
    private int mBgColor, mTextColor;
    /**
     * Zero until prepareDisplay runs; the visible sizes exclude both margins and any banner ad
     * height.
     */
    private int mDisplayWidth, mDisplayHeight, mVisibleWidth, mVisibleHeight, mAdHeight;
    private final int mMarginWidth = ScreenUtils.dpToPx(16);
    private final int mMarginHeight = ScreenUtils.dpToPx(28);
    /**
     * Shown as full until updateBattery reports a real level.
     */
    private int mBatteryLevel = 100;
    /**
     * Baseline position after the last drawn line, passed to the listener through adPostion.
     */
    private float mTextBottom;
    /**
     * Counts turns for the ad cadence in showTurnAd; never reset.
     */
    private int mTurnCount;
    /**
     * True only while switchChapter is inside loadChapterContent, letting a re-entrant
     * skipNextChapter know the fetch failed.
     */
    private boolean isLoadingContent;

    // 翻页前的状态, 取消翻页时恢复
    private TxtPage mCancelPage;
    private List<TxtPage> mCancelPageList;
    private long mCancelChapter;

    /**
     * Reads persisted settings before setColors and setTextSizeInner, which depend on the theme
     * and line space. No listener is set yet, so setColors only updates paints and does not
     * redraw.
     */
    public PageLoader(PageView pageView) {
        mPageView = pageView;
        ReadSettingManager setting = ReadSettingManager.getInstance();
        isNightMode = setting.isNightMode();
        mBgTheme = setting.getReadBgTheme();
        mPageMode = setting.getPageMode();
        mLineSpace = setting.getLineSpace();
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTipPaint.setTextSize(ScreenUtils.dpToPx(12));
        setColors();
        setTextSizeInner(setting.getTextSize());
    }

    protected abstract List<TxtPage> loadPageList(long chapterId);

    /** 当前章节没有内容时去取 */
    protected abstract void loadChapterContent(boolean reload);

    public abstract void setChapterList(List<BookChapterBean> chapterList);

    /**
     * Does nothing here; subclasses that load from the network may override it.
     */
    public void loadNetBook(BookBean collBook, Activity context, long chapterPosOrId) {
    }

    /**
     * No-op in this class.
     */
    public void reLoadPageView() {
    }

    /**
     * Only stores the book; subclasses call this first and then build or fetch their chapter list.
     */
    public void openBook(BookBean book) {
        mCollBook = book;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /** PageView 有了大小后调用: 排版并打开已设置的章节 */
    void prepareDisplay(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        mPageView.setPageMode(mPageMode);
        // Recomputes the visible area for the new size, keeping the current banner-ad choice.
        resetReadHeight(isShowAd);
        if (mCollBook != null) {
            openChapter();
        } else {
            // With no book yet, only the background and the header and footer decorations are
            // drawn.
            drawCurPage(false);
        }
    }

    /** 底部显示横幅广告时留出它的高度, 之后由调用方 openChapter() 重新排版 */
    public void resetReadHeight(boolean showBottomAd) {
        // Example: width 1080 gives an ad height of 1080 * 3 / 20 = 162; with height 1920 and a
        // margin of 84 px, the visible height is 1920 - 168 - 162 = 1590.
        isShowAd = showBottomAd;
        mAdHeight = showBottomAd ? mDisplayWidth * 3 / 20 : 0;
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2 - mAdHeight;
    }

    public void openChapter() {
        // Ignored until the view has a size and a book is open; prepareDisplay calls it again once
        // both hold.
        if (!mPageView.isPrepare() || mCollBook == null) {
            return;
        }
        List<TxtPage> pages = loadPageList(mCurChapterPosOrId);
        if (pages == null || pages.isEmpty()) {
            // An existing error is kept instead of being reset to loading.
            if (mStatus != STATUS_ERROR) {
                mStatus = STATUS_LOADING;
            }
            mPageChangeListener.onLoadChapter(mChapterList, (int) mCurChapterPosOrId);
            drawCurPage(false);
            return;
        }
        // Reopens at the page stored in the book, so re-layout after a size or font change returns
        // to the same page index, not the same text.
        showPages(pages, mCollBook.getRead_page_pos());
    }

    /**
     * Clamps the page index into range; Integer.MAX_VALUE lands on the last page and a negative
     * value on the first.
     */
    private void showPages(List<TxtPage> pages, int pagePos) {
        mStatus = STATUS_FINISH;
        mCurPageList = pages;
        mPageChangeListener.showNoNet(false);
        mPageChangeListener.onChapterChange(mCurChapterPosOrId, 0);
        mPageChangeListener.onPageCountChange(pages.size());
        setCurPage(pages.get(Math.max(0, Math.min(pagePos, pages.size() - 1))));
    }

    /**
     * Records the page in the book so a later re-layout or cancel restores it, then draws and
     * notifies the listener.
     */
    private void setCurPage(TxtPage page) {
        mCurPage = page;
        mCollBook.setRead_page_pos(page.position);
        drawCurPage(false);
        mPageChangeListener.onPageChange(page.position);
        mPageChangeListener.adPostion(mTextBottom, mDisplayHeight - mAdHeight - mMarginHeight);
        // On the last page showAd gets the page count, otherwise 0; with 12 pages, index 11 sends
        // 12.
        mPageChangeListener.showAd(page.position == mCurPageList.size() - 1 ? mCurPageList.size() : 0);
    }

    /** 切换到另一章; 章节还没有内容时显示加载中并交给子类去取 */
    private void switchChapter(long chapter, int pagePos) {
        // read_page_pos is set before loading so that, if content arrives later and openChapter
        // runs, it opens at pagePos.
        mCurChapterPosOrId = chapter;
        mCollBook.setRead_page_pos(pagePos);
        List<TxtPage> pages = loadPageList(chapter);
        if (pages != null && !pages.isEmpty()) {
            showPages(pages, pagePos);
            return;
        }
        // Clearing the page blocks turnPage and hides the page number and title until content
        // arrives.
        mStatus = STATUS_LOADING;
        mCurPage = null;
        mCurPageList = null;
        mPageChangeListener.onLoadChapter(mChapterList, (int) chapter);
        drawCurPage(false);
        // Brackets the call so skipNextChapter can tell it was re-entered from inside
        // loadChapterContent.
        isLoadingContent = true;
        loadChapterContent(false);
        isLoadingContent = false;
    }

    /** 相邻章节的下标或 id, 没有时返回 -1 */
    private long siblingChapter(boolean next) {
        // Downloaded and local books step by list index; at index 0 the previous chapter is -1,
        // meaning none.
        if (mCollBook.getIsDownloaded() == 1 || mCollBook.getIsLocal()) {
            long pos = mCurChapterPosOrId + (next ? 1 : -1);
            return mChapterList != null && pos >= 0 && pos < mChapterList.size() ? pos : -1;
        }
        BookChapterBean chapter = getNetChapter();
        // Network books follow the stored neighbour ids, where 0 means no neighbour; a missing row
        // also gives -1.
        long id = chapter == null ? 0 : (next ? chapter.getNext_id() : chapter.getPrev_id());
        return id == 0 ? -1 : id;
    }

    private BookChapterBean getNetChapter() {
        // Looks up the current chapter by id; greenDAO's unique() returns null when no row
        // matches. Needs bookChapterBeanDao set by the subclass.
        return bookChapterBeanDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(mCurChapterPosOrId)).unique();
    }

    public long skipNextChapter() {
        if (isLoadingContent) {
            // NetPagerLoader 离线时会从 loadChapterContent 回到这里: 这一章取不到
            chapterError();
            // Reason 1 tells the listener the chapter did not change; the current id is returned
            // unchanged.
            mPageChangeListener.onChapterChange(mCurChapterPosOrId, 1);
            return mCurChapterPosOrId;
        }
        long next = siblingChapter(true);
        if (next != -1) {
            switchChapter(next, 0);
        }
        // Returns the current chapter, which stays unchanged when there is no next one.
        return mCurChapterPosOrId;
    }

    public long skipPreChapter() {
        long pre = siblingChapter(false);
        if (pre != -1) {
            switchChapter(pre, 0);
        }
        return mCurChapterPosOrId;
    }

    /**
     * 翻一页, 到章首章尾时切换章节。由翻页动画调用, 新页画进 PageView 的 nextPage。
     */
    boolean turnPage(boolean next) {
        // Returns false without touching state when no chapter is shown or when a turn ad takes
        // this turn.
        if (mStatus != STATUS_FINISH || showTurnAd(next)) {
            return false;
        }
        int pos = mCurPage.position + (next ? 1 : -1);
        boolean inChapter = pos >= 0 && pos < mCurPageList.size();
        // Example: 10 pages on index 9, turning forward gives pos 10, outside the chapter, so the
        // next chapter is looked up.
        long chapter = inChapter ? mCurChapterPosOrId : siblingChapter(next);
        if (chapter == -1) {
            return false;
        }
        // Saved before anything changes so pageCancel can undo either an in-chapter turn or a
        // chapter switch.
        mCancelPage = mCurPage;
        mCancelPageList = mCurPageList;
        mCancelChapter = mCurChapterPosOrId;
        // Called before the new page is drawn into the PageView's next page.
        mPageView.mPageAnim.changePage();
        if (inChapter) {
            setCurPage(mCurPageList.get(pos));
        } else {
            // Forward opens the next chapter at page 0; backward passes Integer.MAX_VALUE, which
            // showPages clamps to the last page.
            switchChapter(chapter, next ? 0 : Integer.MAX_VALUE);
        }
        return true;
    }

    /** 有广告时, 章末或每翻 turnAdPageNum 页交给 ReadActivity 展示广告, 它再继续翻页 */
    private boolean showTurnAd(boolean next) {
        if (!isShowAd) {
            return false;
        }
        // Turning forward from the last page always shows an ad, whatever the counter.
        boolean chapterEnd = next && mCurPage.position == mCurPageList.size() - 1;
        int num = ReadActivity.turnAdPageNum;
        // With num 5, the 5th, 10th and later counted turns show an ad; num 0 or less turns the
        // cadence off. The counter only advances when not at chapter end.
        if (!chapterEnd && (num <= 0 || ++mTurnCount % num != 0)) {
            return false;
        }
        // Passes the right edge for forward and the left edge for backward, so the listener can
        // resume the turn in the right direction.
        mPageChangeListener.showTurnAd(next ? mDisplayWidth - 1 : 0);
        return true;
    }

    void pageCancel() {
        // Compared before the restore so the listener hears about a chapter change only when one
        // actually happened.
        boolean chapterChanged = mCancelChapter != mCurChapterPosOrId;
        mStatus = STATUS_FINISH;
        mCurChapterPosOrId = mCancelChapter;
        mCurPageList = mCancelPageList;
        mCurPage = mCancelPage;
        // mCancelPage is non-null here because turnPage only saves state while a page is shown.
        mCollBook.setRead_page_pos(mCurPage.position);
        if (chapterChanged) {
            mPageChangeListener.onChapterChange(mCurChapterPosOrId, 0);
        }
        mPageChangeListener.onPageChange(mCurPage.position);
    }

    public void skipToPage(int pos) {
        // Ignored while loading or for an index outside the current chapter.
        if (mStatus == STATUS_FINISH && pos >= 0 && pos < mCurPageList.size()) {
            setCurPage(mCurPageList.get(pos));
        }
    }

    public void setChapterPos(int pos) {
        // Only sets the position; openChapter must be called to show it.
        mCurChapterPosOrId = pos;
    }

    public long getChapterPosId() {
        return mCurChapterPosOrId;
    }

    public long getChapterPos() {
        return mCurChapterPosOrId;
    }

    /** 网络书籍当前章节的序号 */
    public long getChapterIndex() {
        // Only meaningful for network books; 0 when the current id has no row.
        BookChapterBean chapter = getNetChapter();
        return chapter == null ? 0 : chapter.getChapter_index();
    }

    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.position;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public void chapterError() {
        mStatus = STATUS_ERROR;
        // Redraws at once so the failure tip and showNoNet(true) appear.
        drawCurPage(false);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        // Redraws only the header and footer strips, leaving page text untouched.
        drawCurPage(true);
    }

    public void updateTime() {
        drawCurPage(true);
    }

    public void setTextSize(int textSize) {
        // The clamped size is what gets stored, so a request below 8 dp is saved as 8 dp.
        setTextSizeInner(textSize);
        ReadSettingManager.getInstance().setTextSize(mTextSize);
        openChapter();
    }

    /** 行距档位: 1..3, 4 为默认 */
    public void setInterval(int lineSpace, boolean isDefault) {
        // Re-runs setTextSizeInner because every spacing value is derived from the line space.
        mLineSpace = lineSpace;
        setTextSizeInner(mTextSize);
        openChapter();
    }

    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
        ReadSettingManager.getInstance().setPageMode(pageMode);
        // Before the view is sized only the setting is stored; prepareDisplay applies it later.
        if (mPageView.isPrepare()) {
            mPageView.setPageMode(pageMode);
            drawCurPage(false);
        }
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        ReadSettingManager.getInstance().setNightMode(nightMode);
        setColors();
    }

    public void setBgTheme(int theme) {
        mBgTheme = theme;
        ReadSettingManager.getInstance().setReadBgTheme(theme);
        setColors();
    }

    private void setColors() {
        // Night mode overrides the theme with a black background and NIGHT_TEXT_COLOR; header,
        // title and body paints all share one text colour.
        mBgColor = isNightMode ? 0xff000000 : ContextCompat.getColor(mPageView.getContext(), BG_COLORS[mBgTheme]);
        mTextColor = isNightMode ? NIGHT_TEXT_COLOR : TEXT_COLORS[mBgTheme];
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTipPaint.setColor(mTextColor);
        // Skipped while the listener is unset, as during construction, when nothing is on screen
        // yet.
        if (mPageChangeListener != null) {
            mPageChangeListener.resetNonetBg();
            drawCurPage(false);
        }
    }

    private void setTextSizeInner(int textSize) {
        // Sizes below 8 dp are raised to 8 dp; the title is 4 dp larger.
        mTextSize = Math.max(textSize, ScreenUtils.dpToPx(8));
        int titleSize = mTextSize + ScreenUtils.dpToPx(4);
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(titleSize);
        // Line space is clamped to 1..4 before indexing, so 0 uses index 0 and 5 uses index 3.
        // Example: size 48 with line space 2 gives 48 * 0.6 = 28 px between lines and 28 + 24 = 52
        // px after a paragraph; with a 60 px title, lines are 30 px apart and 60 px follows the
        // title.
        mTextInterval = (int) (mTextSize * LINE_SPACES[Math.max(1, Math.min(4, mLineSpace)) - 1]);
        mTextPara = mTextInterval + mTextSize / 2;
        mTitleInterval = titleSize / 2;
        mTitlePara = titleSize;
    }

    /**
     * 把一章排成页: 标题在第一页顶部, 每段首行缩进两格; 行数由可见高度、字号和行距决定。
     */
    List<TxtPage> loadPages(BookChapterBean chapter, BufferedReader br) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        String title = chapter.getTitle();
        // The title is laid out as the first paragraph; a null title becomes empty, skips the
        // loop, and leaves titleLines 0.
        String paragraph = title == null ? "" : title;
        boolean isTitle = true;
        int titleLines = 0;
        float height = 0;
        try {
            do {
                if (!isTitle) {
                    // Body paragraphs are trimmed of ordinary and ideographic spaces, blank ones
                    // dropped, and the rest indented with two ideographic spaces.
                    paragraph = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
                    if (paragraph.isEmpty()) {
                        // continue in a do-while jumps to the condition, so the next line is read
                        // rather than looping forever.
                        continue;
                    }
                    paragraph = "\u3000\u3000" + paragraph;
                }
                Paint paint = isTitle ? mTitlePaint : mTextPaint;
                while (paragraph.length() > 0) {
                    // A page is cut before a line that would overflow, but never left empty, so a
                    // line taller than the page still gets a page of its own.
                    if (height + paint.getTextSize() > mVisibleHeight && !lines.isEmpty()) {
                        pages.add(new TxtPage(pages.size(), title, titleLines, lines));
                        lines = new ArrayList<>();
                        titleLines = 0;
                        height = 0;
                    }
                    // breakText gives how many characters fit the width; forcing at least 1 keeps
                    // the loop moving even with a zero width.
                    int count = Math.max(1, paint.breakText(paragraph, true, mVisibleWidth, null));
                    String line = paragraph.substring(0, count);
                    paragraph = paragraph.substring(count);
                    height += paint.getTextSize();
                    if (isTitle) {
                        titleLines++;
                        // Only the last title line gets the larger gap; a body paragraph's last
                        // line is marked with \n so drawContent adds the same paragraph gap.
                        height += paragraph.isEmpty() ? mTitlePara : mTitleInterval;
                    } else if (paragraph.isEmpty()) {
                        line += "\n";
                        height += mTextPara;
                    } else {
                        height += mTextInterval;
                    }
                    lines.add(line);
                }
                isTitle = false;
            } while ((paragraph = br.readLine()) != null);
            // On an IOException the reader stays open and the pages built so far are still
            // returned.
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flushes the last partial page; an empty chapter gives an empty list, which callers treat
        // as not loaded.
        if (!lines.isEmpty()) {
            pages.add(new TxtPage(pages.size(), title, titleLines, lines));
        }
        return pages;
    }

    private void drawCurPage(boolean isUpdate) {
        // Always paints into the PageView's next page bitmap.
        onDraw(mPageView.getNextPage(), isUpdate);
    }

    /**
     * 画背景、页面内容(或加载中/加载失败)、页眉页脚; isUpdate 时只重画页眉页脚
     */
    void onDraw(Bitmap bitmap, boolean isUpdate) {
        // A null bitmap, such as before the view is sized, draws nothing.
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint();
        bgPaint.setColor(mBgColor);
        // The footer sits above the banner ad space, so its strip moves up when an ad is shown.
        int footerBottom = mDisplayHeight - mAdHeight;
        if (isUpdate) {
            // A partial update only clears the top margin and the footer strip before redrawing
            // their text.
            canvas.drawRect(0, 0, mDisplayWidth, mMarginHeight, bgPaint);
            canvas.drawRect(0, footerBottom - mMarginHeight, mDisplayWidth, footerBottom, bgPaint);
        } else {
            canvas.drawColor(mBgColor);
            drawContent(canvas);
        }
        // 页眉: 章节名; 页脚: 页码、时间、电量
        float tipBottom = footerBottom - ScreenUtils.dpToPx(10);
        // Title and page number appear only while a page is shown; the battery and clock are drawn
        // in every state.
        if (mCurPage != null) {
            canvas.drawText(mCurPage.title == null ? "" : mCurPage.title, mMarginWidth, ScreenUtils.dpToPx(20), mTipPaint);
            canvas.drawText((mCurPage.position + 1) + "/" + mCurPageList.size(), mMarginWidth, tipBottom, mTipPaint);
        }
        int unit = ScreenUtils.dpToPx(1);
        float right = mDisplayWidth - mMarginWidth;
        // The battery body is 20 dp wide and 10 dp tall, with a 2 dp cap on the right; at level 50
        // the fill is (20 - 4) * 50 / 100 = 8 dp wide.
        RectF battery = new RectF(right - unit * 22, tipBottom - unit * 10, right - unit * 2, tipBottom);
        mTipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(battery, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(right - unit * 2, tipBottom - unit * 7, right, tipBottom - unit * 3, mTipPaint);
        canvas.drawRect(battery.left + unit * 2, battery.top + unit * 2,
                battery.left + unit * 2 + (battery.width() - unit * 4) * mBatteryLevel / 100, battery.bottom - unit * 2, mTipPaint);
        // The clock is formatted at every draw, so updateTime only needs to trigger a redraw.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, battery.left - unit * 6 - mTipPaint.measureText(time), tipBottom, mTipPaint);
        // The bitmap was changed in place, so the view must be asked to repaint.
        mPageView.invalidate();
    }

    private void drawContent(Canvas canvas) {
        if (mStatus != STATUS_FINISH) {
            // The tip is centred horizontally at half the display height.
            String tip = mStatus == STATUS_ERROR ? "加载失败" : "正在拼命加载中...";
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
            if (mStatus == STATUS_ERROR) {
                mPageChangeListener.showNoNet(true);
            }
            return;
        }
        // Steps y the same way loadPages counted height: text size to reach the baseline, then the
        // line or paragraph gap, so lines fit as they were laid out.
        float y = mMarginHeight;
        List<String> lines = mCurPage.lines;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            boolean isTitle = i < mCurPage.titleLines;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            y += paint.getTextSize();
            canvas.drawText(line.replace("\n", ""), mMarginWidth, y, paint);
            if (isTitle) {
                y += i == mCurPage.titleLines - 1 ? mTitlePara : mTitleInterval;
            } else {
                y += line.endsWith("\n") ? mTextPara : mTextInterval;
            }
        }
        // Kept for adPostion, which setCurPage sends right after drawing.
        mTextBottom = y;
    }

    /**
     * Callbacks from the loader. onChapterChange gets reason 0 for a normal change and 1 when
     * skipNextChapter could not load; showAd gets the page count on a last page and 0 otherwise;
     * showTurnAd gets an x position at the edge the turn came from.
     */
    public interface OnPageChangeListener {
        void onChapterChange(long pos, int reason);

        void onLoadChapter(List<BookChapterBean> chapters, int pos);

        void onCategoryFinish(List<BookChapterBean> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void adPostion(float adTop, int lastLineTop);

        void showAd(int pos);

        void showTurnAd(int monitorX);

        void showNoNet(boolean isShow);

        void resetNonetBg();
    }
}
