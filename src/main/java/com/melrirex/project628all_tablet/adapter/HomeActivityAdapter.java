/*
 * Shows programs as image tiles with a localized name and a marker for often-used programs, and
 * turns the last position into an add button by showing the add image and hiding the normal item
 * layout. The adapter keeps its own list object, and both the constructor and refreshData clear it
 * and copy the given entries in. Taps on a tile report the item view and its current adapter
 * position to the listener. Taps on the add image call onAddClick instead.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts as a list owned by this adapter, so the constructor and refreshData copy entries into
     * it rather than keeping the caller's list object.
     */
    private List<ProgramListBean> programList = new ArrayList<>();

    public HomeActivityAdapter(Context context, List<ProgramListBean> list) {
        this.mContext = context;
        programList.clear();
        programList.addAll(list);
    }

    /**
     * Returns the live backing list, so changes made through it show only after the next notify
     * call.
     */
    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListBean> programList) {
        // Replaces the owned list with the caller's list object itself and does not notify the
        // RecyclerView, so the screen updates only after a later notify call.
        this.programList = programList;
    }

    public void refreshData(List<ProgramListBean> list) {
        // The list must be non-null, because its size is read before anything else.
        LogUtils.e("refreshData:" + list.size());
        programList.clear();
        programList.addAll(list);
        // Rebinds every row, which also moves the add button to the new last position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated with attachToRoot false because the RecyclerView attaches it
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (programList == null) {
            return;
        } else {
            if (programList.size() <= 0) {
                return;
            }
        }

        ProgramListBean programListBean = programList.get(position);

        if (programListBean == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;

        String programName = programListBean.getName();
        // The icon lookup returns a value that is parsed into a drawable resource id, and a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        int icon = Integer.valueOf(ProgramUtil.getHomeProgramIcon(programName));
        GlideImageLoadUtils.loadLocalImage(mContext, icon, viewHolder.ivName);
        // Visibility is set in both branches because recycled holders keep whatever state they had
        // before.
        if (TextUtils.isEmpty(programName)) {
            viewHolder.tvName.setVisibility(View.GONE);
        } else {
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.tvName.setText(ProgramUtil.getProgramName(mContext, programName));
        }
        // With 5 entries, position 4 gets the add image and loses mLl, and positions 0 to 3 show
        // the normal layout.
        if (position == (programList.size() - 1)) {
            // "+"
            viewHolder.ivAdd.setVisibility(View.VISIBLE);
            viewHolder.mLl.setVisibility(View.GONE);
        } else {
            viewHolder.ivAdd.setVisibility(View.GONE);
            viewHolder.mLl.setVisibility(View.VISIBLE);
        }

        viewHolder.hotIv.setVisibility(programListBean.isOftenProgram() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (programList == null) {
            count = 0;
        } else {
            if (programList.size() <= 0) {
                count = 0;
            } else {
                count = programList.size();
            }
        }
        return count;
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.onItemClickListener = mListener;
    }

    public interface OnItemClickListener {
        /**
         * 处理点击事件
         *
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);

        /**
         * 点击添加
         */
        void onAddClick();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivName;
        private ImageView ivAdd;
        private LinearLayout mLl;

        private ImageView hotIv;

        private ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.home_item_name);
            ivName = itemView.findViewById(R.id.home_itme_image);
            ivAdd = itemView.findViewById(R.id.home_itme_add);
            mLl = itemView.findViewById(R.id.item_image_view);
            hotIv = itemView.findViewById(R.id.hotIv);

            // getAdapterPosition is read at click time, so the reported position follows inserts
            // and removals made after binding.
            itemView.findViewById(R.id.home_itme_rl).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    //点击之后的代码
                    onItemClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });

            ivAdd.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    //点击之后的代码
                    onItemClickListener.onAddClick();
                }
            });
        }
    }

}
