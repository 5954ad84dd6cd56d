/*
 * Shows one year for one id as a horizontal strip of month items above a pager of
 * FragmentDataMassageMonthDialog pages, one page per entry in the month array. initView reads the
 * label and code arrays and finds the views, and loadData then uses them to build the items and
 * pages. Month selections arrive as DataMonthBean posts on BUS_DATA_MONTH. Each year page moves
 * its pager only for posts that name its own year. For the current year, loadData itself posts the
 * current month and scrolls the strip to it.
 */
package com.melrirex.project628all_tablet.ui.data.detail.dialogData;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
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

public class FragmentDataMassageYearDialog extends BaseFragmentLazy {

    private String mYear;
    private int mId;
    private LayoutHorizontalScroll mLayout;
    private List<LayoutMonthItem> mTvMonth = new ArrayList<>();
    /**
     * Month labels, and the codes passed to each month page. Both are read by the same index, so
     * the code array must be at least as long as the label array.
     */
    private String[] mMonth, mFormatMonth;
    private CustomViewPager viewPager;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * getmPosition is used directly as the pager index.
     */
    private final Observer<DataMonthBean> mMonthObserver = datamonth -> {
        if(mYear.equals(datamonth.getmYear())) {
            viewPager.setCurrentItem(datamonth.getmPosition());
        }
    };

    public static FragmentDataMassageYearDialog newInstance(String year, int id) {
        FragmentDataMassageYearDialog dataMassageFirst = new FragmentDataMassageYearDialog();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putInt("id", id);
        dataMassageFirst.setArguments(bundle);
        return dataMassageFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mYear = bundle.getString("year");
            mId = bundle.getInt("id");
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_year;
    }

    @Override
    protected void loadData() {
        mTabList.clear();
        mFragmentList.clear();
        for(int i=0;i<mMonth.length;i++){
            LayoutMonthItem tvMonth=(LayoutMonthItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_month_item,null,false);
            tvMonth.setMonthData(i,mYear,mMonth[i]);
            mLayout.addItemView(tvMonth);
            mTvMonth.add(tvMonth);
            mTabList.add(mMonth[i]);
        }
        for(int i=0;i<mTabList.size();i++){
            mFragmentList.add(FragmentDataMassageMonthDialog.newInstance(mYear, mFormatMonth[i], mId));
        }
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList));
        //现在的时间
        String dateNow = String.valueOf(System.currentTimeMillis());
        Log.e("time_year",TimeUtil.stringToSimpleYear(dateNow)+"-"+TimeUtil.stringToSimpleMonth(dateNow)+"=="+mYear);
        // Every year page observes the same key. The year check keeps a month selection from
        // moving pages of other years. loadData runs once per view, and onDestroyView removes it.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observeForever(mMonthObserver);
        // Only the page for the current year preselects a month. The month number is used as it
        // is, both as the pager position and as the index into mTvMonth.
        if(mYear.equals(TimeUtil.stringToSimpleYear(dateNow))){
            int nowM= Integer.valueOf(TimeUtil.stringToSimpleMonth(dateNow));
            DataMonthBean dataMonth=new DataMonthBean(mYear, nowM);
            // The observer was registered just above, so this page receives its own post and moves
            // its pager.
            LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).post(dataMonth);

            // The strip's items were only just added, and getLeft reads zero until a view has been
            // laid out. The 200 ms delay lets layout happen first.
            mLayout.postDelayed(() -> {
                mLayout.scrollTo(mTvMonth.get(nowM).getLeft(),0);
            },200);
        }
    }

    @Override
    public void initView(View view) {
        mMonth=getResources().getStringArray(R.array.array_data_month);
        mFormatMonth=getResources().getStringArray(R.array.array_data_format);
        mLayout = view.findViewById(R.id.data_time_month);
        viewPager=view.findViewById(R.id.data_time_second_viewpager);
    }

    @Override
    public void onDestroyView() {
        // Removed here because observeForever is not tied to any lifecycle, so the observer would
        // otherwise outlive the view.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).removeObserver(mMonthObserver);
        super.onDestroyView();
    }
}
