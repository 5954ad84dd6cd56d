/*
 * Lists program entries in a RecyclerView, each row a LayoutItemAddProgram view given its bean and
 * one enable flag shared by all rows. Incoming lists are copied into the adapter's own list.
 * Unlike the class list adapter, setData here leaves the flag alone and refreshData sets it, so
 * rows stay disabled until refreshData is first called.
 */
package com.melrirex.project628all_tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.widget.LayoutItemAddProgram;

import java.util.ArrayList;
import java.util.List;

public class AddItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProgramListBean> programList = new ArrayList<>();
    /**
     * False by default; only refreshData changes it.
     */
    private boolean mIsEnable;

    public AddItemAdapter(List<ProgramListBean> list) {
        programList.clear();
        programList.addAll(list);
    }

    /**
     * Replaces entries but keeps the current flag, e.g. after refreshData(list, true) the rows
     * stay enabled.
     */
    public void setData(List<ProgramListBean> list) {
        programList.clear();
        programList.addAll(list);
        notifyDataSetChanged();
    }

    public void refreshData(List<ProgramListBean> list,boolean isCanClick){
        programList.clear();
        programList.addAll(list);
        this.mIsEnable=isCanClick;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_item_program, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (programList == null) return;
        if (programList.size() <= 0) return;
        ProgramListBean bean = programList.get(position);
        if (bean == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mView.setData(bean,mIsEnable);
    }

    @Override
    public int getItemCount() {
        // The owned list is only cleared and refilled, never reassigned, so it is never null here.
        return programList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LayoutItemAddProgram mView;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.add_itemt_program);
        }
    }
}
