/*
 * Binds each health-tip entry to one row of item_health_tips, putting the title in the text view
 * and loading the entry's image URL into the image view. BaseQuickAdapter inflates the row layout
 * and calls convert for each bound item, and LoadMoreModule enables the library's load-more
 * paging.
 */
package com.melrirex.project628all_tablet.ui.data.healthtips;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.HealthKnowledgeResponse;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;

public class HealthTipsListAdapter extends BaseQuickAdapter<HealthKnowledgeResponse.ListBean, BaseViewHolder> implements LoadMoreModule {


    public HealthTipsListAdapter() {
        super(R.layout.item_health_tips);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HealthKnowledgeResponse.ListBean item) {
        holder.setText(R.id.itemHealthTipsTv, StringPrintUtilsKt.printNoNull(item.getTitle()));
        // The row's own context is used for loading, and ic_avatar_default is passed as the
        // default image for the ImageView.
        GlideImageLoadUtils.displayImage(holder.itemView.getContext(), item.getImgUrl(), (ImageView) holder.getView(R.id.itemHealthTipsIv), R.mipmap.ic_avatar_default);
    }
}
