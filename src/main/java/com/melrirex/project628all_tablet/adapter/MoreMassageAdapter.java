/*
 * Shows one program type's programs as icon tiles with localized names, and highlights the single
 * entry whose isClick flag is set. setData picks the starting highlight and redraws. A tap moves
 * the highlight by rewriting every entry's isClick flag, records the index, informs the listener
 * and redraws. getCurrentProgram then builds a fresh bean from the highlighted entry stamped with
 * the current user id. Selection state is shared through the beans themselves, so other holders of
 * the same list see the flag changes.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProgramUtil;

import java.util.List;

public class MoreMassageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MoreMassageAdapter";
    private Context mContext;
    private ProgramTypeListBean programType;
    /**
     * The highlighted index into programType's program list, kept in step with the isClick flags
     * by setData and by taps.
     */
    private int currentProgramPosition = 0;

    public MoreMassageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Sets currentProgramPosition to the first entry whose isClick flag is set, or 0 if none is,
     * so the highlighted item matches the current program.
     */
    public void setData(ProgramTypeListBean programType) {
        this.programType = programType;
        currentProgramPosition = 0;
        if (programType != null && programType.getProgramList() != null) {
            List<ProgramListBean> list = programType.getProgramList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).isClick()) {
                    currentProgramPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Needs setData to have been given a type with a non-empty list, or the lookup throws. It
     * returns a new bean, so callers can change it without touching the adapter's list. The user
     * id comes from DataManager for mContext rather than from the stored entry.
     */
    public ProgramListBean getCurrentProgram() {
        ProgramListBean programListBean = programType.getProgramList().get(currentProgramPosition);
        Log.i(TAG, "getCurrentProgram --- program = " + programListBean);
        ProgramListBean programListBean1 = new ProgramListBean(
                programListBean.getProgramId(), DataManager.getInstance().getUserId(mContext),
                programListBean.getId(), programListBean.getName(), programListBean.getStatus(),
                programListBean.getRemarks(), programListBean.getCommand(), programListBean.getBluetooth(),
                programListBean.getIntensity(), programListBean.getType(), programListBean.getIcon(), programListBean.getIsNewCommand());
        return programListBean1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_massage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        if (programType == null) {
            return;
        }

        List<ProgramListBean> programList = programType.getProgramList();

        if (programList == null) {
            return;
        } else {
            if (programList.size() <= 0) {
                return;
            }
        }

        ProgramListBean program = programList.get(position);
        if (program == null) {
            return;
        }
        Log.i(TAG, "onBindViewHolder --- program = " + program);

        // The icon field holds a number that is parsed and passed to ProgramUtil.getProgramName as
        // the label key. When the field is empty, the label is not set on this bind.
        if (!TextUtils.isEmpty(program.getIcon())) {
            int name = Integer.valueOf(program.getIcon());
            viewHolder.tvItemName.setText(ProgramUtil.getProgramName(mContext, name));
        }

        // Selected entries use the selected variant of the home icon, so the highlighted tile
        // shows a different image.
        int icon;
        if (program.isClick()) {
            icon = Integer.valueOf(ProgramUtil.getHomeProgramSelectIcon(program.getName()));
        } else {
            icon = Integer.valueOf(ProgramUtil.getHomeProgramIcon(program.getName()));
        }
        GlideImageLoadUtils.loadLocalImage(mContext, icon, viewHolder.ivItemIcon);
        // Marking both views selected lets state-dependent drawables in the layout show the
        // highlight.
        viewHolder.ivItemIcon.setSelected(program.isClick());
        viewHolder.rlItem.setSelected(program.isClick());

        // Tapping position 2 of 4 stores 2 and sets the flags to false, false, true, false. The
        // listener is called before notifyDataSetChanged, so it sees the new flags before the rows
        // redraw.
        viewHolder.rlItem.setOnClickListener(view -> {
            currentProgramPosition = position;
            for (int i = 0; i < programList.size(); i++) {
                if (position == i) {
                    programList.get(i).setClick(true);
                } else {
                    programList.get(i).setClick(false);
                }
            }
            if (listener != null) {
                listener.onItemClick(position, program);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        if (programType != null) {
            if (programType.getProgramList() != null) {
                if (programType.getProgramList().size() > 0) {
                    return programType.getProgramList().size();
                }
            }
        }
        return 0;
    }

    private OnItemClickListener listener;

    /**
     * Exposes the current listener, which is null until setListener is called.
     */
    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        /**
         * 处理点击事件
         *
         * @param position
         */
        void onItemClick(int position, ProgramListBean program);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItemIcon;
        private TextView tvItemName;
        private RelativeLayout rlItem;

        private ViewHolder(View itemView) {
            super(itemView);
            ivItemIcon = itemView.findViewById(R.id.iv_item_icon);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }
}
