/*
 * Draws a line of the given size and colour after each item: below it in a vertical list, to
 * its right in a horizontal one.
 */
package com.pd.mainweiyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves the divider's space in getItemOffsets and paints into that same space in onDraw. Both
 * methods branch on mOrientation, so the reserved gap and the drawn line are always on the same
 * side.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint();

    /**
     * Any orientation other than LinearLayoutManager.VERTICAL takes the horizontal branch in both
     * methods. The paint keeps its default fill style, so each divider is a solid rectangle in the
     * given colour.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // set() writes all four sides, so only the bottom edge (or the right edge, below) gets
            // space. The last item gets the gap as well.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the line sits beneath the items. It only
        // loops over children currently attached to the RecyclerView.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The rectangle starts at the child's bottom. For example, a child with bottom 200
                // and a 2 px divider fills y 200 to 202, exactly the gap getItemOffsets reserved.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerSize, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize, child.getBottom(), mPaint);
            }
        }
    }
}
