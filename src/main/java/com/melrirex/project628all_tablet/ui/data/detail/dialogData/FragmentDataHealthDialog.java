/*
 * Loads health records for one id through DataPresenter and shows them as seven line charts, a
 * two-thumb range slider and a body map of status images. A load starts from loadData, a
 * pull-to-refresh or a BUS_DATA_CHECK_FINISH event, and the presenter answers through
 * getHealthDataSuccess or getHealthDataFailure. On success the records are filtered into
 * mChooseList, initData builds the entry lists and labels, initChart draws every chart, and
 * bindTouch groups the charts so a touch on one moves its group together. Moving the slider calls
 * onRange, which redraws the charts from a sub-range of the same mChooseList through refreshData.
 */
package com.melrirex.project628all_tablet.ui.data.detail.dialogData;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.DataBean;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet.ui.data.newData.presenter.DataPresenter;
import com.melrirex.project628all_tablet.ui.data.newData.view.IDataView;
import com.melrirex.project628all_tablet.util.ChartUtils;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;
import com.melrirex.project628all_tablet.widget.DoubleSlideSeekBar;
import com.melrirex.project628all_tablet.widget.charts.NewMarkerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment serves as the presenter's view, the slider's range listener and the chart helper's
 * touch callback, so the presenter and ChartUtils call back into this one instance.
 */
