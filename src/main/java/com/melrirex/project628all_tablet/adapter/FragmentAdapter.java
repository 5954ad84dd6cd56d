/*
 * Serves a ViewPager straight from two lists the caller passes in, fragments for the pages and an
 * optional list of titles, reading both by position on every call instead of copying them.
 */
package com.melrirex.project628all_tablet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 持有调用方的列表（调用方之后追加再 notifyDataSetChanged）；懒加载页面依赖 setUserVisibleHint，故用旧行为
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is handed back as held in the list, not created here; each position must
        // already have an entry, or get throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list gives a null title instead of an index error: with three
        // fragments and two titles, page 2 has no title.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
