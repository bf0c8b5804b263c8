/*
 * Draws whatever page bitmaps the loader has prepared and passes touch input to a page-turn
 * animation that can be swapped out. getPageLoader creates the loader once, setPageMode picks the
 * animation, and onSizeChanged gives the view size to the loader. Drawing and scroll steps are
 * handed to the current animation. During a drag, the animation asks the anonymous listener
 * whether a neighbouring page exists; that listener asks the TouchListener first and the loader
 * second.
 */
package com.pd.mainweiyue.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pd.mainweiyue.page.pageanimation.CoverPageAnim;
import com.pd.mainweiyue.page.pageanimation.NonePageAnim;
import com.pd.mainweiyue.page.pageanimation.PageAnimation;
import com.pd.mainweiyue.page.pageanimation.ScrollPageAnim;
import com.pd.mainweiyue.page.pageanimation.SimulationPageAnim;
import com.pd.mainweiyue.page.pageanimation.SlidePageAnim;

/**
 * 阅读页: 显示 PageLoader 画好的页, 把点击和拖动交给翻页动画
 */
public class PageView extends View {
    public PageAnimation mPageAnim;
    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Set only when both sides are positive and a loader exists; nothing here sets it back to
     * false.
     */
    private boolean isPrepare;
    /**
     * canTouch comes from the listener on each finger-down and controls the whole gesture; isMove
     * records whether the finger has left the slop square since then.
     */
    private boolean canTouch, isMove;
    private float mStartX, mStartY;

    private final PageAnimation.OnPageChangeListener mAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            // && short-circuits, so the loader is asked to turn back only when the listener allows
            // it, and a refusal leaves the loader untouched.
            return mTouchListener.prePage() && mPageLoader.turnPage(false);
        }

        @Override
        public boolean hasNext() {
            return mTouchListener.nextPage() && mPageLoader.turnPage(true);
        }

        @Override
        public void pageCancel() {
            mTouchListener.cancel();
            mPageLoader.pageCancel();
        }
    };

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 本地 txt 书籍用 LocalPageLoader, 网络和已下载的书籍用 NetPagerLoader
     */
    public PageLoader getPageLoader(boolean isLocal) {
        if (mPageLoader == null) {
            // The first call fixes the loader type; later calls return that same instance whatever
            // isLocal is.
            mPageLoader = isLocal ? new LocalPageLoader(this) : new NetPagerLoader(this);
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    /** PageLoader 把要显示的页画进这张图 */
    public Bitmap getNextPage() {
        return mPageAnim == null ? null : mPageAnim.getNextBitmap();
    }

    /** 0 仿真, 1 覆盖, 2 平移, 3 无, 4 滚动 */
    void setPageMode(int pageMode) {
        int w = getWidth(), h = getHeight();
        switch (pageMode) {
            case 1:
                mPageAnim = new CoverPageAnim(w, h, this, mAnimListener);
                break;
            case 2:
                mPageAnim = new SlidePageAnim(w, h, this, mAnimListener);
                break;
            case 3:
                mPageAnim = new NonePageAnim(w, h, this, mAnimListener);
                break;
            case 4:
                mPageAnim = new ScrollPageAnim(w, h, this, mAnimListener);
                break;
            // Covers 0 and any value not listed, so 5 or -1 also gives the simulation animation.
            default:
                mPageAnim = new SimulationPageAnim(w, h, this, mAnimListener);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && mPageLoader != null) {
            isPrepare = true;
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageAnim == null) {
            return true;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                canTouch = mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Sticky: once the slop is exceeded, moving back to the start point does not clear
                // it until the next finger-down.
                isMove = isMove || Math.abs(x - mStartX) > slop || Math.abs(y - mStartY) > slop;
                break;
            case MotionEvent.ACTION_UP:
                // 点击中间三分之一区域: 菜单
                if (canTouch && !isMove && x > getWidth() / 3f && x < getWidth() * 2 / 3f) {
                    mTouchListener.center();
                    return true;
                }
                break;
        }
        if (canTouch) {
            mPageAnim.onTouchEvent(event);
        }
        // Always true so the view keeps receiving the move and up events of the gesture whose down
        // event it took.
        return true;
    }

    public interface TouchListener {
        boolean onTouch();

        void center();

        void cancel();

        boolean nextPage();

        boolean prePage();
    }
}
