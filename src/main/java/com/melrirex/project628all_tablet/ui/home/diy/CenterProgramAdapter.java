/*
 * Shows a list of CenterProgramBean items as RecyclerView cells. A cell with an empty program name
 * hides its icon, name and number. Otherwise the cell shows a tinted icon, the name and its
 * one-based position. Each bind builds a new background, brighter when selectType is 1, gives
 * positions 4 to 11 a taller height, and rounds one outer corner of positions 0, 3, 12 and 15.
 * Clicks pass the bound position to the listener set through setItemClickLisenter.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.home.diy.bean.CenterProgramBean;
import com.melrirex.project628all_tablet.util.DensityUtil;

import java.util.List;

public class CenterProgramAdapter extends RecyclerView.Adapter<CenterProgramAdapter.ViewHolder> {

    /**
     * Held by reference and never copied. The setter swaps the list without notifying the adapter,
     * so callers must trigger a refresh themselves.
     */
    private List<CenterProgramBean> mProgramBeanList;
    private OnReItemClickLisenter itemClickLisenter;

    public void setItemClickLisenter(OnReItemClickLisenter itemClickLisenter) {
        this.itemClickLisenter = itemClickLisenter;
    }

    public CenterProgramAdapter(List<CenterProgramBean>programBeanList){
        mProgramBeanList=programBeanList;
    }
    public List<CenterProgramBean> getmProgramBeanList() {
        return mProgramBeanList;
    }

    public void setmProgramBeanList(List<CenterProgramBean> mProgramBeanList) {
        this.mProgramBeanList = mProgramBeanList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_diy_program,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CenterProgramBean programBean=mProgramBeanList.get(position);
        // StringUtils.isEmpty is true for null or zero length. A hidden cell still gets its
        // background, height and click handler below.
        if (StringUtils.isEmpty(programBean.programName)) {
            holder.ProgramBeanImage.setVisibility(View.GONE);
            holder.ProgramBeanName.setVisibility(View.GONE);
            holder.numberTv.setVisibility(View.GONE);
        } else {
            holder.ProgramBeanImage.setVisibility(View.VISIBLE);
            holder.ProgramBeanName.setVisibility(View.VISIBLE);
            holder.numberTv.setVisibility(View.VISIBLE);
            holder.ProgramBeanImage.setImageResource(programBean.getImageId());
            holder.ProgramBeanImage.setColorFilter(Color.parseColor("#FFBC52"),
                    PorterDuff.Mode.SRC_IN);
            holder.ProgramBeanName.setText(programBean.getProgramName());
            // The addition runs before the string concatenation, so position 0 displays "1".
            holder.numberTv.setText(position + 1 + "");
        }
        // A fresh drawable on every bind stops a recycled holder from keeping an earlier cell's
        // corner radii. Any selectType other than 1 keeps the default fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#11ffffff"));
        if (programBean.selectType == 1) {
            gradientDrawable.setColor(Color.parseColor("#44ffffff"));
        } else   {
            if (programBean.selectType == 2) {
            }
        }
        // Both branches set a height because holders are reused across positions. The existing
        // params object is changed in place.
        if (position >= 4 && position <= 11) {
            holder.itemView.getLayoutParams().height = DensityUtil.dip2px(holder.itemView.getContext(), 65);
        } else {
            holder.itemView.getLayoutParams().height = DensityUtil.dip2px(holder.itemView.getContext(), 53);
        }
        // Round only the outer corner of each corner cell in the grid
        int cornerRadius = DensityUtil.dip2px(holder.itemView.getContext(), 10);
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. That order puts 12 at bottom-left and 15 at bottom-right. All other
        // positions stay square.
        if (position == 0) {
            gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, 0, 0});
        } else if (position == 3) {
            gradientDrawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0});
        } else if (position == 12) {
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius});

        } else if (position == 15) {
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0});

        }
        holder.rootView.setBackground(gradientDrawable);
        // The position is the one captured at bind time. The listener field is read only on click,
        // so a listener set after binding still receives events.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLisenter != null) {
                    itemClickLisenter.OnReItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProgramBeanList.size();
    }
    /**
     * Looks up the item layout's child views once per inflated cell, so binding does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ProgramBeanImage;
        TextView ProgramBeanName;
        View rootView;
        TextView numberTv;
        public ViewHolder(@NonNull View view){
            super(view);
            ProgramBeanImage=view.findViewById(R.id.programIconIv);
            ProgramBeanName=view.findViewById(R.id.programTv);
            rootView = view.findViewById(R.id.rootLL);
            numberTv = view.findViewById(R.id.numberTv);
        }
    }

    /**
     * Receives the clicked item view and its adapter position.
     */
    public interface OnReItemClickLisenter {
        void OnReItemClick(View view, int position);
    }
}
