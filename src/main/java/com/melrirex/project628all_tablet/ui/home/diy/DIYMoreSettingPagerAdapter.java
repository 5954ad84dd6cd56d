/*
 * Supplies a two-page pager with a massage page and a sitting page. It builds each fragment fresh
 * through newInstance and takes each page title from a string resource.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrirex.project628all_tablet.R;

/**
 * 更多设置：按摩相关（灯光、加热、气囊、滚轮）与坐姿两页
 */
public class DIYMoreSettingPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    public DIYMoreSettingPagerAdapter(FragmentManager fm, Context context) {
        // With this behaviour only the fragment of the visible page is resumed, and the other page
        // stops at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the sitting page, so getCount must stay at 2 to keep the
        // pages and titles matched.
        return position == 0 ? DIYMassageAboutFragment.newInstance() : DIYSittingFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(position == 0 ? R.string.diy_more_setting_massage : R.string.diy_more_setting_seat);
    }
}
