/*
 * Shows a list of massage durations as text rows, each displaying its string as is. setData only
 * stores the caller's list without notifying, so the caller must trigger the redraw. A tap reports
 * only the row position, and the listener looks up the value in its own copy of the list.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;

import java.util.List;

public class MassageTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller and not copied, so later changes to that list show up on the next
     * bind.
     */
    private List<String> timeList;

    public MassageTimeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> list) {
        this.timeList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_massage_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (timeList == null) {
            return;
        } else {
            if (timeList.size() <= 0) {
                return;
            }
        }

        String timeListBean = timeList.get(position);

        // A null entry leaves the row's text and click handler as they were from an earlier bind.
        if (timeListBean == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;

        TextView textView = viewHolder.tvMassageTime;
        textView.setText(timeListBean);

        // The click handler is replaced on each bind and captures that bind's position.
        textView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (timeList != null && timeList.size() > 0) {

            return timeList.size();
        }
        return 0;
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        /**
         * 处理点击事件
         *
         * @param position
         */
        void onItemClick(int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMassageTime;

        private ViewHolder(View itemView) {
            super(itemView);
            tvMassageTime = itemView.findViewById(R.id.tv_massage_time);
        }
    }
}
