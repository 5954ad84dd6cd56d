/*
 * Shows user accounts in a RecyclerView, one name per row, and reports taps on a name to a
 * registered listener. setData swaps in the list and redraws the rows. onBindViewHolder picks each
 * row's label and wires its click. The click handler reads the listener field when tapped, so
 * setListener can be called before or after rows are bound.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<UserBean> userBeanList = new ArrayList<>();
    private OnItemClickListener listener;

    public AccountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<UserBean> userBeanList) {
        // Keeps the caller's list itself, not a copy, so later edits to it show only after another
        // notify; null is accepted and gives zero rows.
        this.userBeanList = userBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_account, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (userBeanList == null) return;
        if (userBeanList.size() <= 0) return;
        final UserBean userBean = userBeanList.get(position);
        if (userBean == null) return;
        final ViewHolder viewHolder = (ViewHolder) holder;
        //处理数据
        String nickName = userBean.getNickName();
        // Falls back to the user name when isEmptyStr reports the nickname empty, e.g. nickname ""
        // with user name "u01" shows "u01".
        viewHolder.tvUserName.setText(StringPrintUtilsKt.isEmptyStr(nickName) ? userBean.getUserName() : nickName);
        // The position is captured at bind time, so the callback gets the row index from the last
        // bind together with that row's bean.
        viewHolder.tvUserName.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, userBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, which also keeps onBindViewHolder
        // from running on an empty list.
        if (userBeanList == null)
            return 0;
        if (userBeanList.size() > 0) {
            return userBeanList.size();
        }
        return 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //点击事件监听
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param position
         * @param userBean
         */
        void onItemClick(int position, UserBean userBean);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;

        private ViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
        }
    }
}
