/*
 * Shows one year as a strip of month items above a pager with one month page per entry. Months
 * come from two resource arrays read index by index: display names for the strip and tabs, and
 * month codes passed to each FragmentDataMassageMonth. Page changes arrive on the "BUS_DATA_MONTH"
 * bus as a year plus position pair. initView must run before loadData, which builds everything
 * from the arrays and views that initView loads.
 */
package com.melrirex.project628all_tablet.ui.data.newData;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet.bean.DataMonthBean;
import com.melrirex.project628all_tablet.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.CustomViewPager;
import com.melrirex.project628all_tablet.widget.LayoutHorizontalScroll;
import com.melrirex.project628all_tablet.widget.LayoutMonthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动
 */
public class FragmentDataMassageYear extends BaseFragmentLazy {

    private LayoutHorizontalScroll mLayout;

    private String mYear;
    // 上部分 月份条数据
    private List<LayoutMonthItem> mTvMonth = new ArrayList<>();
    private String[] mMonth;
    private String[] mFormatMonth;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int mId;

    private CustomViewPager viewPager;

    /**
     * Every year page listens on the same bus, so the year check ensures only the matching page
     * moves its pager to the posted position.
     */
    private final Observer<DataMonthBean> mMonthObserver = (DataMonthBean bean) -> {
        if (mYear.equals(bean.getmYear())) {
            viewPager.setCurrentItem(bean.getmPosition());
        }
    };

    public static FragmentDataMassageYear newInstance(String year, int id) {
        FragmentDataMassageYear fragment = new FragmentDataMassageYear();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putInt("id", id);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mYear = arguments.getString("year");
            mId = arguments.getInt("id");
        }
    }

    /**
     * The lists and the strip are cleared first so that running loadData again does not add
     * duplicate months or pages.
     */
    @Override
    protected void loadData() {
        mTabList.clear();
        mFragmentList.clear();
        mLayout.clear();

        for (int i = 0; i < mMonth.length; i++) {
            LayoutMonthItem inflate = (LayoutMonthItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_month_item, null, false);
            inflate.setMonthData(i, mYear, mMonth[i]);
            mLayout.addItemView(inflate);
            mTvMonth.add(inflate);
            mTabList.add(mMonth[i]);
        }

        // fragment
        for (int i = 0; i < mTabList.size(); i++) {
            // mFormatMonth is read at the same index as mMonth, so both arrays must hold the same
            // number of entries in the same order.
            mFragmentList.add(FragmentDataMassageMonth.newInstance(mYear, mFormatMonth[i], mId));
        }

        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> {
            return true;
        });
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList));

        // 获取当前年、月 滑到指定
        String currentTime = String.valueOf(System.currentTimeMillis());

        Log.e("time_year", TimeUtil.stringToSimpleYear(currentTime) + "-" + TimeUtil.stringToSimpleMonth(currentTime) + "==" + mYear);

        // 月份切换监听
        // loadData runs once per view, and onDestroyView removes this observer again.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observeForever(mMonthObserver);

        // Only the current year's page jumps to position 0. The observer is registered just above,
        // so it receives this post and switches the pager.
        if (mYear.equals(TimeUtil.stringToSimpleYear(currentTime))) {
            // 默认显示第一个条目
            Integer.valueOf(TimeUtil.stringToSimpleMonth(currentTime));
            // 通知切换到第一个条目
            DataMonthBean bean = new DataMonthBean(mYear, 0);
            LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).post(bean);

            // The scroll is delayed 200 ms so the first month item has been laid out and getLeft
            // reflects its position.
            mLayout.postDelayed(() -> {
                mLayout.scrollTo(mTvMonth.get(0).getLeft(), 0);
            }, 200);
        }

    }

    @Override
    public void initView(View view) {
        // These arrays and views are used by loadData, which cannot build the strip or pager until
        // they are set here.
        mMonth = getResources().getStringArray(R.array.array_data_month);
        mFormatMonth = getResources().getStringArray(R.array.array_data_format);
        mLayout = view.findViewById(R.id.data_time_month);

        viewPager = view.findViewById(R.id.data_time_second_viewpager);


    }

    @Override
    public void onDestroyView() {
        // Removing the observer here matches the observeForever call in loadData; without it a
        // destroyed view's pager would still receive month events.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).removeObserver(mMonthObserver);
        super.onDestroyView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_year;
    }
}
