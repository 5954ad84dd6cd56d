/*
 * Shows a horizontal pulse-rate chart list built from the health checks in the fragment arguments,
 * plus a bottom panel with the selected check's date and value. initView builds the adapter with
 * chart type 2, labels the panel from resources when they are available, and then selects the last
 * check. doClick keeps the adapter selection and the panel in step, and it is the only place the
 * panel's value is written. getTime and getValue fall back to an empty string whenever the
 * position or the nested data is missing.
 */
package com.melrirex.project628all_tablet.ui.data.detail;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.DataChartAdapter;
import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.DataBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面，脉率数据
 */
public class PulseRateFragment extends BaseFragment {

    private static final String TAG = "PulseRateFragment";

    private List<HealthCheck> healthCheckList = new ArrayList<>();
    private DataChartAdapter adapter;
    private Context mContext;
    private DataBottomView dataBottomView;
    /**
     * Null when getActivity returns null; the panel's name, unit and description are then left
     * unset.
     */
    private Resources mResources;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_pulse_rate;
    }

    @Override
    public void initView(View view) {
        mContext = getActivity();
        if (mContext != null) {
            mResources = mContext.getResources();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields null, and the position, time and value code all check for null
            // before reading the list.
            healthCheckList = (List<HealthCheck>) arguments.getSerializable("healthCheckList");
        }
        int finalPosition = 0;
        // Four checks select index 3; zero or one check selects 0.
        if (healthCheckList != null && healthCheckList.size() > 1) {
            finalPosition = healthCheckList.size() - 1;
        }
        //设置layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置为横向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 2 = 脉率图表类型
        adapter = new DataChartAdapter(mContext, 2);
        adapter.setData(healthCheckList);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_pulse_rate);
        //设置适配器
        recyclerView.setAdapter(adapter);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        //设置排布以及滚动方向
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(finalPosition);

        dataBottomView = view.findViewById(R.id.data_bottom_pulse_rate);
        if (mResources != null) {
            dataBottomView.setDataName(mResources.getString(R.string.pulse_rate))
                    .setDataUnit(mResources.getString(R.string.unit_pulse_rate))
                    .setDataDescribe(mResources.getString(R.string.exclusive_list_02));
        }

        // Runs after dataBottomView is bound. doClick writes the date and value into it, which is
        // the first time the value appears.
        doClick(finalPosition);
        adapter.setListener(new DataChartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                doClick(position);
            }
        });
    }

    private void doClick(int position) {
        adapter.setPulseSelectPosition(position);
        dataBottomView.setDataTime(getTime(position))
                .setDataValue(getValue(position));
    }

    /**
     * Returns the month-day text followed by a full-width comma, or an empty string when the
     * position is past the end of the list or the check is null.
     */
    private String getTime(int position) {
        String date = "";
        if (healthCheckList != null && healthCheckList.size() > position) {
            HealthCheck healthCheck = healthCheckList.get(position);
            if (healthCheck != null) {
                long millis = healthCheck.getCreateTime();
                TimeUtil timeUtil = new TimeUtil(mContext);
                date = timeUtil.getTimeByTimeMillis(millis, "MM月dd日") + "，";
            }
        }
        return date;
    }

    private String getValue(int position) {
        String value = "";
        if (healthCheckList != null && healthCheckList.size() > position) {
            HealthCheck healthCheck = healthCheckList.get(position);
            if (healthCheck != null) {
                List<HealthCheck.HealthCheckItemsBean> healthCheckItems = healthCheck.getHealthCheckItems();
                // Requires at least two items, because the pulse reading is the first detail of
                // the item at index 1; fewer items leave the value empty.
                if (healthCheckItems != null
                        && healthCheckItems.size() > 1) {
                    HealthCheck.HealthCheckItemsBean healthCheckItemsBean = healthCheckItems.get(1);
                    if (healthCheckItemsBean != null) {
                        List<HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean> healthCheckItemDetails = healthCheckItemsBean.getHealthCheckItemDetails();
                        if (healthCheckItemDetails != null
                                && healthCheckItemDetails.size() > 0) {
                            HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean healthCheckItemDetail = healthCheckItemDetails.get(0);
                            if (healthCheckItemDetail != null) {
                                // A null value also leaves the empty string, so the panel is never
                                // handed null from here.
                                if (healthCheckItemDetail.getValue() != null) {
                                    value = healthCheckItemDetail.getValue();
                                }
                            }
                        }
                    }
                }
            }
        }
        return value;
    }
}
