/*
 * Shows family members as circular avatars with names, and tapping a member opens DataActivity2
 * for that member's id. The adapter binds every row from its own copy of the members, which the
 * constructor fills and refresh replaces.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.ui.data.newData.DataActivity2;
import com.melrirex.project628all_tablet.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterFamilyDataList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The given list is copied, so later changes to it do not show until refresh is called. A null
     * list makes addAll throw a NullPointerException.
     */
    public AdapterFamilyDataList(Context mContext, List<FamilyCircleBean.UserListBean> list) {
        this.mContext = mContext;
        mList.clear();
        mList.addAll(list);
    }

    public void refresh(List<FamilyCircleBean.UserListBean> list) {
        mList.clear();
        mList.addAll(list);
        // Every row is redrawn, because the whole list may have changed.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_family, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList == null) {
            return;
        }
        if (mList.size() <= 0) {
            return;
        }
        FamilyCircleBean.UserListBean bean = mList.get(position);
        if (bean == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ivItemIcon.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for a null or zero-length nickname, and in either case the
        // mobile number is shown instead.
        viewHolder.mTvName.setText(TextUtils.isEmpty(bean.getNickName()) ? bean.getMobile() : bean.getNickName());
        String headerPic = bean.getHeaderPic();
        // DiskCacheStrategy.ALL keeps both the original and the circle-cropped avatar on disk. The
        // default avatar is shown while loading and when the load fails.
        Glide.with(mContext).load(headerPic)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.ic_avatar_default)
                .into(viewHolder.ivItemIcon);

        // The listener captures this row's bean, so each bind replaces a recycled row's listener
        // with one for the member now shown.
        viewHolder.mView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DataActivity2.class);
            intent.putExtra("userId", bean.getId());
            mContext.startActivity(intent);

            Log.e("Adaptst_Onclid", "" + bean.getId());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemIcon;
        private RelativeLayout mView;
        private TextView mTvName;

        private ViewHolder(View itemView) {
            super(itemView);
            ivItemIcon = itemView.findViewById(R.id.item_family_head);
            mView = itemView.findViewById(R.id.item_family_view);
            mTvName = itemView.findViewById(R.id.item_family_name);
        }
    }
}
