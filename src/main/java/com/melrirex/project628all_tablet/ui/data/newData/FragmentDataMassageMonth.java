/*
 * Loads usage totals for one month, or for a whole year when the month code is "00", through
 * TimePresenterImpl, and draws up to six per-program bars under a shared five-step axis. Loading
 * starts in loadData and again on pull-to-refresh, and both call getData. The presenter answers
 * through getDataTimeSuccess or getDataTimeFailure. On success the first-record value is posted on
 * "BUS_FIRST_DATA_TIME" so the year-level screen can add pages for earlier years.
 */
package com.melrirex.project628all_tablet.ui.data.newData;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.TotalTimeBean;
import com.melrirex.project628all_tablet.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet.ui.data.newData.presenter.TimePresenterImpl;
import com.melrirex.project628all_tablet.ui.data.newData.view.ITimeGetView;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.widget.LayoutTimeAvrItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据-时间
 */


public class FragmentDataMassageMonth extends BaseFragmentLazy implements ITimeGetView {

    private LinearLayout mLlTime;

    private List<TextView> mTvAvr = new ArrayList<>();
    private List<TextView> mTvMassageList = new ArrayList<>();
    private List<ProgressBar> mProgressList = new ArrayList<>();
    private int mId;
    private String mStart;
    private String mEnd;
    private TextView mTvTimeTotal;
    private TextView mTvDayTotal;
    private TextView mTvTimeAvr;
    private LinearLayout mLayoutHasData;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData;
    private TimePresenterImpl mPresenter;
    private SmartRefreshLayout mRefreshLayout;

    public static FragmentDataMassageMonth newInstance(String year, String month, int id) {
        FragmentDataMassageMonth fragment = new FragmentDataMassageMonth();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("formatMonth", month);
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
            String year = arguments.getString("year");
            String formatMonth = arguments.getString("formatMonth");
            // For a year Y, code "00" requests Y-01 through Y-12, and code "03" requests Y-03 to
            // Y-03.
            if ("00".equals(formatMonth)) {
                mStart = year + "-01";
                mEnd = year + "-12";
            } else {
                mStart = year + "-" + formatMonth;
                mEnd = year + "-" + formatMonth;
            }
        }

