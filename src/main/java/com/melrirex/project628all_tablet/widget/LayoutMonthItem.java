/*
 * A month label that both publishes the selected month and follows it on the BUS_DATA_MONTH
 * channel. A click posts a DataMonthBean carrying this item's year and index. Every attached item,
 * this one included, receives the post and highlights itself only if both the year and the index
 * match, so one post moves the highlight. The observer is added on attach and removed on detach.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.bean.DataMonthBean;

/**
 * 年统计中的月份条目：点击后通过 BUS_DATA_MONTH 通知切换，当前月份高亮
 */
public class LayoutMonthItem extends LinearLayout {

    private final TextView mTvMonth;
    private int mIndex;
    private String mYear;
    /**
     * A null year never matches, so an item must receive setMonthData before it can be
     * highlighted.
     */
    private final Observer<DataMonthBean> observer = bean ->
            setSelected(mYear != null && mYear.equals(bean.getmYear()) && mIndex == bean.getmPosition());

    public LayoutMonthItem(Context context) {
        this(context, null);
    }

    public LayoutMonthItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTvMonth = new TextView(context);
        mTvMonth.setTextSize(18);
        mTvMonth.setPadding(24, 12, 24, 12);
        addView(mTvMonth);
        // mYear and mIndex are read at click time, so later setMonthData calls are reflected in
        // what is posted.
        setOnClickListener(v -> LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).post(new DataMonthBean(mYear, mIndex)));
    }

    public void setMonthData(int index, String year, String month) {
        mIndex = index;
        mYear = year;
        mTvMonth.setText(month);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTvMonth.setTextColor(selected ? Color.parseColor("#4FC3F7") : Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever has no lifecycle owner, so only the removal on detach stops this item
        // reacting.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observeForever(observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).removeObserver(observer);
        super.onDetachedFromWindow();
    }
}
