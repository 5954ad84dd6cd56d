/*
 * Asks the user whether to run device maintenance and marks the related push as read once the
 * prompt is shown. The right button sends the maintenance request through the activity-scoped
 * UserDevicesViewModel. Any value from userDevicesMaintainRet then shows a fixed toast and
 * dismisses the prompt. The caller's dismiss listener is handed to the builder, and is invoked
 * directly when no prompt can be shown.
 */
package com.melrirex.project628all_tablet.dialog

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.ui.message.MessageListViewModel
import com.melrirex.project628all_tablet.ui.message.UserDevicesViewModel
import com.melrirex.project628all_tablet.widget.alertDialog.ShowTitleDialog
import com.melrirex.project628all_tablet.widget.alertDialog.ShowTitleDialogBtOnclick
import com.melrirex.project628all_tablet.widget.alertDialog.ShowTitleDialogBuilder

class ShowUserDevicesMaintainDialog {
    fun show(
        context: AppCompatActivity,
        id: String,
        pushId: String,
        onDismissListener: DialogInterface.OnDismissListener
    ) {
        // Returning here skips marking the push read; onDismissListener is called directly since
        // no dialog is shown.
        if (ShowTitleDialog.isShowIng) {
            // No dialog exists, so null is passed as the DialogInterface.
            onDismissListener.onDismiss(null)
            return
        }
        val viewModel = ViewModelProvider(
            context
        ).get(UserDevicesViewModel::class.java)
        // A second ViewModel from the same activity store, used only to mark the push read.
        val messageViewModel = ViewModelProvider(
            context
        ).get(MessageListViewModel::class.java)

        /**
         * 是否进行设备维护的弹窗
         */
        var show = ShowTitleDialogBuilder().title(
            context.getString(
                R.string.maintain_title

            )
        )
            .desc(
                context.getString(
                    R.string.maintain_desc
                )
            ).isShowLeftBt(true).leftBtStr(
                context.getString(
                    R.string.no
                )
            ).isShowRightBt(true).rightBtStr(
                context.getString(
                    R.string.yes
                )
            ).RightBtClick(object : ShowTitleDialogBtOnclick {
                override fun onclick(dialog: DialogFragment, view: View) {
                    // Does not dismiss; the prompt closes when the maintenance result arrives.
                    viewModel.userDevicesMaintain(context, id)
                }
            }).leftBtClick(object : ShowTitleDialogBtOnclick {
                override fun onclick(dialog: DialogFragment, view: View) {
                    dialog.dismiss()
                }
            })
            .dismissListener(onDismissListener)
            .init()

        show.show(
            context.supportFragmentManager, ""

        )
        // Runs right after the prompt is shown, whatever the user later picks.
        messageViewModel.putPushRead(context, pushId)
        viewModel.userDevicesMaintainRet.observe(
            context,
            object : Observer<String> {
                // The returned string itself is ignored; every emission shows the same toast text.
                override fun onChanged(t: String) {
                    ToastUtils.showShort(
                        context.getString(
                            R.string.maintain_yes_tips
                        )
                    )

                    show.dismiss()
                }

            })
    }
}
