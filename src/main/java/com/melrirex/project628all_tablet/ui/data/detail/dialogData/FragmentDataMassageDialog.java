/*
 * Shows one page per year of records for one id, with arrow buttons that step between years.
 * initView starts the pager with only the current year's page. When a month page posts its first
 * record year on the bus, the observer appends one page for each earlier year, newest first, so
 * index 0 is the current year and higher indexes are older years. mCurrentPosition follows the
 * pager position, and each click enables or disables the arrows from it. initView must run before
 * loadData, which only attaches the adapter that initView builds.
 */
package com.melrirex.project628all_tablet.ui.data.detail.dialogData;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentDataMassageDialog extends BaseFragmentLazy implements View.OnClickListener {
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvYear;
    private CustomViewPager viewPager;

    /**
     * The current year from TimeUtil as a string. It is also the first tab title, and the observer
     * parses it as an integer.
     */
    private String mCurrentYear;

    private int mId;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mAdapter;
    /**
     * Index of the shown year page: 0 is the current year and mTabList.size()-1 is the oldest.
     */
    private int mCurrentPosition;
    /**
     * Set by the first post that is not empty, so later posts from other month pages add no more
     * tabs.
     */
    private boolean hasInitYear;

    public static FragmentDataMassageDialog newInstance(int id) {
        FragmentDataMassageDialog dataMassageFirst = new FragmentDataMassageDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        dataMassageFirst.setArguments(bundle);
        return dataMassageFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time;
    }

    @Override
    public void initView(View view) {
        Log.e("testfragmen", "initView");
        mTabList.clear();
        mIvLeft = view.findViewById(R.id.data_time_iv_year_left);
        mIvRight = view.findViewById(R.id.data_time_iv_year_right);
        mTvYear = view.findViewById(R.id.data_time_tv_year);
        viewPager = view.findViewById(R.id.data_time_first_viewpager);
        mCurrentYear = TimeUtil.stringToSimpleYear(TimeUtil.getCurrentTime());
        LogUtils.e("mCurrentYear:" + mCurrentYear);
        mTabList.add(mCurrentYear);
        mFragmentList.clear();
        mCurrentPosition = 0;
        mFragmentList.add(FragmentDataMassageYearDialog.newInstance(mCurrentYear, mId));

        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> true);
        // Starts disabled because the current year, at index 0, is the newest page and nothing
        // comes after it.
        mIvRight.setEnabled(false);
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // The observation is bound to this fragment's lifecycle. Month pages post their first
        // record year here after a non-empty load.
        LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).observe(this, observer);
    }

    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String firstYear) {
            // Both strings must parse as integers. Example: current year Y and first record Y-3
            // give three passes, which add Y-1, Y-2 and Y-3 in that order. A first year later than
            // the current one makes the loop run zero times but still sets the flag.
            if (!hasInitYear && !TextUtils.isEmpty(firstYear) && !mCurrentYear.equals(firstYear)) {
                hasInitYear = true;
                int current = Integer.valueOf(mCurrentYear);
                int previous = Integer.valueOf(firstYear);
                for (int i = 0; i < current - previous; i++) {
                    mTabList.add("" + (current - i - 1));
                    mFragmentList.add(FragmentDataMassageYearDialog.newInstance("" + (current - i - 1), mId));
                }
                // The adapter holds these same lists, so notifying it is enough to show the
                // appended pages.
                mAdapter.notifyDataSetChanged();
            } else if (!hasInitYear && mCurrentYear.equals(firstYear)) {
                hasInitYear = true;
                mIvLeft.setEnabled(false);
                mIvRight.setEnabled(false);
            }
        }
    };

    @Override
    protected void loadData() {
        // Attaches the adapter created in initView, so the first year page is only built once
        // loading starts.
        viewPager.setAdapter(mAdapter);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Left moves to a higher index, which is an older year, and it disables itself on
            // reaching the last tab.
            case R.id.data_time_iv_year_left:
                if(mCurrentPosition < mTabList.size()-1){
                    mCurrentPosition = mCurrentPosition + 1;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvRight.setEnabled(true);
                    if(mCurrentPosition == mTabList.size()-1){
                        mIvLeft.setEnabled(false);
                    }
                }
                break;
            // Right moves back toward index 0, the current year, and it disables itself on
            // reaching it.
            case R.id.data_time_iv_year_right:
                if(mCurrentPosition > 0){
                    mCurrentPosition = mCurrentPosition - 1;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvLeft.setEnabled(true);
                    if(mCurrentPosition == 0){
                        mIvRight.setEnabled(false);
                    }
                }
                break;
        }
    }


}
