/*
 * Attached popup that lists year choices. The owner fills beans and windowWidth before the popup
 * is created, and onCreate builds the list from them. Tapping a row sends its position to
 * callBack.selectIndex and then closes the popup.
 */
package com.melrirex.project628all_tablet.ui.data.newData

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.melrirex.project628all_tablet.R

class MassageHealthReportPopWindow(context: Context, var callBack: MassageHealthReportPopWindowCallBack) : AttachPopupView(context) {
    var beans: ArrayList<MassageHealthReportPopWindowBean> = arrayListOf()
    lateinit var recyclerView: RecyclerView
    override fun getImplLayoutId() = R.layout.diy_title_custom_popwindow
    /**
     * Width applied to the list; it is read only in onCreate, so it must be set before the popup
     * is first shown.
     */
    var windowWidth = 0
    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.showRv)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter uses this same beans list, so entries added before onCreate appear without
        // copying.
        val adapter1 = DIYTitleCustomPopWindowAdapter(beans)
        adapter1.setOnItemClickListener { _, _, i ->
            callBack.selectIndex(i)
            dismiss()
        }
        recyclerView.adapter = adapter1
        (recyclerView.layoutParams as LinearLayout.LayoutParams).apply {
            // The cast requires showRv to sit directly in a LinearLayout in the popup layout; any
            // other parent type throws ClassCastException.
            width = windowWidth
            recyclerView.layoutParams = this
        }

    }

}
