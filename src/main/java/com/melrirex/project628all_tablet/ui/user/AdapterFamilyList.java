/*
 * Shows family members as avatar tiles plus a trailing entry with id -100 that acts as the add
 * button, and runs an edit mode for deleting members. A long-press on a member starts edit mode,
 * calls onEdit and removes the add entry; finishEdit ends edit mode and appends it again. Taps and
 * delete clicks are passed to the IFamilyView.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.content.Context;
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
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.util.GlideCircleTransform;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterFamilyList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();
    private Context mContext;
    private IFamilyView mIEditView;
    private boolean isEdit;

    /**
     * Unlike refresh, the constructor copies the list without appending the -100 add entry.
     */
    public AdapterFamilyList(Context mContext, List<FamilyCircleBean.UserListBean> list, IFamilyView mIEditView) {
        this.mContext = mContext;
        this.mIEditView = mIEditView;
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Appends the -100 add entry after the members. For example, 3 members give 4 items, with the
     * add entry last.
     */
    public void refresh(List<FamilyCircleBean.UserListBean> list) {
        mList.clear();
        mList.addAll(list);
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(-100);
        mList.add(userListBean);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_family, viewGroup, false));
    }

    /**
     * Removes the last entry, which is the -100 add entry when the list was last set by refresh or
     * finishEdit. On an empty list, get(size - 1) throws IndexOutOfBoundsException.
     */
    private void noticeEdit() {
        Log.e("noticeEdit", "" + mList.size());
        Log.e("noticeEdit111", "" + mList.get(mList.size() - 1).getId());
        mList.remove(mList.size() - 1);
        Log.e("noticeEdit222", "" + mList.size());
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops the first entry equal to bean. If nothing matches, the list stays
     * the same but is still redrawn.
     */
    public void noticeDelete(FamilyCircleBean.UserListBean bean) {
        mList.remove(bean);
        this.notifyDataSetChanged();
    }

    public void finishEdit() {
        isEdit = false;
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(-100);
        mList.add(userListBean);
        this.notifyDataSetChanged();
        Log.e("noticeEdit333", "" + mList.size());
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
        // Delete icons show only in edit mode, and never on the tile whose id equals DataManager's
        // user id.
        viewHolder.ivDelete.setVisibility(isEdit && bean.getId() != DataManager.getInstance().getUId() ? View.VISIBLE : View.GONE);
        if (bean.getId() == -100) {
            viewHolder.mAdd.setVisibility(View.VISIBLE);
            viewHolder.ivItemIcon.setVisibility(View.GONE);
            viewHolder.mTvName.setVisibility(View.GONE);
        } else {
            viewHolder.mAdd.setVisibility(View.GONE);
            viewHolder.ivItemIcon.setVisibility(View.VISIBLE);
            viewHolder.mTvName.setVisibility(View.VISIBLE);
            viewHolder.mTvName.setText(TextUtils.isEmpty(bean.getNickName())?bean.getMobile():bean.getNickName());
            Glide.with(mContext).load(bean.getHeaderPic())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.mipmap.icon_touxiang_user)
                    .into(viewHolder.ivItemIcon);
        }

        // Long-press is wired only when there are at least two entries. After refresh with one
        // member, that means the member plus the add entry; after refresh with no members, only
        // the add entry remains and long-press is not wired.
        if (mList.size() > 1) {
            viewHolder.mView.setOnLongClickListener(v -> {
                if (bean.getId() == -100) {
                    return true;
                }
                // Edit mode starts only once, and further long-presses during editing are ignored.
                // Returning true marks the long-press as handled.
                if (!isEdit) {
                    isEdit = true;
                    mIEditView.onEdit();
                    noticeEdit();
                }
                return true;
            });
        }

        // The edit icon and the doEdit route both compare against ProjectSPUtils' user id, which
        // is read once per bind and captured by the click listener.
        int userId = ProjectSPUtils.getUserId();
        viewHolder.ivEdit.setVisibility(userId == bean.getId() ? View.VISIBLE : View.GONE);
        viewHolder.mView.setOnClickListener(v -> {
            Log.e("Adaptst_Onclid", "" + bean.getId());
            if (bean.getId() == -100) {
                mIEditView.doAdd();
            } else {
                if(userId == bean.getId())
                    mIEditView.doEdit(position, bean);
                else {
                    mIEditView.changeUser(bean);
                }
            }
        });

        // Delete only notifies the IFamilyView; the entry stays in the list until noticeDelete is
        // called.
        viewHolder.ivDelete.setOnClickListener(v -> {
            mIEditView.doDelete(bean);
            Log.e("Adaptst_Onclid", "" + bean.getId());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemIcon;
        private ImageView ivDelete;
        private RelativeLayout mView;
        private ImageView mAdd;
        private TextView mTvName;
        private ImageView ivEdit;

        private ViewHolder(View itemView) {
            super(itemView);
            ivItemIcon = itemView.findViewById(R.id.item_family_head);
            ivDelete = itemView.findViewById(R.id.item_family_delete);
            mView = itemView.findViewById(R.id.item_family_view);
            mAdd = itemView.findViewById(R.id.item_family_add);
            mTvName = itemView.findViewById(R.id.item_family_name);
            ivEdit = itemView.findViewById(R.id.item_family_canEdit);
        }
    }
}
