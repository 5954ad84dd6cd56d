/*
 * Binds each family account to a cell in ReLoginDialog's list. A normal account gets a round
 * avatar from its picture and a visible label; the entry with ID -100 gets the add icon instead,
 * with the label hidden.
 */
package com.melrirex.project628all_tablet.ui.home;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;

import java.util.List;

public class ReLoginDialogAdapter extends BaseQuickAdapter<FamilyCircleBean.UserListBean, BaseViewHolder> {

    public ReLoginDialogAdapter(List<FamilyCircleBean.UserListBean> data) {
        super(R.layout.item_relogin_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyCircleBean.UserListBean item) {
        if (item.getId() != -100) {
            GlideImageLoadUtils.displayRoundImage(getContext(),
                    item.getHeaderPic(),
                    (ImageView) helper.getView(R.id.iv));
            helper.setVisible(R.id.tv, true);
        } else {
            helper.setVisible(R.id.tv, false);
            GlideImageLoadUtils.displayRoundImage(getContext(),
                    R.mipmap.ic_home_tianjia_normal,
                    (ImageView) helper.getView(R.id.iv));

        }
        // The label prefers the nickname and falls back to the mobile number when the nickname is
        // empty. It is set even on the add entry's cell, where the label is hidden.
        helper.setText(R.id.tv, StringPrintUtilsKt.printNoNull(TextUtils.isEmpty(item.getNickName()) ? item.getMobile() : item.getNickName()));
    }
}
