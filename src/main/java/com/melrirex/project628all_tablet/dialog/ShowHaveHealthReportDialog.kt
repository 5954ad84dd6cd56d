/*
 * Shows a two-button prompt saying a health report is ready, and marks the related push as read
 * once the prompt appears. The right button fetches the report through the activity-scoped
 * MessageListViewModel. When the report LiveData then emits, the observer posts the response on
 * LiveEventBus, starts MassageReportActivity and closes the prompt. The local requested flag ties
 * the button click to that callback.
 */
package com.melrirex.project628all_tablet.dialog

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageReportActivity
import com.melrirex.project628all_tablet.ui.message.MessageListViewModel
import com.melrirex.project628all_tablet.widget.alertDialog.ShowTitleDialog
import com.melrirex.project628all_tablet.widget.alertDialog.ShowTitleDialogBtOnclick
import com.melrirex.project628all_tablet.widget.alertDialog.ShowTitleDialogBuilder

class ShowHaveHealthReportDialog {
    fun show(context: BaseActivity, id: String, pushId: String) {
        // Only one titled dialog at a time: if one is already up, nothing is shown and the push is
        // not marked read.
        if (ShowTitleDialog.isShowIng) {
            return
        }
        val viewModel = ViewModelProvider(
            context,

            ).get(MessageListViewModel::class.java)
        // The ViewModel is shared with the activity, so its LiveData may already hold an older
        // report, which LiveData hands to a new observer at once; this flag ignores such values
        // until the user asks.
        var requested = false


        /**
         * 查看健康报告的弹窗
         */
        val show = ShowTitleDialogBuilder().title(
            context.getString(
                R.string.have_health_report_title

            )
        )
            .desc(
                context.getString(
                    R.string.have_health_report_desc
                )
            ).isShowLeftBt(true).leftBtStr(
            context.getString(
                R.string.health_report_wait_see
            )
        ).isShowRightBt(true).rightBtStr(
            context.getString(
                R.string.health_report_see_now
            )
        ).RightBtClick(object : ShowTitleDialogBtOnclick {
            override fun onclick(dialog: DialogFragment, view: View) {
                requested = true
                // The prompt stays open here; it is dismissed only when the response arrives.
                viewModel.getHealthServiceReport(context, id)
            }
        }).leftBtClick(object : ShowTitleDialogBtOnclick {
            override fun onclick(dialog: DialogFragment, view: View) {
                dialog.dismiss()
            }
        }).init()
        show.show(
            context.supportFragmentManager, ""

        )
        viewModel.putPushRead(context, pushId)
        viewModel.healthServiceReportResponse.observe(
            context,
            object : Observer<HealthServiceReportResponse> {
                override fun onChanged(t: HealthServiceReportResponse) {
                    if (!requested) {
                        return
                    }
                    // Detached on the first requested report so later emissions do not open the
                    // screen again.
                    viewModel.healthServiceReportResponse.removeObserver(this)
                    LiveEventBus.get("MassageReportActivity_Event",HealthServiceReportResponse::class.java)
                        .post(t)
                    // The Intent carries no extras; the report reaches the new screen only through
                    // the bus key above.
                    context.startActivity(
                        Intent(
                            context,
                            MassageReportActivity::class.java
                        ),
                    )
                    show.dismiss()
                }

            })
    }
}
