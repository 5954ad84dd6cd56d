/*
 * Shows a horizontal row of date labels for pain checks and, for the selected date, six
 * body-region images whose drawable depends on each region's check result. initView fills the
 * drawable table and reads the pain check list from the arguments. It then builds resultList in
 * reverse list order with six results per check, and builds the date labels in the same reverse
 * order, so one row position indexes both. The last row item is scrolled to and selected, and
 * clicks go through doClick, which updates the adapter's selection and swaps the six images.
 */
package com.melrirex.project628all_tablet.ui.data.detail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.DataTimeAdapter;
import com.melrirex.project628all_tablet.bean.PainCheck;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面，按摩感知报告
 */
public class MassagePerceptionFragment extends BaseFragment {

    private static final String TAG = "MassagePerception";

    private List<PainCheck> painCheckList;
    private DataTimeAdapter adapter;
    private Context mContext;

    //背部4个和腰部2个
    private ImageView ivDataNeck;
    private ImageView ivDataShoulderIn;
    private ImageView ivDataShoulderOut;
    private ImageView ivDataShoulder;
    private ImageView ivDataBack;
    private ImageView ivDataWaist;
    /**
     * Holds one entry per non-null check, in reverse list order. Each entry holds six result
     * values that are used as column indexes into allPoints.
     */
    private List<List<Integer>> resultList = new ArrayList<List<Integer>>();
    /**
     * Six regions by three result levels: row r holds the drawables for region r and the column is
     * the result value, so every result must lie in 0..2 or the lookup in doClick goes out of
     * bounds.
     */
    private int allPoints[][] = new int[6][3];

    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage_perception;
    }

    @Override
    public void initView(View view) {
        mContext = getActivity();
        // Fills the drawable table before anything can call doClick.
        initPoint();
        Bundle arguments = getArguments();
        if (arguments != null) {
            painCheckList = (List<PainCheck>) arguments.getSerializable("painCheckList");
        }
        Log.e("fraggggg","initview" + (painCheckList != null ? painCheckList.size() : 0));
        //处理得到的数据
        if (painCheckList != null && painCheckList.size() > 0) {
            // Walks backwards so that resultList index 0 is the last element of painCheckList,
            // matching the label order built by getTimeList.
            for (int i = painCheckList.size() - 1; i >= 0; i--) {
                PainCheck check = painCheckList.get(i);
                List<PainCheck.PainCheckReportDetailsBean> painCheckReportDetail;
                List<Integer> onePainCheckReport = new ArrayList<>();
                // A null check adds nothing here, and getTimeList skips it too, which keeps the
                // results and the labels aligned.
                if (check != null) {
                    painCheckReportDetail = check.getPainCheckReportDetails();
                    // Only the first six details are read. A check with fewer than six details, or
                    // with none, gets six zeros instead, so every non-null check contributes
                    // exactly one entry.
                    if( null != painCheckReportDetail &&  painCheckReportDetail.size() > 5) {
                        onePainCheckReport.add(0, painCheckReportDetail.get(0).getPainCheckResult());
                        onePainCheckReport.add(1, painCheckReportDetail.get(1).getPainCheckResult());
                        onePainCheckReport.add(2, painCheckReportDetail.get(2).getPainCheckResult());
                        onePainCheckReport.add(3, painCheckReportDetail.get(3).getPainCheckResult());
                        onePainCheckReport.add(4, painCheckReportDetail.get(4).getPainCheckResult());
                        onePainCheckReport.add(5, painCheckReportDetail.get(5).getPainCheckResult());
                        resultList.add(onePainCheckReport);
                    }else {
                        onePainCheckReport.add(0,0);
                        onePainCheckReport.add(1,0);
                        onePainCheckReport.add(2,0);
                        onePainCheckReport.add(3,0);
                        onePainCheckReport.add(4,0);
                        onePainCheckReport.add(5,0);
                        resultList.add(onePainCheckReport);
                    }

                }
            }
        }
        //适配器
        adapter = new DataTimeAdapter(mContext);
        adapter.setData(getTimeList());
        // With four labels, the last index 3 is selected; zero or one label gives 0.
        int finalPosition = adapter.getItemCount() > 1 ? adapter.getItemCount() - 1 : 0;
        //第2步：设置layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置为横向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_time);
        //第3步：设置适配器
        recyclerView.setAdapter(adapter);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        //第4步：设置排布以及滚动方向
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(finalPosition);

        // These views must be bound before doClick below, because doClick writes images into them.
        ivDataNeck= view.findViewById(R.id.iv_data_neck);
        ivDataShoulderIn= view.findViewById(R.id.iv_data_shoulder_in);
        ivDataShoulderOut= view.findViewById(R.id.iv_data_shoulder_out);
        ivDataShoulder= view.findViewById(R.id.iv_data_shoulder);
        ivDataBack= view.findViewById(R.id.iv_data_back);
        ivDataWaist= view.findViewById(R.id.iv_data_waist);

        doClick(finalPosition);

        adapter.setListener(new DataTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                doClick(position);
            }
        });
    }
    /**
     * Row order matches the detail order read in initView: doClick sends row 0 to the neck view
     * and row 5 to the waist view.
     */
    private void initPoint(){
        allPoints[0][0] = R.mipmap.ex_ace_1_1;
        allPoints[0][1] = R.mipmap.ex_ace_1_2;
        allPoints[0][2] = R.mipmap.ex_ace_1_3;

        allPoints[1][0] = R.mipmap.ex_ace_2_1;
        allPoints[1][1] = R.mipmap.ex_ace_2_2;
        allPoints[1][2] = R.mipmap.ex_ace_2_3;

        allPoints[2][0] = R.mipmap.ex_ace_3_1;
        allPoints[2][1] = R.mipmap.ex_ace_3_2;
        allPoints[2][2] = R.mipmap.ex_ace_3_3;

        allPoints[3][0] = R.mipmap.ex_ace_4_1;
        allPoints[3][1] = R.mipmap.ex_ace_4_2;
        allPoints[3][2] = R.mipmap.ex_ace_4_3;

        allPoints[4][0] = R.mipmap.ex_ace_5_1;
        allPoints[4][1] = R.mipmap.ex_ace_5_2;
        allPoints[4][2] = R.mipmap.ex_ace_5_3;

        allPoints[5][0] = R.mipmap.ex_ace_6_1;
        allPoints[5][1] = R.mipmap.ex_ace_6_2;
        allPoints[5][2] = R.mipmap.ex_ace_6_3;
    }

    /**
     * Labels follow reverse list order to match resultList. A date equal to the current
     * yyyy/MM/dd is shown as the today string instead.
     */
    private List<String> getTimeList() {
        List<String> list = new ArrayList<>();
        TimeUtil timeUtil = new TimeUtil(mContext);
        String currentTime = timeUtil.getCurrentTime("yyyy/MM/dd");
        if (painCheckList != null) {
            for (int i = painCheckList.size() - 1; i >= 0; i--) {
                // Skipping null checks here matches initView, which adds no result for a null
                // check.
                if (painCheckList.get(i) == null) { continue; }
                String time = timeUtil.getTimeByTimeMillis(painCheckList.get(i).getCreateTime(), "MM/dd");
                String date = timeUtil.getTimeByTimeMillis(painCheckList.get(i).getCreateTime(), "yyyy/MM/dd");
                // Comparing the full yyyy/MM/dd strings means the same month and day in another
                // year is not labeled as today.
                if (date.equals(currentTime)) {
                    time = mContext.getResources().getString(R.string.today);
                }
                list.add(time);
            }
        }
        return list;
    }

    private void doClick(int position) {
        Log.i(TAG, "doClick --- position = "+position);
        // The adapter receives the position even when no result exists for it.
        adapter.setMassageSelectPosition(position);
        //按检测结果显示对应的图片
        if (resultList != null && resultList.size() > position) {
            List<Integer> onePainList = resultList.get(position);
            // Each result picks a column: a neck result of 2 shows allPoints[0][2], the third neck
            // drawable.
            ivDataNeck.setImageResource(allPoints[0][onePainList.get(0)]);
            ivDataShoulderIn.setImageResource(allPoints[1][onePainList.get(1)]);
            ivDataShoulderOut.setImageResource(allPoints[2][onePainList.get(2)]);
            ivDataShoulder.setImageResource(allPoints[3][onePainList.get(3)]);
            ivDataBack.setImageResource(allPoints[4][onePainList.get(4)]);
            ivDataWaist.setImageResource(allPoints[5][onePainList.get(5)]);

        }


    }
}
