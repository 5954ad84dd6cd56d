/*
 * Fills each row of item_activity_message_health_report_acupoint with the acupoint text of one
 * entry from a health service report. The text is trimmed before it is shown, and the adapter
 * supports the library's load-more paging.
 */
package com.melrirex.project628all_tablet.ui.data.massagehealth;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;

public class MessageHealthReportAcupointAdapter extends BaseQuickAdapter<HealthServiceReportResponse.AcupointListBean, BaseViewHolder> implements LoadMoreModule {


    public MessageHealthReportAcupointAdapter() {
        super(R.layout.item_activity_message_health_report_acupoint);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HealthServiceReportResponse.AcupointListBean item) {
       // trim strips surrounding whitespace before the end check, so "  Hegu " becomes "Hegu".
       String str =  StringPrintUtilsKt.printNoNull(item.getAcupointContent()).trim();
        // 去除末尾的换行符
        holder.setText(R.id.acupointTv, str.endsWith("\n")  ? str.substring(0,str.length() -1) : str);
    }
}
