/*
 * Shows an untitled, non-cancelable dialog whose content text reports link taps by index and which
 * has agree and exit buttons. The constructor builds the view and routes index taps to
 * WebViewActivity. Callers attach their own agree and exit handlers through the two setters.
 */
package com.melrirex.project628all_tablet.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.ui.setting.WebViewActivity

class PrivacyPolicyDialog(context: Context) : Dialog(context) {
    init {
        val window = window
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(0))
        // Back presses and outside taps do nothing, so the dialog closes only through what the
        // agree or exit listeners do.
        setCancelable(false)
        setContentView(R.layout.dialog_privacy_pokicy)
        val tvContent = findViewById<AutoLinkStyleTextView>(R.id.tv_content)
        tvContent.setOnClickCallBack(object : AutoLinkStyleTextView.ClickCallBack {
            override fun onClick(index: Int) {
                // Index 0 opens WebViewActivity with the title resource title_license_service and
                // type 1. Index 1 passes title_privacy_guidelines and type 2. Any other index does
                // nothing.
                when (index) {
                    0 -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("WEB_KEY_TITLE", R.string.title_license_service)
                        bundle.putInt("WEB_KEY_TYPE", 1)
                        it.putExtras(bundle)
                        context.startActivity(it)
                    }

                    1 -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("WEB_KEY_TITLE", R.string.title_privacy_guidelines)
                        bundle.putInt("WEB_KEY_TYPE", 2)
                        it.putExtras(bundle)
                        context.startActivity(it)
                    }
                }
            }
        })
    }

    /**
     * Each call replaces the earlier listener on the agree view. The same holds for the exit
     * setter below.
     */
    fun setOnAgreeClickListener(listener: View.OnClickListener) {
        val tvAgree = findViewById<TextView>(R.id.tv_select_sure)
        tvAgree.setOnClickListener(listener)
    }

    fun setOnExitClickListener(listener: View.OnClickListener) {
        val tvExit = findViewById<TextView>(R.id.tv_select_cancel)
        tvExit.setOnClickListener(listener)
    }
}
