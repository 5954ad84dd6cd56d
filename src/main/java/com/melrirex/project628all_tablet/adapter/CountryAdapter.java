/*
 * Lists countries or regions, marks the selected one with a check image, and passes a tapped row's
 * position and Country to an OnItemClickListener. Selection lives in each Country's selected flag:
 * setSelectItem rewrites those flags and rebinds every row, and each bind shows or hides the mark
 * from that flag.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家地区适配器
 */

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Starts empty so setSelectItem and getItemCount work before setData; setData then swaps in
     * the caller's list itself.
     */
    private List<Country> countryList = new ArrayList<>();


    public CountryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<Country> countryList) {
        this.countryList = countryList;
        notifyDataSetChanged();
    }

    /**
     * Only the index equal to selectItem is flagged, and any value outside the list, such as -1,
     * clears every flag. With five countries and selectItem 2, only the third is marked.
     */
    public void setSelectItem(int selectItem) {
        for (int i = 0; i < countryList.size(); i++) {
            if (i == selectItem) {
                countryList.get(i).setSelected(true);
            } else {
                countryList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (countryList == null) return;
        if (countryList.size() <= 0) return;
        final Country countryBean = countryList.get(position);
        if (countryBean == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvCountry.setText(countryBean.getName());
        // GONE rather than INVISIBLE, so unselected rows leave no space for the mark.
        viewHolder.ivCountry.setVisibility(countryBean.isSelected() ? View.VISIBLE : View.GONE);
        // The position passed on is the one captured in this bind.
        viewHolder.countryLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, countryBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (countryList == null) {
            return 0;
        }
        if (countryList.size() <= 0) {
            return 0;
        }
        return countryList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCountry;
        private ImageView ivCountry;
        private ConstraintLayout countryLayout;


        private ViewHolder(View itemView) {
            super(itemView);
            tvCountry = itemView.findViewById(R.id.tv_country);
            ivCountry = itemView.findViewById(R.id.iv_country_select);
            countryLayout = itemView.findViewById(R.id.constraint_layout_country);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Country countryBean);
    }
}
