/*
 * Displays a centered, wrap-content dialog fragment with a title, a description and up to two
 * buttons, all filled from a ShowTitleDialogBuilder. onCreateView styles the window and inflates
 * the layout, and initUI copies the builder's texts, visibility and callbacks into it.
 * onDestroyView clears the shared isShowIng flag and passes the dismissal to the builder's
 * listener.
 */
package com.melrirex.project628all_tablet.widget.alertDialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melrirex.project628all_tablet.R

class ShowTitleDialog(val builder: ShowTitleDialogBuilder = ShowTitleDialogBuilder()) : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A copy that the system recreates has an empty builder (no texts, no clicks), so it closes.
        if (savedInstanceState != null) dismiss()
        val dm = DisplayMetrics()
        activity?.let {
            it.windowManager?.let {
                it.defaultDisplay?.let {
                    it.getMetrics(dm)
                }
            }
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置背景色值透明
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window?.decorView?.setBackgroundColor(0)
        // With the transparent backgrounds above, a dim amount of 0 leaves the screen behind the
        // dialog unshaded.
        dialog!!.window?.setDimAmount(0f)
        // The attributes are read, edited and then assigned back below, and that assignment
        // applies the new size and gravity.
        val params = dialog!!.window?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.CENTER
        dialog!!.window?.attributes = params
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_yes_or_no_title, null)

        initUI(contentView)
        return contentView
    }

    override fun onDestroyView() {
        // The dialog is captured before super, which dismisses it, so the listener still receives
        // the instance that was shown.
        val shownDialog = dialog
        super.onDestroyView()
        isShowIng = false
        builder.dismissListener?.let {
            it.onDismiss(shownDialog)
        }
    }

    private fun initUI(contentView: View) {
        val title = contentView.findViewById<TextView>(R.id.titleTv)
        val desc = contentView.findViewById<TextView>(R.id.descTv)
        val yes = contentView.findViewById<TextView>(R.id.tv_right)
        val no = contentView.findViewById<TextView>(R.id.tv_left)
        title.text = builder.title
        desc.text = builder.desc
        yes.text = builder.yesStr
        no.text = builder.noStr
        // With the builder defaults both buttons are GONE. A button appears only when its isShow
        // flag was set to true.
        yes.visibility = if (builder.isShowYes) View.VISIBLE else View.GONE
        no.visibility = if (builder.isShowNo) View.VISIBLE else View.GONE
        // A click does not close the dialog. The builder's callback receives this fragment and the
        // clicked view and must dismiss it itself. If no callback is set, the click is ignored.
        yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.let { it1 ->
                    builder.yesClick?.let {
                        it.onclick(this@ShowTitleDialog, it1)
                    }
                }
            }
        })
        no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.let { it1 ->
                    builder.noClick?.let {
                        it.onclick(this@ShowTitleDialog, it1)
                    }
                }
            }
        })
    }

    companion object {
        /**
         * The flag is shared by every instance, and onDestroyView resets it to false.
         */
        var isShowIng = false
    }
}
