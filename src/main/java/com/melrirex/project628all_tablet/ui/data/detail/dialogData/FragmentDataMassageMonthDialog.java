/*
 * Loads usage time per program for one id over a single month or a whole year, and draws it as up
 * to six labeled progress bars under a number scale. onCreate turns the year and month code into a
 * start and end key. loadData and pull-to-refresh both ask TimePresenterImpl for data, and the
 * result comes back through getDataTimeSuccess or getDataTimeFailure. A result that has data also
 * posts its first record year on BUS_FIRST_DATA_TIME, which FragmentDataMassageDialog uses to add
 * tabs for older years. initView and initChart must run before a result arrives, since the
 * callbacks write to the views they look up.
 */
package com.melrirex.project628all_tablet.ui.data.detail.dialogData;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class FragmentDataMassageMonthDialog extends BaseFragmentLazy implements ITimeGetView {

    private LinearLayout mLlTime;
    private LinearLayout mLayoutHasData;

    private TextView mTvTimeTotal;
    private TextView mTvDayTotal;
    private TextView mTvTimeAvr;

    /**
     * Six scale labels, five evenly spaced ones plus a narrower end label. They are filled on each
     * load that has data.
     */
    private List<TextView> mTvAvr = new ArrayList<>();
    private List<TextView> mTvMassageList = new ArrayList<>();
    private List<ProgressBar> mProgressList = new ArrayList<>();

    private int mId;
    /**
     * Both keys take the form year-month. They are the same for a single month, and they are
     * January and December for a whole year.
     */
    private String mStart, mEnd;
    private TimePresenterImpl mPresenter;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData;
    private SmartRefreshLayout mRefreshLayout;

    public static FragmentDataMassageMonthDialog newInstance(String year, String formatMonth, int id) {
        FragmentDataMassageMonthDialog dataMassageFirst = new FragmentDataMassageMonthDialog();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("formatMonth", formatMonth);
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
            String year = bundle.getString("year");
            String formatMonth = bundle.getString("formatMonth");
            // The code "00" means the whole year. Example: year Y with "00" gives Y-01 to Y-12,
            // while "05" gives Y-05 for both ends.
            if ("00".equals(formatMonth)) {
                mStart = year + "-" + "01";
                mEnd = year + "-" + "12";
            } else {
                mStart = year + "-" + formatMonth;
                mEnd = year + "-" + formatMonth;
            }
        }
        mPresenter=new TimePresenterImpl(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_month;
    }

    @Override
    protected void loadData() {
        showLoading();
        getData();
    }

    private void getData(){
        // The presenter reports back through this fragment's ITimeGetView methods, and both of
        // those end any refresh in progress.
        mPresenter.getMassateTime(getActivity(),mId, mStart, mEnd);
    }

    @Override
    public void initView(View view) {
        Log.e("FragmentDataMassagM", "initView");
        mLlTime=view.findViewById(R.id.time_average_ll);
        // Six name slots and six bar slots, matched by index to the program list entries. A result
        // is expected to hold at most six programs.
        mTvMassageList.clear();
        mTvMassageList.add((TextView) view.findViewById(R.id.time_name_one));
        mTvMassageList.add((TextView) view.findViewById(R.id.time_name_two));
        mTvMassageList.add((TextView) view.findViewById(R.id.time_name_three));
        mTvMassageList.add((TextView) view.findViewById(R.id.time_name_four));
        mTvMassageList.add((TextView) view.findViewById(R.id.time_name_five));
        mTvMassageList.add((TextView) view.findViewById(R.id.time_name_six));
        mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_one));
        mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_two));
        mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_three));
        mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_four));
        mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_five));
        mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_six));
        mTvTimeTotal = view.findViewById(R.id.tv_time_total);
        mTvDayTotal = view.findViewById(R.id.tv_time_day_total);
        mTvTimeAvr = view.findViewById(R.id.tv_day_average);
        mLayoutHasData=view.findViewById(R.id.data_time_has_data);
        mLayoutFailOrNoData=view.findViewById(R.id.time_item_empty_layout);
        mTvFailOrNoData=mLayoutFailOrNoData.findViewById(R.id.tv_no_data);
        mRefreshLayout=view.findViewById(R.id.refresh_layout_time_item);
        initChart();
        //刷新界面
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getData();
        });
    }

    private void initChart() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // Width of each of the five scale labels, one fifth of 670dp in pixels.
        int itemW=DensityUtil.dip2px(getContext(),670)/5;
        //显示实际使用时间和右边下面的text的间距
        RelativeLayout.LayoutParams timeLlParam= (RelativeLayout.LayoutParams) mLlTime.getLayoutParams();
        // Shifts the row left by half a label width, so the first label is centred 110dp from the
        // parent's left edge.
        timeLlParam.setMargins(DensityUtil.dip2px(getContext(),110)-itemW/2,0,0,0);
        mLlTime.setLayoutParams(timeLlParam);

        LinearLayout.LayoutParams lpAvr=new LinearLayout.LayoutParams(itemW,ViewGroup.LayoutParams.WRAP_CONTENT);
        for(int i=0;i<5;i++){
            LayoutTimeAvrItem tvAvr=(LayoutTimeAvrItem) inflate.inflate(R.layout.tv_time_avr,null,false);
            tvAvr.setLayoutParams(lpAvr);
            mTvAvr.add(tvAvr);
            mLlTime.addView(tvAvr);
        }
        // The last label is only 40dp wide and sits at the end of the row, which makes six labels
        // in all.
        LinearLayout.LayoutParams lpMax=new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),40),ViewGroup.LayoutParams.WRAP_CONTENT);
        lpMax.gravity= Gravity.END;
        LayoutTimeAvrItem tvMax=(LayoutTimeAvrItem) inflate.inflate(R.layout.tv_time_avr,null,false);
        tvMax.setLayoutParams(lpMax);
        mTvAvr.add(tvMax);
        mLlTime.addView(tvMax);
    }

    @Override
    public void getDataTimeSuccess(TotalTimeBean bean) {
        Log.e("FragmentDataMassagM","getDataTimeSuccess");
        // A null or empty program list counts as no data, and the empty layout is shown instead.
        if(bean.getProgramList()!=null&&bean.getProgramList().size()!=0){
            mLayoutHasData.setVisibility(View.VISIBLE);
            mLayoutFailOrNoData.setVisibility(View.GONE);
            mTvTimeTotal.setText(String.valueOf(bean.getTotalTime()));
            mTvDayTotal.setText(String.valueOf(bean.getDayNum()));
            mTvTimeAvr.setText(String.valueOf(bean.getAvg()));
            float displayTime;
            // The scale comes from the first entry's time, rounded up to the next multiple of ten,
            // with ten as the lowest value. Example: 37 gives floor(3.7)+1 = 4, so 40. Exactly 40
            // gives 5, so 50. Any time up to 10 gives 10.
            if (bean.getProgramList().get(0).getTime() <= (float)10) {
                displayTime = (float)10;
            } else {
                displayTime = (float) ((Math.floor(bean.getProgramList().get(0).getTime() / (float)10) + 1) * 10);
                Log.e("dafafdad",(bean.getProgramList().get(0).getTime() / (float)10)+"==="+displayTime);
            }
            int max= (int) displayTime;
            Log.e("FragmentDataMassageM",""+max);
            for(int i=0; i<bean.getProgramList().size();i++){
                mTvMassageList.get(i).setVisibility(View.VISIBLE);
                mTvMassageList.get(i).setText(ProgramUtil.getProgramName(getContext(),bean.getProgramList().get(i).get_id()));
                mProgressList.get(i).setVisibility(View.VISIBLE);
                // Every bar shares the same max, so their lengths compare directly.
                mProgressList.get(i).setMax(max);
                mProgressList.get(i).setProgress(bean.getProgramList().get(i).getTime());
            }
            // Slots past the end of the result are made invisible rather than gone, so the bars in
            // use keep their positions.
            for(int i = bean.getProgramList().size();i<6;i++){
                mTvMassageList.get(i).setVisibility(View.INVISIBLE);
                mProgressList.get(i).setVisibility(View.INVISIBLE);
            }
            // Labels run from 0 to max in five equal steps using integer division. Max is always a
            // multiple of ten, so it divides by five exactly. Example: max 40 gives 0, 8, 16, 24,
            // 32 and 40.
            for(int i=0;i<mTvAvr.size();i++){
                if(i==0){
                    mTvAvr.get(i).setText("0");
                }else{
                    mTvAvr.get(i).setText(String.valueOf(max/5*i));
                }
            }
            // Posted only when the load has data. FragmentDataMassageDialog reads it to add tabs
            // back to this year.
            LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).post(bean.getFirstRecord());

        }else {
            mLayoutHasData.setVisibility(View.GONE);
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mTvFailOrNoData.setText(getContext().getResources().getString(R.string.data_no));
        }
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void getDataTimeFailure(String msg) {
        Log.e("FragmentDataMassagM","getDataTimeFailure="+msg);
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

}
