/*
 * Shows a single-choice list of languages with a selection mark on each row. A row shows the
 * bean's name string and falls back to its name resource when that string is empty. setData only
 * stores the caller's list and must run before setSelectItem, which marks one index, clears the
 * rest and redraws. A tap passes the position and the bean's name string to the listener.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class ListAdapterLanguage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller and not copied, and setData does not notify the RecyclerView.
     */
    private List<ListBean> listBeanList;

    public ListAdapterLanguage(Context context) {
        this.mContext = context;
    }

    public void setData(List<ListBean> list) {
        this.listBeanList = list;
    }

    /**
     * Sets the flag on the chosen index and clears it on every other entry. With 4 entries and
     * index 3 the flags become false, false, false, true, and an index outside the list clears
     * them all.
     */
    public void setSelectItem(int selectedPosition) {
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
        // The cast comes before the data check, which is harmless because every holder here is
        // created by onCreateViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;

        if (listBeanList != null && listBeanList.size() > 0) {
        } else {
            return;
        }

        ListBean listBean = listBeanList.get(position);

        if (listBean == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the mark's space, so the text column stays aligned.
        viewHolder.ivItemSelected.setVisibility(
                listBean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        if (position > listBeanList.size() - 1) {
            viewHolder.tvItemName.setText("");
        } else {
            // A bean whose name is null or empty, such as "", shows its name resource instead.
            if (TextUtils.isEmpty(listBean.getName())) {
                viewHolder.tvItemName.setText(listBean.getNameRes());
            } else {
                viewHolder.tvItemName.setText(listBean.getName());
            }
        }
        viewHolder.constraintLayoutItem.setOnClickListener(view -> {
            if (listener != null) {
                // The raw name is passed even when the row fell back to the name resource, so the
                // listener can get an empty or null language.
                listener.onItemClick(position,listBean.getName());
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
         * @param position
         */
        void onItemClick(int position,String language);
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
