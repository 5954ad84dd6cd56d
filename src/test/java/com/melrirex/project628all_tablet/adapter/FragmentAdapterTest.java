/*
 * Checks that FragmentAdapter sees pages the caller appends to its own list after the adapter is
 * made. The test pages in the new fragment by selecting it in a ViewPager, then checks that the
 * fragment is added and gets the user-visible hint, and that the first page loses it.
 */
package com.melrirex.project628all_tablet.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentAdapterTest {

    /** Screens add pages to their list after making the adapter; lazy pages load on the user-visible hint. */
    @Test
    public void pagesAppendedToTheCallersListShowWithTheVisibleHint() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The fragment manager attaches pages into the pager by its view id, so the pager needs
        // one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment first = new Fragment();
        List<Fragment> pages = new ArrayList<>(Arrays.asList(first));
        FragmentAdapter adapter = new FragmentAdapter(activity.getSupportFragmentManager(), pages, Arrays.asList("a", "b"));
        pager.setAdapter(adapter);

        Fragment added = new Fragment();
        pages.add(added);
        // The count of 2 asserted below depends on this call.
        adapter.notifyDataSetChanged();
        // Passing false jumps to page 1 at once, with no scroll animation to wait out.
        pager.setCurrentItem(1, false);
        // Runs the main looper's pending work so that the fragment transaction for page 1 is done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertTrue(added.isAdded());
        assertTrue(added.getUserVisibleHint());
        assertFalse(first.getUserVisibleHint());
    }
}
