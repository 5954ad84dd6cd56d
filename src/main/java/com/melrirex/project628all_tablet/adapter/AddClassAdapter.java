/*
 * Lists program type entries in a RecyclerView, each row a LayoutItemAddClass view that is handed
 * its bean and one enable flag shared by all rows. The adapter keeps its own list and copies
 * incoming lists into it, so callers can reuse theirs. setData replaces entries and the flag
 * together, refreshData replaces only entries, and setCanClick changes only the flag.
 */
package com.melrirex.project628all_tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.widget.LayoutItemAddClass;

import java.util.ArrayList;
import java.util.List;

public class AddClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProgramTypeListBean> programTypeList = new ArrayList<>();
    /**
     * Shared by every row; false until setData or setCanClick sets it.
     */
    private boolean mIsEnable;

    public AddClassAdapter(List<ProgramTypeListBean> list) {
        programTypeList.clear();
        programTypeList.addAll(list);
    }

    public void setData(List<ProgramTypeListBean> list,boolean isEnable) {
        programTypeList.clear();
        programTypeList.addAll(list);
        this.mIsEnable=isEnable;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current enable flag, e.g. after setData(list, true) a later refreshData leaves the
     * rows enabled.
     */
    public void refreshData(List<ProgramTypeListBean> list){
        programTypeList.clear();
        programTypeList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCanClick(boolean isEnable){
        // Does not notify, so rows already on screen keep the old flag until they are bound again.
        this.mIsEnable=isEnable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_class_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (programTypeList == null) return;
        if (programTypeList.size() <= 0) return;
        ProgramTypeListBean bean = programTypeList.get(position);
        if (bean == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mView.setData(bean,mIsEnable);
    }

    @Override
    public int getItemCount() {
        return programTypeList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutItemAddClass mView;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.add_class_view);
        }
    }
}
