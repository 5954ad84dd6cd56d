/*
 * Shows one record's health history as seven line charts with a two-thumb range slider, plus a
 * summary of the latest check. The id from newInstance goes to DataPresenter.getHealthData from
 * loadData, from a pull-to-refresh and on each BUS_DATA_CHECK_FINISH event. The presenter answers
 * through getHealthDataSuccess or getHealthDataFailure. On success the records, led by a dated
 * placeholder when there are any, become mChooseList. initData turns them into chart entries and
 * slider labels, and setBody fills in the latest readings and body images. Moving the slider makes
 * onRange rebuild the charts from a slice of mChooseList, and showChartLine passes a touch on one
 * chart to every chart in its group.
 */
package com.melrirex.project628all_tablet.ui.data.newData;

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
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's view, the slider listener, the chart selection listener and the chart
 * touch listener, so every callback works on the state held in the fields below.
 */
public class FragmentDataHealth extends BaseFragmentLazy implements DoubleSlideSeekBar.onRangeListener, OnChartValueSelectedListener, IDataView, ChartUtils.OnChartLineListener {

    private Resources mResources = null;

    private DoubleSlideSeekBar doubleSlideSeekBar;

    /**
     * One marker per chart; initChart hands each one to exactly one chart.
     */
    private NewMarkerView markerView, markerView2, markerView3, markerView4, markerView5, markerView6, markerView7;

    private ChartUtils chartUtils;
    /**
     * One label per charted point, shared by the charts and the slider; rebuilt to the size of
     * whichever list was charted last.
     */
    private String[] mLabel;
    private LineChart chartOx, chartMl, chartPlzs, chartNeck, chartShoulder, chartBack, chartWaist;
    /**
     * Entries use the position in the charted list as x (0, 1, 2 ...), and initData and
     * refreshData clear and refill them on every call.
     */
    private List<Entry> valueOx = new ArrayList<>();
    private List<Entry> valueMl = new ArrayList<>();
    private List<Entry> valuePlzs = new ArrayList<>();
    private List<Entry> valueNeck = new ArrayList<>();
    private List<Entry> valueShoulder = new ArrayList<>();
    private List<Entry> valueBack = new ArrayList<>();
    private List<Entry> valueWaist = new ArrayList<>();
    private DataPresenter mPresenter;
    /**
     * mList is the last loaded list with its placeholder. mChooseList holds the same beans and is
     * what the slider indexes into, so slider index i is element i of mChooseList.
     */
    private List<DataBean.HealthInfoListBean> mList = new ArrayList<>();
    private List<DataBean.HealthInfoListBean> mChooseList = new ArrayList<>();
    private RelativeLayout mLayoutFailOrNoData;
    private LinearLayout mLayoutHasData;
    private TextView mTvTime,mTvOx,mTvMl,mTvPlzs;
    /**
     * mMin and mMax are the slider indices onRange last applied. mMaxMl is the highest pulse rate
     * seen so far and is only ever raised, never lowered.
     */
    private int mMax,mMin,mMaxMl;
    /**
     * Touch groups filled by bindTouch: mChartList holds oxygen, pulse and fatigue, and
     * mChartList2 holds the four body charts.
     */
    private List<LineChart> mChartList = new ArrayList<>();
    private List<LineChart> mChartList2 = new ArrayList<>();
    private TextView mTvFailOrNoData;
    /**
     * Set by the first successful response, even an empty one, so a later failure leaves what is
     * shown in place instead of switching to the empty layout.
     */
    private boolean hasSucceed;
    private ImageView ivDataNeck,ivDataShoulderIn,ivDataShoulderOut,ivDataShoulder,ivDataBack,ivDataWaist;
    /**
     * Image resource ids indexed by [body region row][level 0 to 2].
     */
    private int[][] allPoints = new int[6][3];
    /**
     * Sent with every data request; stays 0 when the fragment has no arguments.
     */
    private int mId;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Stores the id under the key "id", which onCreate reads back.
     */
    public static FragmentDataHealth newInstance(int id) {
        Bundle args = new Bundle();
        FragmentDataHealth fragment = new FragmentDataHealth();
        args.putInt("id",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_health;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null){
            mId = arguments.getInt("id");
        }

    }

    @Override
    public void initView(View view) {
        Log.e("按钮点击", "FragmentDataHealth ---initView--- ");
        chartUtils = ChartUtils.getInstance();

        // If there is no activity yet, mResources stays null, and initChart and the text updates
        // in setBody and the no-data paths then skip their work.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null){
            mResources = activity.getResources();
        }

