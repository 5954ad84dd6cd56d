/*
 * Shows a list of saved massage programs as rows with an icon and a display name, and forwards
 * taps to an OnItemClickListener. A caller supplies the list through setData and registers a
 * listener. Each bind resolves one CollectProgram's name and icon through ProgramUtil and shows a
 * delete overlay when its show-delete flag is set. A long press sets that flag and tells the
 * listener, and a tap on the delete icon reports the position and hides the icon until the row is
 * bound again.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.CollectProgram;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProgramUtil;

import java.util.List;

/**
 * 按摩功能适配器
 */

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CollectAdapter";

    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Held by reference, not copied, so the long-press handler writes the show-delete flag into
     * the caller's own objects.
     */
    private List<CollectProgram> collectList;


    public CollectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<CollectProgram> collectProgramList) {
        this.collectList = collectProgramList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemCount reports 0 for a null or empty list, so these guards only matter if binding
        // runs anyway.
        if (collectList == null) return;
        if (collectList.size() <= 0) return;
        final CollectProgram collectProgram = collectList.get(position);
        if (collectProgram == null) return;
        Log.i(TAG, "onBindViewHolder --- collectProgram = " + collectProgram);
        ViewHolder viewHolder = (ViewHolder) holder;
        String programName = collectProgram.getProgramName();
        if (!TextUtils.isEmpty(programName)) {
            // A non-empty localized name from ProgramUtil replaces the stored name; otherwise the
            // raw program name is shown.
            String nameAI = ProgramUtil.getProgramName(mContext, programName);
            viewHolder.tvCollectName.setText(TextUtils.isEmpty(nameAI) ? programName : nameAI);
            String collectProgramIcon = ProgramUtil.getCollectProgramIcon(programName);
            // The icon lookup yields a resource id as decimal text, which is parsed back to an
            // int; an empty result falls back to the intelligent-program icon.
            int resAi = TextUtils.isEmpty(collectProgramIcon) ? R.mipmap.ic_intelligent_program : Integer.valueOf(collectProgramIcon);
            GlideImageLoadUtils.loadLocalImage(mContext, resAi, viewHolder.ivCollectIcon);
        }
        //水心-定制
        if (collectProgram.getType() == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {
            // Requested after the name-based icon, so for customized programs this is the last
            // image asked for in this view.
            GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.btn_shuixindingzhi, viewHolder.ivCollectIcon);
        }
        ConstraintLayout constraintLayout = viewHolder.layoutItem;
        ConstraintLayout layoutDelete = viewHolder.layoutDelete;
        ImageView deleteImg = viewHolder.ivCollectDelete;
        layoutDelete.setVisibility(collectProgram.isShowDelete() ? View.VISIBLE : View.GONE);
        // Holders are recycled and a delete tap hides this icon, so it is made visible again on
        // every bind.
        deleteImg.setVisibility(View.VISIBLE);
        // The lambdas capture the position at bind time, and each notifyDataSetChanged rebinds
        // rows with fresh values. Registering a click listener also makes the row clickable again
        // after a tap on the overlay turned that off.
        constraintLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, collectProgram.getCommand());
            }
        });
        constraintLayout.setOnLongClickListener(v -> {
            // Only the bean changes here; the overlay appears once the row is bound again.
            collectProgram.setShowDelete(true);
            if (listener != null) {
                listener.onLongItem(position);
            }
            return true;
        });
        deleteImg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteItem(position);
            }
            deleteImg.setVisibility(View.GONE);
        });
        // A tap on the overlay stops the row beneath it from taking clicks until the next bind
        // re-registers its click listener.
        layoutDelete.setOnClickListener(v -> constraintLayout.setClickable(false));
    }

    @Override
    public int getItemCount() {
        if (collectList == null) {
            return 0;
        }
        if (collectList.size() <= 0) {
            return 0;
        }
        return collectList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCollectIcon, ivCollectDelete;
        private TextView tvCollectName;
        private ConstraintLayout layoutItem, layoutDelete;


        private ViewHolder(View itemView) {
            super(itemView);
            ivCollectIcon = itemView.findViewById(R.id.iv_collect_icon);
            tvCollectName = itemView.findViewById(R.id.tv_collect_name);
            ivCollectDelete = itemView.findViewById(R.id.iv_collect_delete);
            layoutItem = itemView.findViewById(R.id.constraint_layout_collect);
            layoutDelete = itemView.findViewById(R.id.constraint_layout_collect_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String command);

        void onLongItem(int position);

        void onDeleteItem(int position);
    }
}
