/*
 * Drives page-turn animations from touch input and hands each frame to a subclass's drawMove. DOWN
 * resets the gesture state. The first MOVE past the touch slop picks NEXT or PRE and asks the
 * listener whether that page exists. UP or CANCEL, including a tap with no drag, starts the
 * Scroller, and scrollAnim must then be called each frame until finishAnim ends the run. Two
 * equal-size bitmaps are shared with subclasses, and offset() turns the touch point into the
 * clamped distance along the turn axis that every drawMove receives.
 */
package com.pd.mainweiyue.page.pageanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 翻页动画: mCurBitmap 是翻页前的页(底图), mNextBitmap 是要显示的页。
 * 翻页时 mListener.hasNext()/hasPrev() 把新页画进 mNextBitmap, 动画从底图过渡到它。
 */
public abstract class PageAnimation {
    public View mView;
    public OnPageChangeListener mListener;
    public boolean isCancel;
    public boolean isRunning;
    /**
     * offset() uses the difference between the start point and the latest touch point, which the
     * Scroller also moves during the animation.
     */
    public float mStartX, mStartY, mTouchX, mTouchY;

    protected Direction mDirection = Direction.NONE;
    protected int mScreenWidth, mScreenHeight;
    protected Bitmap mCurBitmap, mNextBitmap;
    protected Scroller mScroller;
    /**
     * isMove turns true once a drag passes the touch slop. noTurn blocks the rest of the gesture
     * when the listener has no page in the chosen direction.
     */
    private boolean isMove, noTurn;

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext());
        // RGB_565 uses two bytes per pixel and has no alpha channel. Both bitmaps match the size
        // passed in.
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    /** 是否上下翻页 */
    protected abstract boolean isVertical();

    /** 按翻页方向上已移动的距离画动画中的一帧 */
    protected abstract void drawMove(Canvas canvas, float offset);

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public Bitmap getBgBitmap() {
        return mCurBitmap;
    }

    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }

    /** 交换两页: 当前显示的页成为底图 */
    public void changePage() {
        // Swaps references, not pixels, so no bitmap is copied or reallocated.
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    private int length() {
        return isVertical() ? mScreenHeight : mScreenWidth;
    }

    /** 翻页方向上的位移, 下一页为 -length..0, 上一页为 0..length */
    private float offset() {
        float d = isVertical() ? mTouchY - mStartY : mTouchX - mStartX;
        // Clamps to the turn's side. For example, with width 1080 and NEXT, a drag of -1300 gives
        // -1080 and a drag of +50 gives 0; with PRE, a drag of -50 gives 0.
        return mDirection == Direction.NEXT ? Math.max(-length(), Math.min(0, d)) : Math.max(0, Math.min(length(), d));
    }

    protected int getDuration() {
        return 400;
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnim();
                mStartX = mTouchX = x;
                mStartY = mTouchY = y;
                mDirection = Direction.NONE;
                isCancel = false;
                isMove = false;
                noTurn = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
                if (!isMove) {
                    // Once set, isMove stays true for the rest of the gesture, so later small
                    // movements still count as dragging.
                    isMove = Math.abs(x - mStartX) > slop || Math.abs(y - mStartY) > slop;
                }
                if (!isMove || noTurn) {
                    break;
                }
                // d is the step since the previous MOVE, not since DOWN. Its sign shows whether
                // the finger reversed.
                float d = isVertical() ? y - mTouchY : x - mTouchX;
                if (mDirection == Direction.NONE) {
                    boolean next = (isVertical() ? y - mStartY : x - mStartX) < 0;
                    mDirection = next ? Direction.NEXT : Direction.PRE;
                    // The listener is asked only once per gesture, when the direction is first
                    // chosen. A false answer makes every later MOVE and UP of that gesture do
                    // nothing.
                    noTurn = !(next ? mListener.hasNext() : mListener.hasPrev());
                    if (noTurn) {
                        break;
                    }
                } else if (d != 0) {
                    // 反向拖动即取消翻页
                    isCancel = (mDirection == Direction.NEXT) == (d > 0);
                }
                // The touch point advances only once a turn is under way, so below the slop or
                // when blocked it keeps its DOWN value.
                mTouchX = x;
                mTouchY = y;
                // Setting isRunning makes draw() render drawMove frames instead of the still page.
                isRunning = true;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMove) {
                    // 点击: 左半边上一页, 右半边下一页
                    boolean next = x >= mScreenWidth / 2;
                    mDirection = next ? Direction.NEXT : Direction.PRE;
                    // A tap chooses its direction here, since MOVE never did. With no such page
                    // nothing starts.
                    if (!(next ? mListener.hasNext() : mListener.hasPrev())) {
                        break;
                    }
                } else if (noTurn) {
                    break;
                }
                if (isCancel) {
                    // After a reversed drag the listener learns of the cancel before the animation
                    // back to offset 0 runs.
                    mListener.pageCancel();
                }
                startAnim();
                mView.invalidate();
                break;
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void startAnim() {
        isRunning = true;
        int len = length();
        // Target offset is 0 when cancelled, otherwise a full screen length in the turn's
        // direction.
        float target = isCancel ? 0 : (mDirection == Direction.NEXT ? -len : len);
        int dist = (int) (target - offset());
        // Duration scales with the distance left. For example, 400 ms, width 1080 and 270 px to go
        // give 100 ms, while a tap from offset 0 gets the full 400.
        int duration = getDuration() * Math.abs(dist) / len;
        if (isVertical()) {
            // The Scroller moves the touch point itself, so offset() and drawMove work unchanged
            // while it runs.
            mScroller.startScroll((int) mTouchX, (int) mTouchY, 0, dist, duration);
        } else {
            mScroller.startScroll((int) mTouchX, (int) mTouchY, dist, 0, duration);
        }
    }

    public void scrollAnim() {
        // Once the scroll has ended, computeScrollOffset returns false, so further calls do
        // nothing.
        if (mScroller.computeScrollOffset()) {
            mTouchX = mScroller.getCurrX();
            mTouchY = mScroller.getCurrY();
            // The final position is read before finishAnim, so the last frame lands on the target.
            if (mScroller.isFinished()) {
                finishAnim();
            }
            mView.postInvalidate();
        }
    }

    public void abortAnim() {
        // Reached from DOWN during an animation, so a running turn is ended at once before a new
        // gesture begins.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            finishAnim();
            mView.postInvalidate();
        }
    }

    private void finishAnim() {
        isRunning = false;
        // Moving the start to the end point makes offset() read 0 until the next DOWN resets both.
        mStartX = mTouchX;
        mStartY = mTouchY;
        if (isCancel) {
            // 取消翻页: 换回原来的页
            changePage();
            isCancel = false;
        }
    }

    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas, offset());
        } else {
            // When idle only mNextBitmap is drawn, so the page on screen is whatever it currently
            // holds.
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    public enum Direction {
        NONE, NEXT, PRE
    }

    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();
    }
}