        // Must run before any data arrives, because setBody reads image ids from allPoints.
        initPoint();

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // The lambda reads mPresenter when a refresh fires, not when it is registered, so
        // mPresenter being assigned a few lines below still serves pulls made after initView.
        mRefreshLayout.setOnRefreshListener(refreshLayout ->
                 mPresenter.getHealthData(activity,mId)
        );

        mPresenter = new DataPresenter(this);

        mLayoutHasData = view.findViewById(R.id.data_ll_has_data);
        mLayoutFailOrNoData = view.findViewById(R.id.empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);

        doubleSlideSeekBar = view.findViewById(R.id.doubleslide);
        // Slider moves reach onRange, which rebuilds the charts for the chosen index range.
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

        // All markers share one layout but are separate instances, one for each chart.
        markerView = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerView2 = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerView3 = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerView4 = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerView5 = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerView6 = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerView7 = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        mTvTime = view.findViewById(R.id.data_lastest_time);

        // Reload the health data once a check has finished
        LiveEventBus.get("BUS_DATA_CHECK_FINISH", Integer.class)
                .observe(this, integer -> {
                    Log.e("FragmentDataHealth", "succeed");
                    mPresenter.getHealthData(activity, mId);
                });

        Log.e("按钮点击", "FragmentDataHealth ---initView2--- ");
    }

    @Override
    protected void loadData() {
        // Either presenter callback cancels this loading indicator.
        showLoading();
        mPresenter.getHealthData(getContext(),mId);
    }

    @Override
    public void onRange(float low, float high) {
        // Slider positions are rounded to record indices. For example, low 0.6 and high 3.4 give 1
        // and 3, and subList(1, 4) then charts the three records at indices 1, 2 and 3. Because
        // mMin and mMax start at 0, a first callback that rounds to 0 and 0 is ignored.
        int minVal = Math.round(low);
        int maxVal = Math.round(high);

        if (mMin != minVal || mMax != maxVal) {
            Log.e("onRangea",minVal+"==="+maxVal+"==="+mChooseList.size());
            mMin = minVal;
            mMax = maxVal;
            List<DataBean.HealthInfoListBean> healthInfoListBeans = mChooseList.subList(minVal, maxVal + 1);
            refreshData(healthInfoListBeans);
        }
    }

    @Override
    public void getHealthDataSuccess(DataBean dataBean) {

        // Set before the response is checked, so a null or empty response still counts as a
        // success for getHealthDataFailure.
        hasSucceed = true;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }

        if (dataBean != null && dataBean.getHealthInfoList() != null) {
            mList.clear();
            // Finds the newest createTime. With an empty list it stays 0, and the check below then
            // keeps the placeholder out.
            long lastTime = 0L;
            for (int i = 0; i < dataBean.getHealthInfoList().size(); i++) {
                if (dataBean.getHealthInfoList().get(i).getCreateTime() > lastTime) {
                    lastTime = dataBean.getHealthInfoList().get(i).getCreateTime();
                }
            }

            // Placeholder entry dated one year before the latest record
            DataBean.HealthInfoListBean healthInfoList = new DataBean.HealthInfoListBean();
            Date date = new Date(lastTime);
            // Steps back one calendar year through the deprecated Date year accessors, so the
            // placeholder falls on the same day one year before the newest record.
            date.setYear(date.getYear() - 1);
            healthInfoList.setCreateTime(date.getTime());
            if (!dataBean.getHealthInfoList().isEmpty()) {
                mList.add(healthInfoList);
            }
            // Resulting size: N records with N > 1 give the placeholder plus N, so N + 1. One
            // record gives placeholder, record, record, so 3. No records give an empty list.
            mList.addAll(dataBean.getHealthInfoList());
            if (dataBean.getHealthInfoList().size() == 1) {
                mList.addAll(dataBean.getHealthInfoList());
            }

            mChooseList.clear();
            // mChooseList gets the same bean references as mList, not copies.
            for (int i = 0; i <mList.size() ; i++) {
                DataBean.HealthInfoListBean healthInfoListBean = mList.get(i);
                mChooseList.add(healthInfoListBean);
            }

            if (mChooseList.size() > 0) {
                // initData also sets the slider labels and binds touch, so a reload resets the
                // slider to the full list.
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
            // lastHealthInfo is null when there is no record yet. Its neck, shoulder, back and
            // waist values must be 0 to 2. Any other value overflows the allPoints row.
            if (dataBean.getLastHealthInfo() != null) {
                setBody(dataBean.getLastHealthInfo());
            }
        } else {
            // A null response or a null list shows the empty layout with the no-data text.
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            if (mResources != null) {
                mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
            }
            mLayoutHasData.setVisibility(View.GONE);
        }

        cancelLoading();
    }

    private void setBody(DataBean.LastHealthInfoBean lastHealthInfo) {
        // Blood oxygen and pulse rate are written out as plain numbers.
        mTvOx.setText(String.valueOf(lastHealthInfo.getBloodOxygen()));
        mTvMl.setText(String.valueOf(lastHealthInfo.getPulseRate()));
        if (mResources != null){
            // The time and fatigue texts are only set when mResources is available; the numbers
            // above and the images below are always set.
            mTvTime.setText(String.format(mResources.getString(R.string.lastest_check_time),TimeUtil.stringToDetailDate(String.valueOf(lastHealthInfo.getCreateTime()))));
            // Fatigue levels 0 to 3 map to texts, with 0 and 1 sharing the normal colour. Any
            // other value leaves the previous text and colour unchanged.
            if (lastHealthInfo.getFatigued() == 0){
                mTvPlzs.setText(mResources.getString(R.string.normal));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            }else if (lastHealthInfo.getFatigued() == 1){
                mTvPlzs.setText(mResources.getString(R.string.degree_mild));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            }else if (lastHealthInfo.getFatigued() == 2){
                mTvPlzs.setText(mResources.getString(R.string.degree_moderate));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_mid));
            }else if (lastHealthInfo.getFatigued() == 3){
                mTvPlzs.setText(mResources.getString(R.string.degree_severe));
                mTvPlzs.setTextColor(mResources.getColor(R.color.color_plzs_ser));
            }
        }

        // Rows 1 and 2 both use the shoulder level, and rows 3 and 4 both use the back level, so
        // each of those values picks two images.
        ivDataNeck.setImageResource(allPoints[0][lastHealthInfo.getNeck()]);
        ivDataShoulderIn.setImageResource(allPoints[1][lastHealthInfo.getShoulder()]);
        ivDataShoulderOut.setImageResource(allPoints[2][lastHealthInfo.getShoulder()]);
        ivDataShoulder.setImageResource(allPoints[3][lastHealthInfo.getBack()]);
        ivDataBack.setImageResource(allPoints[4][lastHealthInfo.getBack()]);
        ivDataWaist.setImageResource(allPoints[5][lastHealthInfo.getWaist()]);

    }

    private void initData() {
        // Charts all of mChooseList. Unlike refreshData, it also sets the slider labels and
        // rebinds the touch groups.
        mLabel = new String[mChooseList.size()];
        valueOx.clear();
        valueMl.clear();
        valuePlzs.clear();
        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();
        for (int i = 0; i < mChooseList.size(); i++) {
            DataBean.HealthInfoListBean list = mChooseList.get(i);
            valueOx.add(new Entry(i, list.getBloodOxygen()));
            valueMl.add(new Entry(i, list.getPulseRate()));
            valuePlzs.add(new Entry(i, list.getFatigued()));
            valueNeck.add(new Entry(i,list.getNeck()));
            valueShoulder.add(new Entry(i,list.getShoulder()));
            valueBack.add(new Entry(i,list.getBack()));
            valueWaist.add(new Entry(i,list.getWaist()));
            // Uses stringToSimpleDate2, while refreshData formats its labels with
            // stringToSimpleDate.
            mLabel[i] = TimeUtil.stringToSimpleDate2(String.valueOf(list.getCreateTime()));
            // mMaxMl keeps its value across loads, so the pulse chart bound reflects the highest
            // pulse seen since the fragment was created, not just in this list.
            if (list.getPulseRate() > mMaxMl){
                mMaxMl = list.getPulseRate();
            }
        }

        doubleSlideSeekBar.setLabels(mLabel);

        initChart(mChooseList);
        bindTouch();
    }

    private void refreshData(List<DataBean.HealthInfoListBean> healthInfoListBeans) {
        // Labels are rebuilt at the slice length, so chart positions 0 to n-1 map to the slice,
        // not to mChooseList.
        mLabel = null;

        mLabel = new String[healthInfoListBeans.size()];
        valueOx.clear();
        valueMl.clear();
        valuePlzs.clear();
        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();
        for (int i = 0; i < healthInfoListBeans.size(); i++) {
            DataBean.HealthInfoListBean list = healthInfoListBeans.get(i);
            valueOx.add(new Entry(i, list.getBloodOxygen()));
            valueMl.add(new Entry(i, list.getPulseRate()));
            valuePlzs.add(new Entry(i, list.getFatigued()));
            valueNeck.add(new Entry(i,list.getNeck()));
            valueShoulder.add(new Entry(i,list.getShoulder()));
            valueBack.add(new Entry(i,list.getBack()));
            valueWaist.add(new Entry(i,list.getWaist()));
            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(list.getCreateTime()));
            if (list.getPulseRate() > mMaxMl){
                mMaxMl = list.getPulseRate();
            }
        }
        // The slider labels are left alone here, so the slider still spans the full mChooseList.
        initChart(healthInfoListBeans);
    }

    private void initChart(List<DataBean.HealthInfoListBean> healthInfoListBeans) {
        // Every chart title comes from mResources, so nothing is charted without it.
        if (mResources == null){
            return;
        }
        // Each chart gets its own number from 1 to 7, its marker, its entries and the shared
        // labels. The two float arguments are fixed for oxygen (101, 80), fatigue (3.5, -1) and
        // the body charts (2.1, -1). Pulse uses mMaxMl + 1 and -1.5, so a highest pulse of 95
        // gives 96.
        chartUtils.initNormalChart(getContext(), 1, chartOx, markerView, valueOx, healthInfoListBeans,this, mLabel, 101f, 80f, mResources.getString(R.string.oxygen), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(getContext(), 2, chartMl, markerView2, valueMl, healthInfoListBeans,this, mLabel, mMaxMl + 1f, -1.5f, mResources.getString(R.string.pulse_rate), "#ff42D5B1", R.drawable.fade_ml);
        chartUtils.initBottomChart(getContext(), 3, chartPlzs, markerView3, valuePlzs, healthInfoListBeans,this, mLabel, 3.5f, -1f, mResources.getString(R.string.fatigue_index), "#ff73C2E3", R.drawable.fade_plzs);
        chartUtils.initNormalChart(getContext(), 4, chartNeck, markerView4, valueNeck, healthInfoListBeans,this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_neck), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(getContext(), 5, chartShoulder, markerView5, valueShoulder, healthInfoListBeans,this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_shoulder), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initNormalChart(getContext(), 6, chartBack, markerView6, valueBack, healthInfoListBeans,this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_back), "#ff70D144", R.drawable.fade_ox);
        chartUtils.initBottomChart(getContext(), 7, chartWaist, markerView7, valueWaist, healthInfoListBeans,this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_waist), "#ff70D144", R.drawable.fade_ox);
    }

    private void bindTouch() {

        // Cleared first because initData runs on every successful load and would otherwise add
        // each chart again.
        mChartList.clear();
        mChartList2.clear();
        mChartList.add(chartOx);
        mChartList.add(chartMl);
        mChartList.add(chartPlzs);
        mChartList2.add(chartNeck);
        mChartList2.add(chartShoulder);
        mChartList2.add(chartBack);
        mChartList2.add(chartWaist);
        // The group number given to bind is the type that showChartLine switches on.
        chartUtils.bind(1,this,chartOx);
        chartUtils.bind(1,this,chartMl);
        chartUtils.bind(1,this,chartPlzs);
        chartUtils.bind(2,this,chartNeck);
        chartUtils.bind(2,this,chartShoulder);
        chartUtils.bind(2,this,chartBack);
        chartUtils.bind(2,this,chartWaist);
    }

    @Override
    public void getHealthDataFailure(String msg) {
        Log.e("fafaffa",""+msg);
        // Before any success, a failure shows the empty layout. After one, the last charts stay
        // visible and only the toast reports the error.
        if (!hasSucceed){
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mLayoutHasData.setVisibility(View.GONE);
        }
        // An empty or null message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(getContext(), msg);
        }
        cancelLoading();
        // Ends a pull-to-refresh in the failure case too, so the spinner does not stay open.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void initPoint() {
        // Row order is neck, inner shoulder, outer shoulder, shoulder, back, waist, matching the
        // image views in setBody. The columns are levels 0, 1 and 2.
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

    @Override
    public void showChartLine(int type, MotionEvent event) {
        // Type 1 selects the oxygen, pulse and fatigue group, and any other value selects the body
        // group. Every chart in the group receives the same MotionEvent, including the chart it
        // came from.
        if (type == 1) {
            for (LineChart chart : mChartList) {
                chart.onTouchEvent(event);
            }
        } else {
            for (LineChart chart : mChartList2) {
                chart.onTouchEvent(event);
            }
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }
}
