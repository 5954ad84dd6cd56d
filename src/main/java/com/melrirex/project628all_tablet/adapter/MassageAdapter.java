/*
 * Pages a ViewPager through a list of fragments of any Fragment subtype, handing each one back by
 * position; it gives no page titles.
 */
package com.melrirex.project628all_tablet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按摩页（穴位图、气囊区域）的分页
 */
public class MassageAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;

    public MassageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps setUserVisibleHint calls on page changes, instead
        // of capping off-screen pages at STARTED.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
