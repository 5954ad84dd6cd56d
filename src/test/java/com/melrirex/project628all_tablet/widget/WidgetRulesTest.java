/*
 * Checks three widgets through their public calls and the callbacks they fire: the two-thumb range
 * bar reports ordered index pairs, the day picker wraps and shrinks its day list to fit the month,
 * and the paged grid lays out eight cells per page and reports the page it turns to. The first two
 * tests are driven by synthetic drags from drag, which feeds a down event, ten moves and an up
 * event straight into onTouchEvent. The grid test instead lets the main looper run its layout and
 * scroll.
 */
package com.melrirex.project628all_tablet.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.pageRecycleView.HorizontalPageLayoutManager;
import com.melrirex.project628all_tablet.widget.pageRecycleView.PagingScrollHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The range bar of the data screens, the date picker of the profile and the paged grid of favourites. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void rangeBarThumbsStayOrderedWithinTheLabels() {
        DoubleSlideSeekBar bar = new DoubleSlideSeekBar(app);
        bar.setLabels(new String[]{"1", "2", "3", "4", "5"});
        // The bar is laid out by hand at 420 by 60, so touch x positions map onto its width, and y
        // 30 is its middle.
        bar.layout(0, 0, 420, 60);
        List<float[]> ranges = new ArrayList<>();
        bar.setOnRangeListener((low, high) -> ranges.add(new float[]{low, high}));

        drag(bar, 0, 1000, 30);      // low thumb past the high one and off the end
        // Only the last reported pair is checked here: the low thumb stops on the high one at the
        // last index, 4, rather than passing it.
        assertArrayEquals(new float[]{4, 4}, ranges.get(ranges.size() - 1), 0);
        bar.setLabels(new String[]{"1", "2", "3", "4", "5"});
        drag(bar, 420, -100, 30);    // high thumb past the low one and off the start
        assertArrayEquals(new float[]{0, 0}, ranges.get(ranges.size() - 1), 0);
        drag(bar, 420, 210, 30);     // merged at 0: a touch to the right takes the high thumb
        // The value is rounded because the listener reports floats; 2 is half the 0..4 index
        // range, as x 210 is half the 420 width.
        assertEquals(2, Math.round(ranges.get(ranges.size() - 1)[1]));
        // Every pair reported along the way, not just the last, must keep 0 <= low <= high <= 4,
        // and the pair itself is the failure message.
        for (float[] r : ranges) {
            assertTrue(Arrays.toString(r), 0 <= r[0] && r[0] <= r[1] && r[1] <= 4);
        }
    }

    @Test
    public void dayPickerWrapsAndKeepsTheDayWithinTheMonth() {
        TimeUtil timeUtil = new TimeUtil(app);
        NumberPickerView day = new NumberPickerView(app);
        day.layout(0, 0, 100, 500);   // five rows of 100
        List<String> changes = new ArrayList<>();
        day.setOnValueChangedListener((picker, oldVal, newVal) -> changes.add(oldVal + ">" + newVal));
        timeUtil.setData(day, app.getResources().getStringArray(R.array.array_day_31), -1, 30, 30);

        drag(day, 250, 150, 5);       // one row on from the 31st
        drag(day, 250, 350, 5);       // and back
        // April 2023 has 30 days, so the selected 31st (index 30) moves to the 30th, giving 30>29;
        // February 2023 then has 28 days, giving 29>27.
        timeUtil.changeDay(day, 2023, 4);
        timeUtil.changeDay(day, 2023, 2);
        drag(day, 250, 150, 5);
        // Dragging one row on from the last day wraps to index 0 and back to 30; after February,
        // the same drag wraps from 27, the 28th, to 0.
        assertEquals(Arrays.asList("30>0", "0>30", "30>29", "29>27", "27>0"), changes);
        assertEquals(28, day.getDisplayedValues().length);
    }

    @Test
    public void pagedGridHoldsTwoRowsOfFourAndTurnsAPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(2, 4);
        grid.setLayoutManager(manager);
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("" + position);
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // The fixed 800 by 400 size makes each of the 2 by 4 cells 200 by 200, so cell 7, last in
        // the second row, sits at 600, 200.
        activity.setContentView(grid, new ViewGroup.LayoutParams(800, 400));
        PagingScrollHelper helper = new PagingScrollHelper();
        helper.setUpRecycleView(grid);
        List<Integer> pages = new ArrayList<>();
        helper.setOnPageChangeListener(pages::add);
        // Runs the queued main-looper work so the first layout pass has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Ten items at eight per page give two pages, and only the first page's eight cells are
        // children.
        assertEquals(2, manager.getPageCount());
        assertEquals(Arrays.asList("0 0 0", "7 600 200"), cells(grid, 0, 7));
        assertEquals(8, grid.getChildCount());

        helper.scrollToPosition(9);
        // Two seconds of looper time let the page scroll finish; afterwards items 8 and 9 start
        // the second page at the grid's left edge and are the only children left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(1), pages);
        assertEquals(Arrays.asList("8 0 0", "9 200 0"), cells(grid, 0, 1));
        assertEquals(2, grid.getChildCount());
    }

    /** "text left top" of the grid's children at the given indexes. */
    private static List<String> cells(RecyclerView grid, int... indexes) {
        List<String> cells = new ArrayList<>();
        for (int i : indexes) {
            View child = grid.getChildAt(i);
            cells.add(((TextView) child).getText() + " " + child.getLeft() + " " + child.getTop());
        }
        return cells;
    }

    private static void drag(View view, float fromX, float to, int y) {
        // The day picker is dragged along y and the range bar along x; the other axis stays at the
        // fixed across value.
        boolean vertical = view instanceof NumberPickerView;
        long t = 0;
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, vertical, fromX, y, t));
        for (int step = 1; step <= 10; step++) {
            // These are ten evenly spaced moves 10 ms apart: a drag from 0 to 1000 passes 100,
            // 200, and so on up to 1000, and the up event follows at 110 ms.
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, vertical, fromX + (to - fromX) * step / 10, y, t += 10));
        }
        view.onTouchEvent(event(MotionEvent.ACTION_UP, vertical, to, y, t + 10));
    }

    private static MotionEvent event(int action, boolean vertical, float along, float across, long time) {
        // obtain takes down time, event time, action, x, y and meta state, so the vertical case
        // puts along into y and across into x.
        return vertical ? MotionEvent.obtain(0, time, action, across, along, 0) : MotionEvent.obtain(0, time, action, along, across, 0);
    }
}
