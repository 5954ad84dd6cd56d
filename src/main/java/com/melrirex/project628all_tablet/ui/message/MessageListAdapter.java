/*
 * Binds push-message records to rows of a load-more list. Each row, inflated from one item layout,
 * shows the push title, the creation time formatted as year.month.day hour:minute, and an
 * indicator that appears only for records whose status is 0. Implementing LoadMoreModule lets the
 * list library attach paging at the end of the list.
 */
package com.melrirex.project628all_tablet.ui.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ServicePushResponse;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.util.TimeUtil;

public class MessageListAdapter extends BaseQuickAdapter<ServicePushResponse.ListBean, BaseViewHolder> implements LoadMoreModule {


    public MessageListAdapter() {
        super(R.layout.item_activity_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePushResponse.ListBean item) {
        helper.setText(R.id.messageTv, StringPrintUtilsKt.printNoNull(item.getPushTitle()));
        helper.setText(R.id.timeTv, new TimeUtil(helper.itemView.getContext()).getTimeByTimeMillis(item.getCreateTime(), "yyyy.MM.dd HH:mm"));
        helper.setVisible(R.id.statusView, item.getStatus() == 0);
    }

}