public class FragmentDataHealthDialog extends BaseFragmentLazy implements
        DoubleSlideSeekBar.onRangeListener, OnChartValueSelectedListener, IDataView, ChartUtils.OnChartLineListener {

    private Resources mResources = null;
    private BaseActivity mActivity;
    /**
     * Record id read from the arguments in onCreate and passed to every getHealthData call; it
     * stays 0 if no arguments were set.
     */
    private int mId;

    private ChartUtils chartUtils;

    private LineChart chartOx, chartMl, chartPlzs;

    private NewMarkerView markerView, markerView2, markerView3;

    /**
     * The two touch groups: vital-sign charts here, body-part charts in mChartList2; showChartLine
     * replays a touch across one group.
     */
    private List<LineChart> mChartList = new ArrayList<>();
    private List<LineChart> mChartList2 = new ArrayList<>();


    /**
     * Entry lists are reused: each build clears and refills them, and x is the record's index in
     * the list being charted.
     */
    private List<Entry> valueOx = new ArrayList<>();
    private List<Entry> valueMl = new ArrayList<>();
    private List<Entry> valuePlzs = new ArrayList<>();
    private List<Entry> valueNeck = new ArrayList<>();
    private List<Entry> valueShoulder = new ArrayList<>();
    private List<Entry> valueBack = new ArrayList<>();
    private List<Entry> valueWaist = new ArrayList<>();


    /**
     * mList holds every returned record; mChooseList holds only those that pass the filter, and
     * the slider's indices point into it.
     */
    private List<DataBean.HealthInfoListBean> mList = new ArrayList<>();
    private List<DataBean.HealthInfoListBean> mChooseList = new ArrayList<>();

    private DoubleSlideSeekBar doubleSlideSeekBar;
    private TextView mTvOx, mTvMl, mTvPlzs;
    private ImageView ivDataNeck, ivDataShoulder, ivDataShoulderIn, ivDataShoulderOut, ivDataBack, ivDataWaist;

    private LinearLayout mLayoutHasData;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData, mTvTime;
    private SmartRefreshLayout mRefreshLayout;

    private DataPresenter mPresenter;
    /**
     * One date label per charted record, shared by all seven charts and, after initData, by the
     * slider.
     */
    private String[] mLabel;
    /**
     * Last slider indices used; onRange redraws only when one of them changes, and both start at
     * 0.
     */
    private int mMax, mMin;
    /**
     * Highest pulse rate seen; it is only ever raised, across reloads and slider moves, never
     * lowered.
     */
    private int mMaxMl;

    /**
     * Image lookup table: row per body image view, column per level 0 to 2; initPoint fills it.
     */
    private int[][] allPoints = new int[6][3];
    /**
     * Once any load has succeeded, later failures leave the shown charts in place.
     */
    private boolean hasSucceed;

    private NewMarkerView markerView4, markerView5, markerView6, markerView7;
    private LineChart chartNeck, chartShoulder, chartBack, chartWaist;


    /**
     * The id is stored under "id", the same key onCreate reads back.
     */
    public static FragmentDataHealthDialog newInstance(int id) {
        FragmentDataHealthDialog fragmentHealth = new FragmentDataHealthDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragmentHealth.setArguments(bundle);
        return fragmentHealth;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_health;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an attached activity mResources stays null, and the code that needs strings or
        // colours checks for that.
        mActivity = (BaseActivity) getActivity();
        if (mActivity != null) {
            mResources = mActivity.getResources();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    public void initView(View view) {
        Log.e("按钮点击", "FragmentDataHealth ---initView--- ");
        chartUtils = ChartUtils.getInstance();
        // The image table must be filled before setBody reads it.
        initPoint();
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // The lambda reads mPresenter when a refresh fires, so assigning it a few lines later is
        // enough.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.getHealthData(mActivity, mId);
        });

        mPresenter = new DataPresenter(this);
        mLayoutHasData = view.findViewById(R.id.data_ll_has_data);
        mLayoutFailOrNoData = view.findViewById(R.id.empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);
        doubleSlideSeekBar = view.findViewById(R.id.doubleslide);
        doubleSlideSeekBar.setOnRangeListener(this);
        chartOx = view.findViewById(R.id.chart_ox);
        chartMl = view.findViewById(R.id.chart_ml);
        chartPlzs = view.findViewById(R.id.chart_plzs);

        chartNeck = view.findViewById(R.id.chart_jb);
        chartShoulder = view.findViewById(R.id.chart_shoulder);
        chartBack = view.findViewById(R.id.chart_back);
        chartWaist = view.findViewById(R.id.chart_waist);

        mTvOx = view.findViewById(R.id.tv_xy_data);
        mTvMl = view.findViewById(R.id.tv_ml_data);
        mTvPlzs = view.findViewById(R.id.tv_plzs_data);
        ivDataNeck = view.findViewById(R.id.data_neck);
        ivDataShoulderIn = view.findViewById(R.id.data_shoulder_in);
        ivDataShoulderOut = view.findViewById(R.id.data_shoulder_out);
        ivDataShoulder = view.findViewById(R.id.data_shoulder);
        ivDataBack = view.findViewById(R.id.data_back);
        ivDataWaist = view.findViewById(R.id.data_waist);

        // Seven markers, one per chart, each handed to ChartUtils with its own chart in initChart.
        markerView = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);
        markerView2 = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);
        markerView3 = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);


        markerView4 = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);
        markerView5 = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);
        markerView6 = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);
        markerView7 = new NewMarkerView(mActivity, R.layout.custom_marker_view_layout);
        mTvTime = view.findViewById(R.id.data_lastest_time);

        // The Integer payload is ignored; any finished check reloads this fragment's data. The
        // observer follows this fragment's lifecycle.
        LiveEventBus.get("BUS_DATA_CHECK_FINISH", Integer.class)
                .observe(this, (success) -> {
                    Log.e("FragmentDataHealth", "succeed");
                    mPresenter.getHealthData(mActivity, mId);
                });
        Log.e("按钮点击", "FragmentDataHealth ---initView2--- ");
    }

    @Override
    protected void loadData() {
        // Both presenter callbacks call cancelLoading, closing this loading state on success and
        // failure.
        showLoading();
        mPresenter.getHealthData(mActivity, mId);

    }


    @Override
    public void onRange(float leftValue, float rightValue) {
        // Slider values are rounded to indices into mChooseList, and subList includes max by
        // adding one; for example left 1.4 and right 3.6 give 1 and 4, so records 1 through 4 are
        // redrawn.
        int min = Math.round(leftValue);
        int max = Math.round(rightValue);
        if (mMin != min || mMax != max) {
            Log.e("onRangea", min + "===" + max + "===" + mChooseList.size());
            mMin = min;
            mMax = max;
            // subList is a view of mChooseList; refreshData only reads it, so the list itself is
            // unchanged.
            refreshData(mChooseList.subList(min, max + 1));
        }
    }

    @Override
    public void getHealthDataSuccess(DataBean data) {
        // Set before anything else so a later failure knows data has been shown.
        hasSucceed = true;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (data != null && data.getHealthInfoList() != null) {

            mList.clear();
            mList.addAll(data.getHealthInfoList());
            // a single record is duplicated so the charts can draw a line
            if (data.getHealthInfoList().size() == 1) {
                mList.addAll(data.getHealthInfoList());
            }
            mChooseList.clear();
            // Only records with a nonzero pulse rate and blood oxygen above 81 are kept; oxygen 81
            // is dropped and 82 kept.
            for (int i = 0; i < mList.size(); i++) {
                DataBean.HealthInfoListBean bean = mList.get(i);
                if (bean.getPulseRate() != 0 && bean.getBloodOxygen() > 81) {
                    mChooseList.add(bean);
                }
            }
            // With no record left after filtering, the no-data view replaces the charts even
            // though data arrived.
            if (mChooseList.size() > 0) {
                initData();
                mLayoutHasData.setVisibility(View.VISIBLE);
                mLayoutFailOrNoData.setVisibility(View.GONE);
            } else {
                mLayoutFailOrNoData.setVisibility(View.VISIBLE);
                if (mResources != null) {
                    mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
                }
                mLayoutHasData.setVisibility(View.GONE);
            }
            // The body map and latest values come from getLastHealthInfo, even when no record
            // passed the filter, whenever a latest record is present.
            if (data.getLastHealthInfo() != null) {
                setBody(data.getLastHealthInfo());
            }
        } else {
            // A null body or a null record list is shown as no data, the same as an empty filter
            // result.
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            if (mResources != null) {
                mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
            }
            mLayoutHasData.setVisibility(View.GONE);
        }
        cancelLoading();
    }

    /**
     * Fills the latest oxygen, pulse, check time, fatigue level and body map from a single record;
     * neck, shoulder, back and waist must each be 0 to 2, the column range of allPoints.
     */
    private void setBody(DataBean.LastHealthInfoBean bean) {
        mTvOx.setText(String.valueOf(bean.getBloodOxygen()));
        mTvMl.setText(String.valueOf(bean.getPulseRate()));
        if (mResources != null) {
            // createTime is turned into a string and reformatted by TimeUtil before going into the
            // lastest_check_time format string.
            mTvTime.setText(String.format(mResources.getString(R.string.lastest_check_time), TimeUtil.stringToDetailDate(String.valueOf(bean.getCreateTime()))));
            // Fatigue 0 to 3 picks both text and colour, with 0 and 1 sharing the normal colour;
            // any other value leaves the previous text unchanged.
            if (bean.getFatigued() == 0) {
                mTvPlzs.setText(mResources.getString(R.string.normal));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            } else if (bean.getFatigued() == 1) {
                mTvPlzs.setText(mResources.getString(R.string.degree_mild));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            } else if (bean.getFatigued() == 2) {
                mTvPlzs.setText(mResources.getString(R.string.degree_moderate));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_mid));
            } else if (bean.getFatigued() == 3) {
                mTvPlzs.setText(mResources.getString(R.string.degree_severe));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_ser));
            }
        }

        ivDataNeck.setImageResource(allPoints[0][bean.getNeck()]);
        ivDataShoulderIn.setImageResource(allPoints[1][bean.getShoulder()]);
        // One shoulder value drives two images, rows 1 and 2; back does the same for rows 3 and 4.
        ivDataShoulderOut.setImageResource(allPoints[2][bean.getShoulder()]);
        ivDataShoulder.setImageResource(allPoints[3][bean.getBack()]);
        ivDataBack.setImageResource(allPoints[4][bean.getBack()]);
        ivDataWaist.setImageResource(allPoints[5][bean.getWaist()]);
    }

    /**
     * Builds chart data from the whole filtered list; as it is called only after a successful
     * load, only a reload replaces the slider labels and the touch binding.
     */
    private void initData() {
        mLabel = new String[mChooseList.size()];

        valueOx.clear();
        valueMl.clear();
        valuePlzs.clear();

        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < mChooseList.size(); i++) {
            DataBean.HealthInfoListBean bean = mChooseList.get(i);
            valueOx.add(new Entry(i, bean.getBloodOxygen()));
            valueMl.add(new Entry(i, bean.getPulseRate()));
            valuePlzs.add(new Entry(i, bean.getFatigued()));

            valueNeck.add(new Entry(i, bean.getNeck()));
            valueShoulder.add(new Entry(i, bean.getShoulder()));
            valueBack.add(new Entry(i, bean.getBack()));
            valueWaist.add(new Entry(i, bean.getWaist()));

            // Labels are indexed like the entries, so label i names the record drawn at x equal to
            // i.
            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(bean.getCreateTime()));
            // The pulse maximum feeds the pulse chart's bounds in initChart.
            if (bean.getPulseRate() > mMaxMl) {
                mMaxMl = bean.getPulseRate();
            }
        }
        doubleSlideSeekBar.setLabels(mLabel);
        initChart(mChooseList);
        bindTouch();
    }

    /**
     * Same build as initData but for a slider window, leaving the slider labels and touch binding
     * untouched; x restarts at 0, so the window's first record is drawn at the left edge.
     */
    private void refreshData(List<DataBean.HealthInfoListBean> currentList) {
        mLabel = null;
        mLabel = new String[currentList.size()];
        valueOx.clear();
        valueMl.clear();
        valuePlzs.clear();

        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < currentList.size(); i++) {
            DataBean.HealthInfoListBean bean = currentList.get(i);
            valueOx.add(new Entry(i, bean.getBloodOxygen()));
            valueMl.add(new Entry(i, bean.getPulseRate()));
            valuePlzs.add(new Entry(i, bean.getFatigued()));

            valueNeck.add(new Entry(i, bean.getNeck()));
            valueShoulder.add(new Entry(i, bean.getShoulder()));
            valueBack.add(new Entry(i, bean.getBack()));
            valueWaist.add(new Entry(i, bean.getWaist()));

            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(bean.getCreateTime()));
            if (bean.getPulseRate() > mMaxMl) {
                mMaxMl = bean.getPulseRate();
            }

        }
        initChart(currentList);
    }

    private void initChart(List<DataBean.HealthInfoListBean> currentList) {

        // Chart titles come from string resources, so with no resources nothing is drawn and the
        // previous charts stay.
        if (mResources == null) {
            return;
        }

        // Each chart gets its own type number 1 to 7, its marker, entry list, the shared labels
        // and two numeric bounds; the oxygen chart gets 101 and 80.
        chartUtils.initNormalChart(getContext(), 1, chartOx, markerView, valueOx, currentList, this,
                mLabel, 101, 80, mResources.getString(R.string.oxygen), "#ff70D144", R.drawable.fade_ox);

        // The pulse chart's first bound tracks mMaxMl, so a highest pulse of 96 passes 97.
        chartUtils.initNormalChart(getContext(), 2, chartMl, markerView2, valueMl, currentList, this,
                mLabel, mMaxMl + 1, -1.5f, mResources.getString(R.string.pulse_rate), "#ff42D5B1", R.drawable.fade_ml);

        // Fatigue and waist use initBottomChart, while the other five charts use initNormalChart.
        chartUtils.initBottomChart(getContext(), 3, chartPlzs, markerView3, valuePlzs, currentList, this,
                mLabel, 3.5F, -1, mResources.getString(R.string.fatigue_index), "#ff42D5B1", R.drawable.fade_ml);

        // The four body-part charts share the bounds 2.1 and -1, matching levels 0 to 2.
        chartUtils.initNormalChart(getContext(), 4, chartNeck, markerView4, valueNeck, currentList, this,
                mLabel, 2.1F, -1, mResources.getString(R.string.data_neck), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(getContext(), 5, chartShoulder, markerView5, valueShoulder, currentList, this,
                mLabel, 2.1F, -1, mResources.getString(R.string.data_shoulder), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(getContext(), 6, chartBack, markerView6, valueBack, currentList, this,
                mLabel, 2.1F, -1, mResources.getString(R.string.data_back), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initBottomChart(getContext(), 7, chartWaist, markerView7, valueWaist, currentList, this,
                mLabel, 2.1F, -1, mResources.getString(R.string.data_waist), "#ff70D144", R.drawable.fade_ox);

    }

    /**
     * The lists are cleared first so that repeated successful loads do not add the same chart
     * twice.
     */
    private void bindTouch() {
        mChartList.clear();
        mChartList2.clear();
        mChartList.add(chartOx);
        mChartList.add(chartMl);
        mChartList.add(chartPlzs);
        mChartList2.add(chartNeck);
        mChartList2.add(chartShoulder);
        mChartList2.add(chartBack);
        mChartList2.add(chartWaist);

        // The group number given to bind matches the type checked in showChartLine: 1 for the
        // three vital-sign charts, 2 for the four body-part charts.
        chartUtils.bind(1, this, chartOx);
        chartUtils.bind(1, this, chartMl);
        chartUtils.bind(1, this, chartPlzs);

        chartUtils.bind(2, this, chartNeck);
        chartUtils.bind(2, this, chartShoulder);
        chartUtils.bind(2, this, chartBack);
        chartUtils.bind(2, this, chartWaist);
    }

    @Override
    public void getHealthDataFailure(String result) {
        Log.e("fafaffa", "" + result);
        if (!hasSucceed) {
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mLayoutHasData.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.showShortToast(getContext(), result);
        }
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }


    /**
     * Row order matches the image views in setBody: neck, inner shoulder, outer shoulder,
     * shoulder, back, waist.
     */
    private void initPoint() {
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
     * Left empty; selection changes need no handling here, only the interface method.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    // forwards a touch to every chart of the same group so their highlights move together
    @Override
    public void showChartLine(int type, MotionEvent event) {
        // Any type other than 1 goes to the body-part group; both lists stay empty until bindTouch
        // runs, so touches before the first successful load reach no chart.
        if (type == 1) {
            for (LineChart lineChart : mChartList) {
                lineChart.onTouchEvent(event);
            }
        } else {
            for (LineChart lineChart : mChartList2) {
                lineChart.onTouchEvent(event);
            }
        }
    }
}
