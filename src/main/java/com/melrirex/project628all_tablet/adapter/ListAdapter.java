/*
 * Shows a single-choice list in which each row has a name and a selection mark, and the selection
 * lives in each ListBean's selected flag. setData only stores the caller's list, so it must be
 * called before setSelectItem or any bind. setSelectItem then redraws all rows. A tap reports the
 * row's position to the listener, and the adapter does not change the selection by itself.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ListBean;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller and not copied, and setData does not notify, so the caller decides
     * when rows redraw.
     */
    private List<ListBean> listBeanList;

    public ListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ListBean> list) {
        this.listBeanList = list;
    }

    /**
     * Sets the flag on the chosen index and clears it on every other entry. With 3 entries and
     * index 1 the flags become false, true, false, and an index outside the list clears them all.
     */
    public void setSelectItem(int selectedPosition){
        for (int i = 0; i < listBeanList.size(); i++) {
            if (i == selectedPosition) {
                listBeanList.get(i).setSelected(true);
            } else {
                listBeanList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (listBeanList == null) {
            return;
        } else {
            if (listBeanList.size() <= 0) {
                return;
            }
        }

        ListBean listBean = listBeanList.get(position);

        if (listBean == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;

        // INVISIBLE rather than GONE keeps the mark's space, so row text does not shift when the
        // selection changes.
        viewHolder.ivItemSelected.setVisibility(
                listBean.isSelected() ? View.VISIBLE : View.INVISIBLE);

        if (position > listBeanList.size() - 1) {
            viewHolder.tvItemName.setText("");
        } else {
            viewHolder.tvItemName.setText(listBean.getNameRes());
        }

        // The listener is set again on each bind and captures that bind's position, which stays
        // valid because data changes here go through notifyDataSetChanged.
        viewHolder.constraintLayoutItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (listBeanList != null && listBeanList.size() > 0) {
            return listBeanList.size();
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

        private ConstraintLayout constraintLayoutItem;
        private ImageView ivItemSelected;
        private TextView tvItemName;

        private ViewHolder(View itemView) {
            super(itemView);

            constraintLayoutItem = itemView.findViewById(R.id.constraint_layout_item);
            ivItemSelected = itemView.findViewById(R.id.iv_item_selected);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
