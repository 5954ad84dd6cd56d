/*
 * Lists massage programs as plain text rows. Each label comes from ProgramUtil.getProgramName and
 * falls back to the bean's raw name when that lookup is empty. setData only stores the caller's
 * list without notifying. A tap hands the position and the bound bean to the listener.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.util.ProgramUtil;

import java.util.List;

public class MassageProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller and not copied, so the caller must notify after setData or after
     * changing the list.
     */
    private List<ProgramListBean> programList;

    public MassageProgramAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ProgramListBean> list) {
        this.programList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_massage_program, parent, false));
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

        TextView textView = viewHolder.tvMassageProgram;
        // The localized name is looked up from the stored program name.
        String programName = ProgramUtil.getProgramName(mContext, programListBean.getName());
        if (TextUtils.isEmpty(programName)) {
            // The concatenation turns a null name into the text "null" rather than passing null to
            // setText.
            textView.setText(programListBean.getName() + "");
        } else {
            textView.setText(programName);
        }

        // The lambda captures this bind's position and bean, so a tap reports the entry that was
        // bound to the row.
        textView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, programListBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (programList != null && programList.size() > 0) {

            return programList.size();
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
        void onItemClick(int position, ProgramListBean programListBean);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMassageProgram;

        private ViewHolder(View itemView) {
            super(itemView);
            tvMassageProgram = itemView.findViewById(R.id.tv_massage_program);
        }
    }
}
