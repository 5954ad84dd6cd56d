/*
 * Shows a row of time strings and dims all but the selected one; a tap reports the row's position
 * to an OnItemClickListener. The caller sets the strings through setData and moves the highlight
 * through setMassageSelectPosition, and both rebind every row.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;

import java.util.List;

/**
 * 呈现数据(详情)适配器
 */

public class DataTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener listener;
    private List<String> timeList;
    /**
     * Defaults to 0, so the first row shows at full alpha until a position is set; a value outside
     * the list leaves every row dimmed.
     */
    private int massageSelectPosition;

    public DataTimeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<String> list) {
        this.timeList = list;
        notifyDataSetChanged();
    }

    public void setMassageSelectPosition(int position) {
        massageSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_data_time, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (timeList == null) return;
        if (timeList.size() <= 0) return;
        final String time = timeList.get(position);
        if (time == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        TextView tvData = viewHolder.tvDataTime;
        // Strings are shown exactly as given; no formatting happens here.
        tvData.setText(time);
        // Alpha is set on every bind because a recycled holder keeps the alpha from the row it
        // last showed.
        tvData.setAlpha(position == massageSelectPosition ? 1f : 0.5f);
        // The captured position stays current because each setter rebinds every row.
        viewHolder.itemLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (timeList == null) {
            return 0;
        }
        if (timeList.size() <= 0) {
            return 0;
        }
        return timeList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDataTime;
        private RelativeLayout itemLayout;


        private ViewHolder(View itemView) {
            super(itemView);
            tvDataTime = itemView.findViewById(R.id.tv_data_time);
            itemLayout = itemView.findViewById(R.id.constraint_layout_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
