/*
 * Lists previously used accounts by user name, with a delete icon on each row. A tap on the name
 * and a tap on the icon go to separate listener methods, each with the row's position and
 * UserBean. removeData takes a bean out of the current list and rebinds every row.
 */
package com.melrirex.project628all_tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号适配器
 */
public class HistoryAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Starts empty so removeData and getItemCount work before setData; setData keeps the caller's
     * list itself, so removeData changes that same list.
     */
    private List<UserBean> userBeanList = new ArrayList<>();

    public HistoryAccountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<UserBean> userBeanList) {
        this.userBeanList = userBeanList;
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) matches with equals and drops only the first match; if none matches, the
     * list is unchanged but every row is still rebound.
     */
    public void removeData(UserBean userBean) {
        userBeanList.remove(userBean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (userBeanList == null) return;
        if (userBeanList.size() <= 0) return;
        final UserBean userBean = userBeanList.get(position);
        if (userBean == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        TextView tvAccount = viewHolder.tvHistoryAccount;
        tvAccount.setText(userBean.getUserName());
        // Only the name text takes the select click, not the whole row.
        tvAccount.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, userBean);
            }
        });
        // The icon only reports the tap; the bean stays in the list unless removeData is called.
        viewHolder.ivHistoryAccount.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeleteClick(position, userBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (userBeanList == null) {
            return 0;
        }
        if (userBeanList.size() <= 0) {
            return 0;
        }
        return userBeanList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHistoryAccount;
        private ImageView ivHistoryAccount;


        private ViewHolder(View itemView) {
            super(itemView);
            tvHistoryAccount = itemView.findViewById(R.id.tv_history_account);
            ivHistoryAccount = itemView.findViewById(R.id.iv_history_account);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, UserBean userBean);

        void onDeleteClick(int position, UserBean userBean);
    }
}
