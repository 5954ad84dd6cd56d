/*
 * Shows usage data one year per page, starting with only the current year and adding earlier years
 * once the first month page reports when records begin. Its year pages post that start value on
 * the "BUS_FIRST_DATA_TIME" bus, and this fragment's observer reacts to the first usable value
 * only. Page 0 is the current year and each higher index is one year older, so the left arrow
 * moves back in time and the right arrow moves forward. The pager adapter is built in initView but
 * attached only in loadData.
 */
package com.melrirex.project628all_tablet.ui.data.newData;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentDataMassage extends BaseFragmentLazy implements View.OnClickListener {

    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvYear;
    private CustomViewPager viewPager;

    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private FragmentAdapter mAdapter;
    private String mCurrentYear;
    private int mCurrentPosition;
    private boolean hasInitYear;

    private int mId;

    public static FragmentDataMassage newInstance(int id) {
        FragmentDataMassage fragment = new FragmentDataMassage();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt("id");
        }
    }

    @Override
    public void initView(View view) {
        Log.e("testfragmen", "initView");
        mTabList.clear();
        mIvLeft = view.findViewById(R.id.data_time_iv_year_left);
        mIvRight = view.findViewById(R.id.data_time_iv_year_right);
        mTvYear = view.findViewById(R.id.data_time_tv_year);
        viewPager = view.findViewById(R.id.data_time_first_viewpager);

        // The current year string is both the first tab title and the baseline that the bus value
        // is compared with in the observer.
        mCurrentYear = TimeUtil.stringToSimpleYear(TimeUtil.getCurrentTime());
        // 默认显示当前年份
        mTvYear.setText("" + mCurrentYear);
        // 第一次进入加载当前年份fragment
        mTabList.add(mCurrentYear);
        mFragmentList.clear();
        mCurrentPosition = 0; //当前 初始值为0
        mFragmentList.add(FragmentDataMassageYear.newInstance(mCurrentYear, mId));

        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> {
            return true;
        });

        // Position 0 is already the newest year, so there is nothing to move forward to yet.
        mIvRight.setEnabled(false);

        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

        // 获取发送请求时间判断fragment数量
        LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).observe(this, observer);

    }

    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String time) {

            // Only the first non-empty value that differs from the current year expands the pages.
            // For example, if the current year is Y and the value is Y-3, the loop adds Y-1, Y-2
            // and Y-3 at indexes 1 to 3. A value later than Y runs the loop zero times but still
            // sets hasInitYear, so no later value is considered.
            if (!hasInitYear && !TextUtils.isEmpty(time) && !mCurrentYear.equals(time)) {
                // 第一次进入
                hasInitYear = true;

                // 根据第一次数据中的当前年份加载fragment
                int currentYear = Integer.valueOf(mCurrentYear);

                int firstTimeYear = Integer.valueOf(time);
                for (int i = 0; i < currentYear - firstTimeYear; i++) {
                    mTabList.add("" + (currentYear - i - 1));
                    // 创建fragment
                    mFragmentList.add(FragmentDataMassageYear.newInstance("" + (currentYear - i - 1), mId));
                }

                mAdapter.notifyDataSetChanged();

            } else if (!hasInitYear && mCurrentYear.equals(time)){
                hasInitYear = true;

                mIvLeft.setEnabled(false);
                mIvRight.setEnabled(false);
            }
        }
    };

    @Override
    protected void loadData() {
        // Attaching the adapter here rather than in initView means the year pages are created only
        // when loadData runs.
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_time_iv_year_left:
                // Left moves to an older year (a higher index) and stops at the last tab. Moving
                // off either end re-enables the opposite arrow.
                if (mCurrentPosition < mTabList.size() - 1) {
                    mCurrentPosition++;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvRight.setEnabled(true);
                    if (mCurrentPosition == mTabList.size() - 1) {
                        mIvLeft.setEnabled(false);
                    }
                }
                break;
            case R.id.data_time_iv_year_right:
                if (mCurrentPosition > 0) {
                    mCurrentPosition--;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvLeft.setEnabled(true);
                    if (mCurrentPosition == 0) {
                        mIvRight.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time;
    }


}
