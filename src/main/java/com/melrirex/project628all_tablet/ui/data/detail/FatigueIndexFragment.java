/*
 * Shows a horizontal list of fatigue-index chart items built from the health checks passed in the
 * fragment arguments, and marks one item as selected. initView reads the list, creates the adapter
 * with chart type 3, scrolls to the last entry and selects it. Later item clicks go through
 * doClick, which moves the adapter's selection.
 */
package com.melrirex.project628all_tablet.ui.data.detail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.DataChartAdapter;
import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面，疲劳指数报告
 */
public class FatigueIndexFragment extends BaseFragment {

    private static final String TAG = "FatigueIndexFragment";

    private List<HealthCheck> healthCheckList = new ArrayList<>();
    private DataChartAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_fatigue_index;
    }

    @Override
    public void initView(View view) {
        FragmentActivity activity = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The unchecked cast keeps whatever list was stored under this key. If the key is
            // absent, getSerializable returns null, which replaces the empty default, and the
            // adapter is then given null.
            healthCheckList = (List<HealthCheck>) arguments.getSerializable("healthCheckList");
        }
        // Selects the last entry: five checks give position 4, while an empty, null or one-item
        // list keeps position 0.
        int finalPosition = 0;
        if (healthCheckList != null && healthCheckList.size() > 1) {
            finalPosition = healthCheckList.size() - 1;
        }
        // 3 = 疲劳指数图表类型
        adapter = new DataChartAdapter(activity, 3);
        adapter.setData(healthCheckList);
        //设置layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        //设置为横向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_fatigue_index);
        //设置适配器
        recyclerView.setAdapter(adapter);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        //设置排布以及滚动方向
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(finalPosition);
        // The initial selection has to come after the adapter is created, since doClick
        // dereferences the adapter field.
        doClick(finalPosition);

        adapter.setListener(new DataChartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                doClick(position);
            }
        });
    }

    private void doClick(int position) {
        adapter.setFatigueSelectPosition(position);
    }
}
