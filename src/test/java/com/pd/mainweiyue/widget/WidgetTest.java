/*
 * Checks three custom widgets under Robolectric by building, measuring and laying them out by
 * hand, then asserting on child visibility, progress values and child positions.
 * MultipleStatusView switches status views over its content children and calls back on retry;
 * VerticalSeekbar maps touch height to progress; FlowLayout wraps children into rows with their
 * margins. Each test gets its own activity from the field initializer, since JUnit makes a new
 * instance per test.
 */
package com.pd.mainweiyue.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pd.mainweiyue.view.widget.FlowLayout;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void statusViewSwitchesKeepTheContentChildrenAndRetryCallsBack() {
        // Children added before any status switch are treated as content.
        MultipleStatusView statusView = new MultipleStatusView(activity, null);
        View list = new View(activity);
        list.setId(android.R.id.list);
        View hiddenByXml = new View(activity);
        // This child starts out GONE; after showContent it is expected to stay GONE, so switching
        // back keeps each content child's own visibility.
        hiddenByXml.setVisibility(View.GONE);
        statusView.addView(list);
        statusView.addView(hiddenByXml);
        List<String> retries = new ArrayList<>();
        // Setting a second retry listener replaces the first, so every retry click reports "last".
        statusView.setOnRetryClickListener(v -> retries.add("first"));
        statusView.setOnRetryClickListener(v -> retries.add("last"));

        // Showing loading hides the content children.
        statusView.showLoading();
        assertEquals(View.GONE, list.getVisibility());
        statusView.showError();
        // Each status view shown is expected as the last child at that moment.
        View errorView = statusView.getChildAt(statusView.getChildCount() - 1);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        errorView.performClick();
        // Switching to the no-network view hides the error view; the no-network view is now the
        // last child, and clicking it also triggers the retry callback.
        statusView.showNoNetwork();
        assertEquals(View.GONE, errorView.getVisibility());
        statusView.getChildAt(statusView.getChildCount() - 1).performClick();
        // Two retry clicks, one from the error view and one from the no-network view, both reach
        // the last listener.
        assertEquals(2, retries.size());
        assertEquals("last", retries.get(0));

        statusView.showContent();
        // Showing content again keeps the original content child in the view tree, findable by its
        // id.
        assertSame(list, statusView.findViewById(android.R.id.list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, hiddenByXml.getVisibility());
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void verticalSeekbarTakesItsProgressFromTheTouchTopDown() {
        // The bar is sized 60 by 400 px and is measured and laid out by hand, so touch positions
        // map onto a known height.
        VerticalSeekbar bar = new VerticalSeekbar(activity, null);
        activity.setContentView(bar, new ViewGroup.LayoutParams(60, 400));
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 400);
        List<Integer> reported = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                reported.add(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Trace with the default max of 100: y = 100 of 400 gives 25 on down, and y = 300 gives 75
        // on move, so progress grows from top to bottom.
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_MOVE, 300);
        assertEquals(75, bar.getProgress());
        assertEquals(Integer.valueOf(25), reported.get(0));
        assertEquals(Integer.valueOf(75), reported.get(reported.size() - 1));

        // progress from code moves the thumb along the whole 400 px bar, to its bottom end
        bar.setProgress(100);
        assertTrue(bar.getThumb().getBounds().right > 300);
    }

    /**
     * Each event uses the same down and event time, with x = 30, the middle of the 60 px width.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 30, y, 0));
    }

    @Test
    public void flowLayoutWrapsRowsAndHonoursMargins() {
        FlowLayout flow = new FlowLayout(activity, null);
        for (int i = 0; i < 3; i++) {
            View child = new View(activity);
            // Each child takes 100 + 20 = 120 px across and 40 + 10 = 50 px down, margins
            // included.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 40);
            params.rightMargin = 20;
            params.topMargin = 10;
            flow.addView(child, params);
        }
        // The height is unspecified, so the layout computes its own height from the rows it fills.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());

        // Trace: two children take 240 px, and a third would need 360 > 300, so it wraps. That
        // makes two rows of 50 px each, 100 in total. The second child sits at left 120 and top
        // 10; the third at left 0 and top 50 + 10 = 60.
        assertEquals(100, flow.getMeasuredHeight());
        assertEquals(120, flow.getChildAt(1).getLeft());
        assertEquals(10, flow.getChildAt(1).getTop());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(60, flow.getChildAt(2).getTop());
        // Wrapping moves the third child without shrinking it, so it keeps its 100 px width.
        assertEquals(100, flow.getChildAt(2).getWidth());
    }
}