        // The presenter is given this fragment as its view, so results come back through the
        // ITimeGetView callbacks below.
        mPresenter = new TimePresenterImpl(this);
    }

    @Override
    protected void loadData() {
        showLoading();
        getData();
    }

    private void getData() {
        mPresenter.getMassateTime(getActivity(), mId, mStart, mEnd);
    }

    @Override
    public void initView(View view) {
        Log.e("FragmentDataMassagM", "initView");

        mLlTime = view.findViewById(R.id.time_average_ll);
        mTvMassageList.clear();
        mTvMassageList.add(view.findViewById(R.id.time_name_one));
        mTvMassageList.add(view.findViewById(R.id.time_name_two));
        mTvMassageList.add(view.findViewById(R.id.time_name_three));
        mTvMassageList.add(view.findViewById(R.id.time_name_four));
        mTvMassageList.add(view.findViewById(R.id.time_name_five));
        mTvMassageList.add(view.findViewById(R.id.time_name_six));

        mProgressList.clear();
        mProgressList.add(view.findViewById(R.id.time_progress_one));
        mProgressList.add(view.findViewById(R.id.time_progress_two));
        mProgressList.add(view.findViewById(R.id.time_progress_three));
        mProgressList.add(view.findViewById(R.id.time_progress_four));
        mProgressList.add(view.findViewById(R.id.time_progress_five));
        mProgressList.add(view.findViewById(R.id.time_progress_six));

        mTvTimeTotal = view.findViewById(R.id.tv_time_total);
        mTvDayTotal = view.findViewById(R.id.tv_time_day_total);
        mTvTimeAvr = view.findViewById(R.id.tv_day_average);

        mLayoutHasData = view.findViewById(R.id.data_time_has_data);
        mLayoutFailOrNoData = view.findViewById(R.id.time_item_empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);

        mRefreshLayout = view.findViewById(R.id.refresh_layout_time_item);

        initChart();

        mRefreshLayout.setOnRefreshListener(refreshLayout -> getData());

    }

    /**
     * Builds six axis labels: five labels of equal width followed by a 40dp label aligned to the
     * end. Each width is (display width - 130dp) / 5. The row is shifted left by half a label so
     * the first label is centred on the 110dp mark. For example, on a 1280px-wide display at
     * density 2, per = (1280 - 260) / 5 = 204 and left = 220 - 102 = 118.
     */
    private void initChart() {
        int plat_Width = DensityUtil.getDisplayWidth(getContext());

        int per = (plat_Width - DensityUtil.dip2px(getContext(), 130)) / 5;

        int left = DensityUtil.dip2px(getContext(), 110) - per / 2;
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mLlTime.getLayoutParams();
        Params.setMargins(left, 0, 0, 0);// 通过自定义坐标来放置你的控件
        mLlTime.setLayoutParams(Params);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(per, -2);
        for (int i = 0; i < 5; i++) {
            LayoutTimeAvrItem inflate = (LayoutTimeAvrItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_time_avr, null, false);
            inflate.setLayoutParams(params);
            mTvAvr.add(inflate);
            mLlTime.addView(inflate);
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 40), -2);
        params1.gravity = Gravity.END;
        LayoutTimeAvrItem inflate = (LayoutTimeAvrItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_time_avr, null, false);
        inflate.setLayoutParams(params1);
        mTvAvr.add(inflate);
        mLlTime.addView(inflate);
    }

    @Override
    public void getDataTimeSuccess(TotalTimeBean data) {
        Log.e("FragmentDataMassagM", "getDataTimeSuccess");
        // A null or empty program list shows the no-data layout and does not post to the bus.
        if (data.getProgramList() != null && data.getProgramList().size() != 0) {

            mLayoutHasData.setVisibility(View.VISIBLE);
            mLayoutFailOrNoData.setVisibility(View.GONE);

            // 时间统计数据
            mTvTimeTotal.setText(String.valueOf(data.getTotalTime()));
            mTvDayTotal.setText(String.valueOf(data.getDayNum()));
            mTvTimeAvr.setText(String.valueOf(data.getAvg()));

            // progressBar 进度条
            int max = 10;
            // The first program's time sets the bar scale. Any value up to 10 gives a scale of 10.
            // Anything higher is rounded up to the next multiple of 10 strictly above it: 37 gives
            // 3.7, floor 3, scale 40, and exactly 40 gives scale 50.
            float maxTime = data.getProgramList().get(0).getTime();
            if (maxTime <= max) {
                max = 10;
            } else {
                float i = maxTime / 10;
                max = (int) ((Math.floor(i) + 1) * 10);
                Log.e("dafafdad", i + "===" + (float) max);
            }
            Log.e("FragmentDataMassageM", max + "");
            // Rows are filled in list order, and each bar uses the shared scale, so a time of 37
            // on a scale of 40 fills most of its bar.
            for (int i = 0; i < data.getProgramList().size(); i++) {
                mTvMassageList.get(i).setVisibility(View.VISIBLE);
                mTvMassageList.get(i).setText(ProgramUtil.getProgramName(getContext(), data.getProgramList().get(i).get_id()));
                mProgressList.get(i).setVisibility(View.VISIBLE);
                mProgressList.get(i).setMax(max);
                mProgressList.get(i).setProgress(data.getProgramList().get(i).getTime());
            }

            // Unused rows are made INVISIBLE rather than GONE, so the six-row layout keeps its
            // height.
            for (int i = data.getProgramList().size(); i < 6; i++) {
                mTvMassageList.get(i).setVisibility(View.INVISIBLE);
                mProgressList.get(i).setVisibility(View.INVISIBLE);
            }

            // 时刻数
            for (int i = 0; i < mTvAvr.size(); i++) {
                // Labels step by max / 5 using integer division. A scale of 40 gives 0, 8, 16, 24,
                // 32, 40, and a scale of 10 gives 0, 2, 4, 6, 8, 10.
                mTvAvr.get(i).setText(i == 0 ? "0" : String.valueOf(max / 5 * i));
            }


            LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).post(data.getFirstRecord());


        } else {
            mLayoutHasData.setVisibility(View.GONE);
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mTvFailOrNoData.setText(getContext().getResources().getString(R.string.data_no));
        }
        // The loading indicator and pull-to-refresh are ended for both the data and no-data
        // outcomes.
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void getDataTimeFailure(String err) {
        Log.e("FragmentDataMassagM", "getDataTimeFailure=" + err);
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_month;
    }

}
