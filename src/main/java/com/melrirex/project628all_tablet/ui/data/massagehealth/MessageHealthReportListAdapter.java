/*
 * Shows each pushed health service report as one row in item_activity_message_health_report, with
 * its push title and its formatted creation time. The adapter also supports the library's
 * load-more paging.
 */
package com.melrirex.project628all_tablet.ui.data.massagehealth;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.HealthServiceReportListResponse;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.util.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class MessageHealthReportListAdapter extends BaseQuickAdapter<HealthServiceReportListResponse, BaseViewHolder> implements LoadMoreModule {


    public MessageHealthReportListAdapter() {
        super(R.layout.item_activity_message_health_report);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, HealthServiceReportListResponse item) {
        helper.setText(R.id.titleTv, StringPrintUtilsKt.printNoNull(item.getPushTitle()));
        // A new TimeUtil is built from the row's context on every bind. It formats createTime with
        // the pattern yyyy.MM.dd HH:mm, which gives year, month and day joined by dots, then hours
        // and minutes.
        TimeUtil timeUtil = new TimeUtil(helper.itemView.getContext());
        helper.setText(R.id.timeTv, timeUtil.getTimeByTimeMillis(item.getCreateTime(),"yyyy.MM.dd HH:mm"));
    }

}
