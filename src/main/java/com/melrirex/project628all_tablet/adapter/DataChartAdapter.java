/*
 * Draws one bar per health-check record for a history chart, labelled with the record's date.
 * pageType, fixed at construction, picks the measure: 1 scales the bar by oxygen saturation, 2 by
 * pulse rate, 3 sets one of four heights from the fatigue state. Each bind pulls the three values
 * from the record's first two check items into shared fields, sizes the bar against a 210 dp
 * maximum, and highlights the row matching that measure's selected position. Each setter rebinds
 * every row, and a tap reports the row's position.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.TimeUtil;

import java.util.List;

/**
 * 数据呈现、历史记录适配器
 */

public class DataChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DataChartAdapter";

    private Context mContext;
    private OnItemClickListener listener;
    private List<HealthCheck> healthCheckList;
    /**
     * The three selected positions default to 0, so the first row is highlighted until a setter
     * runs; each is compared only on its own page type.
     */
    private int oxygenSelectPosition, pulseSelectPosition, fatigueSelectPosition, pageType;
    /**
     * These are fields refilled on each bind from that row's details. They are cleared at the
     * start of each bind.
     */
    private HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean oxygenSaturation = null;
    private HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean fatigueIndex = null;
    private HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean pulseRate = null;

    public DataChartAdapter(Context mContext, int pageType) {
        this.mContext = mContext;
        this.pageType = pageType;
    }

    public void setData(List<HealthCheck> healthCheckList) {
        this.healthCheckList = healthCheckList;
        notifyDataSetChanged();
    }

    public void setOxygenSelectPosition(int position) {
        oxygenSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setPulseSelectPosition(int position) {
        pulseSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setFatigueSelectPosition(int position) {
        fatigueSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_data_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (healthCheckList == null) return;
        if (healthCheckList.size() <= 0) return;
        final HealthCheck healthCheck = healthCheckList.get(position);
        if (healthCheck == null) return;
        List<HealthCheck.HealthCheckItemsBean> healthCheckItems = healthCheck.getHealthCheckItems();
        if (healthCheckItems == null) return;
        // A record needs at least two check items: the first supplies the oxygen and fatigue
        // details, the second the pulse detail.
        if (healthCheckItems.size() <= 1) return;
        oxygenSaturation = null;
        fatigueIndex = null;
        pulseRate = null;
        HealthCheck.HealthCheckItemsBean itemsBean = healthCheckItems.get(0);
        if (itemsBean != null) {
            List<HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean> healthCheckItemDetails = itemsBean.getHealthCheckItemDetails();
            // Oxygen is detail 0 and fatigue detail 1 of the first item, so both need at least two
            // details there.
            if (healthCheckItemDetails != null && healthCheckItemDetails.size() > 1) {
                oxygenSaturation = healthCheckItemDetails.get(0);
                fatigueIndex = healthCheckItemDetails.get(1);
            }
        }
        HealthCheck.HealthCheckItemsBean pulseBean = healthCheckItems.get(1);
        if (pulseBean != null) {
            List<HealthCheck.HealthCheckItemsBean.HealthCheckItemDetailsBean> healthCheckItemDetails = pulseBean.getHealthCheckItemDetails();
            if (healthCheckItemDetails != null && healthCheckItemDetails.size() > 0) {
                pulseRate = healthCheckItemDetails.get(0);
            }
        }
        // If any of the three details is missing, the method returns before any view of this
        // holder is touched.
        if (oxygenSaturation == null || fatigueIndex == null || pulseRate == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        TimeUtil timeUtil = new TimeUtil(mContext);
        // Dates are compared as year/month/day strings. A row whose date matches the current one is
        // labelled with the "today" string.
        String time = timeUtil.getTimeByTimeMillis(healthCheck.getCreateTime(), "MM/dd");
        String date = timeUtil.getTimeByTimeMillis(healthCheck.getCreateTime(), "yyyy/MM/dd");
        String currentTime = timeUtil.getCurrentTime("yyyy/MM/dd");
        Resources res = mContext.getResources();
        viewHolder.tvDataTime.setText(date.equals(currentTime) ? res.getString(R.string.today) : time);
        ImageView ivDataChart = viewHolder.ivDataValue;
        View line = viewHolder.line;
        // Full bar height, 210 dp converted to pixels for the screen density; oxygen and pulse
        // bars are a fraction of it.
        double maxHeight = DensityUtil.dip2px(mContext, 210);
        int heightChart = 0;
        // A pageType other than 1, 2 or 3 leaves the bar and the date alpha as they were.
        switch (pageType) {
            case 1:
                line.setVisibility(View.VISIBLE);
                // The value is read as a percentage: with maxHeight at 420 px, a value of 95 gives
                // 0.95 and a bar of (int) 399 px.
                double oxygenValue = Double.valueOf(oxygenSaturation.getValue()) / 100;
                heightChart = (int) (maxHeight * oxygenValue);
                RelativeLayout.LayoutParams paramsOxygen = (RelativeLayout.LayoutParams) ivDataChart.getLayoutParams();
                paramsOxygen.height = heightChart;
                ivDataChart.setLayoutParams(paramsOxygen);
                // The selected row gets the deep image and full date alpha; the others get the
                // shallow image at half alpha.
                ivDataChart.setImageResource(position == oxygenSelectPosition ? R.mipmap.ic_data_oxygen_saturation_deep : R.mipmap.ic_data_oxygen_saturation_shallow);
                viewHolder.tvDataTime.setAlpha(position == oxygenSelectPosition ? 1f : 0.5f);
                ivDataChart.measure(0, 0);
                ivDataChart.getMeasuredHeight();
                ivDataChart.getMeasuredWidth();
                break;
            case 2:
                line.setVisibility(View.VISIBLE);
                // Same value/100 scale: with maxHeight at 420 px, a pulse of 72 gives a 302 px
                // bar, and 120 gives 504 px, taller than maxHeight.
                double pulseValue = Double.valueOf(pulseRate.getValue()) / 100;
                heightChart = (int) (maxHeight * pulseValue);
                RelativeLayout.LayoutParams paramsPulse = (RelativeLayout.LayoutParams) ivDataChart.getLayoutParams();
                paramsPulse.height = heightChart;
                ivDataChart.setLayoutParams(paramsPulse);
                ivDataChart.setImageResource(position == pulseSelectPosition ? R.drawable.ic_mailv_s : R.drawable.ic_mailv_n);
                viewHolder.tvDataTime.setAlpha(position == pulseSelectPosition ? 1f : 0.5f);
                ivDataChart.measure(0, 0);
                ivDataChart.getMeasuredHeight();
                ivDataChart.getMeasuredWidth();
                break;
            case 3:
                // The fatigue page hides the line and uses fixed steps instead of scaling by the
                // raw index.
                line.setVisibility(View.GONE);
                RelativeLayout.LayoutParams paramsFatigue = (RelativeLayout.LayoutParams) ivDataChart.getLayoutParams();
                String value = AppUtil.getFatigueState(Integer.valueOf(fatigueIndex.getValue()));
                int resId = -1;
                // The four labels map to a quarter, a half, three quarters and all of maxHeight;
                // with 420 px that is 105, 210, 315 and 420 px.
                switch (value) {
                    case "正常":
                        resId = position == fatigueSelectPosition ? R.mipmap.icon_plzs_1 : R.mipmap.icon_plzs_1_n;
                        paramsFatigue.height = (int) (maxHeight / 4);
                        break;
                    case "轻度":
                        resId = position == fatigueSelectPosition ? R.mipmap.icon_plzs_2 : R.mipmap.icon_plzs_2_n;
                        paramsFatigue.height = (int) (maxHeight / 2);
                        break;
                    case "中度":
                        resId = position == fatigueSelectPosition ? R.mipmap.icon_plzs_3 : R.mipmap.icon_plzs_3_n;
                        paramsFatigue.height = (int) ((maxHeight * 3) / 4);
                        break;
                    case "重度":
                        resId = position == fatigueSelectPosition ? R.mipmap.icon_plzs_4 : R.mipmap.icon_plzs_4_n;
                        paramsFatigue.height = (int) (maxHeight / 1);
                        break;
                }
                // A label outside these four keeps resId at -1, and the bar's size and image are
                // then not changed.
                if (-1 != resId) {
                    ivDataChart.setLayoutParams(paramsFatigue);
                    ivDataChart.setImageResource(resId);
                }
                viewHolder.tvDataTime.setAlpha(position == fatigueSelectPosition ? 1f : 0.5f);
                break;
        }
        // The position reported is the one captured in this bind.
        viewHolder.itemLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (healthCheckList == null) {
            return 0;
        }
        if (healthCheckList.size() <= 0) {
            return 0;
        }
        return healthCheckList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDataTime;
        private ImageView ivDataValue;
        private RelativeLayout itemLayout;
        private View line;


        private ViewHolder(View itemView) {
            super(itemView);
            tvDataTime = itemView.findViewById(R.id.tv_data_time);
            ivDataValue = itemView.findViewById(R.id.iv_data_chart);
            itemLayout = itemView.findViewById(R.id.layout_data);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
