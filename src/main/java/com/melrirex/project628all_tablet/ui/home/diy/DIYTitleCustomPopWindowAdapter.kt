/*
 * Binds each entry to one row of the popup list. An entry with an empty title shows a fixed string
 * resource and no delete view. Any other entry shows its title and a delete view. Each entry's
 * selection flag is copied to the row root.
 */
package com.melrirex.project628all_tablet.ui.home.diy

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.util.isEmptyStr
import com.melrirex.project628all_tablet.util.printNoNull

class DIYTitleCustomPopWindowAdapter (beans:ArrayList<DIYTitleCustomPopWindowBean>):BaseQuickAdapter<DIYTitleCustomPopWindowBean,BaseViewHolder>
    (R.layout.diy_title_custom_popwindow_item,beans){

    init {
        // Registered before the rows are made: without it, delete taps never reach the child click listener.
        addChildClickViewIds(R.id.delTv)
    }

    override fun convert(holder: BaseViewHolder, item: DIYTitleCustomPopWindowBean) {
        // A row with no title hides its delete view, so it can only be selected and never deleted.
        if (item.title.isEmptyStr()){
            holder.setVisible(R.id.delTv,false)
            holder.setText(R.id.titleTv,holder.itemView.context.getString(R.string.diy_program_add_title))
        }else{
            holder.setVisible(R.id.delTv,true)
            holder.setText(R.id.titleTv,item.title.printNoNull())
        }
        // This is set on every bind, to true or false, so a recycled row never keeps the last
        // row's selection.
        holder.getView<View>(R.id.itemRootView).isSelected = item.isSelect
    }


}
