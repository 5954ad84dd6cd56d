/*
 * Shows a list of title entries in a popup anchored to another view. Tapping a row passes its
 * entry to selectFun and closes the popup. Tapping a row's delete view passes the entry to delFun
 * and removes that row, but the popup stays open. Both beans and windowWidth are read only in
 * onCreate, so set them before the popup is first created.
 */
package com.melrirex.project628all_tablet.ui.home.diy

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.AttachPopupView
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.util.DensityUtil

@SuppressLint("ViewConstructor")
class DIYTitleCustomPopWindow(
    context: Context,
    var selectFun: (DIYTitleCustomPopWindowBean) -> Unit,
    var delFun: (DIYTitleCustomPopWindowBean) -> Unit

) : AttachPopupView(context) {

    /**
     * Used in onCreate as the list width in pixels, because the dip2px result is subtracted from
     * it there.
     */
    var windowWidth = 0
    lateinit var recyclerView: RecyclerView
    var beans = ArrayList<DIYTitleCustomPopWindowBean>()
    override fun getImplLayoutId(): Int {
        return R.layout.diy_title_custom_popwindow
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.showRv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is built from the beans list, so anything added to beans after this point is
        // not bound by this call.
        val adapter = DIYTitleCustomPopWindowAdapter(beans)
        adapter.setOnItemClickListener { _, _, position ->
            selectFun(adapter.data[position])
            dismiss()
        }
        // Deleting calls delFun before the row is removed, so the callback still gets the bean
        // while the position is valid.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.delTv -> {
                    val bean = adapter.data[position]
                    delFun(bean)
                    adapter.removeAt(position)
                }
            }
        }
        recyclerView.adapter = adapter
        // The cast below only works when the RecyclerView's parent in the layout is a
        // LinearLayout; any other parent throws ClassCastException.
        val layoutParams = recyclerView.layoutParams
        val linearParams = layoutParams as LinearLayout.LayoutParams // 取控件recyclerView当前的布局参数
        linearParams.width = windowWidth - DensityUtil.dip2px(context, 20f)

        linearParams.width = windowWidth

        recyclerView.layoutParams = linearParams // 使设置好的布局参数应用到控件recyclerView
    }

}
