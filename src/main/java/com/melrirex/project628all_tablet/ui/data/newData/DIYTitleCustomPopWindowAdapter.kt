/*
 * Binds one popup row per MassageHealthReportPopWindowBean. It shows the title followed by the
 * year unit string and marks the row's root view selected when isSelect is true. delTv is
 * registered as a child-click view, so its taps go to child-click listeners rather than the item
 * click.
 */
package com.melrirex.project628all_tablet.ui.data.newData

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.util.printNoNull

class DIYTitleCustomPopWindowAdapter(beans: ArrayList<MassageHealthReportPopWindowBean>) :
    BaseQuickAdapter<MassageHealthReportPopWindowBean, BaseViewHolder>(
        R.layout.massage_health_report_custom_popwindow_item, beans
    ) {

    override fun convert(holder: BaseViewHolder, item: MassageHealthReportPopWindowBean) {
        holder.setText(R.id.textView, "${printNoNull(item.title)}${holder.itemView.context.resources.getString(R.string.birthday_unit_year)}")
        holder.getView<View>(R.id.itemRootView).isSelected = item.isSelect
        addChildClickViewIds(
            R.id.delTv
        )
    }

}
