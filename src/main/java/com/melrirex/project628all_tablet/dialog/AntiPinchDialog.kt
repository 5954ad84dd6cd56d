/*
 * Shows a modal dialog while the armchair reports a leg anti-pinch condition. The dialog listens
 * to armchair state through a BleHelper callback and closes itself once both leg anti-pinch values
 * in MassageArmchair read zero. Its button sends command "86" through the host BaseActivity, so
 * setBaseActivity must be called before the user can tap it. The shared companion flag is reset on
 * every dismissal.
 */
package com.melrirex.project628all_tablet.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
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
import com.blankj.utilcode.util.LogUtils
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.ble.BleArmchairCallback
import com.melrirex.project628all_tablet.ble.BleHelper
import com.melrirex.project628all_tablet.ble.MassageArmchair
import com.melrirex.project628all_tablet.ui.base.BaseActivity

class AntiPinchDialog: DialogFragment() {

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances. onDismiss always sets it back
         * to false.
         */
        var isShowAntiPinchDialog : Boolean = false
    }

    /**
     * The button handler force-unwraps this field, so a tap before setBaseActivity throws.
     */
    private var baseActivity : BaseActivity?= null

    private lateinit var rootView: View

    /**
     * Kept in a field so onDestroyView can unregister the same instance.
     */
    private var bleCallback: BleArmchairCallback? = null

    fun setBaseActivity(activity: BaseActivity) {
        baseActivity = activity
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtils.e("AntiPinchDialog onDismiss")
        isShowAntiPinchDialog = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val metrics = DisplayMetrics().also {
            activity?.windowManager?.defaultDisplay?.getMetrics(it)
        }
        // The window feature is requested before the layout view is returned, which is when this
        // must happen.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog!!.window?.setDimAmount(0f);
        val lp = dialog!!.window?.attributes
        lp!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER

        dialog!!.window?.attributes = lp
        // The dialog cannot be cancelled by back press or an outside touch. It closes only when
        // the callback sees both flags cleared.
        dialog!!.setCancelable(false);
        dialog!!.setCanceledOnTouchOutside(false);

        rootView = LayoutInflater.from(context).inflate(
            R.layout.dialog_fragment_anti_pinch, null
        )

        initUI(rootView)

        // Close automatically once the leg anti-pinch flags are cleared
        bleCallback = object :
            BleArmchairCallback {
            override fun armchairStateChange() {
                // Any exception here, for example from dismiss when the fragment state forbids it,
                // is caught and printed so the BLE dispatch continues.
                try {
                    if (MassageArmchair.getInstance().antiPinchSmallLegOutIn == 0
                        && MassageArmchair.getInstance().antiPinchSmallLegUpDown == 0) {
                        dismiss()
                        // Unregistering right after dismiss stops later state updates from calling
                        // dismiss again.
                        BleHelper.getInstance(activity as Activity).unRegisterBleDataCallback(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Registration happens on each view creation, and onDestroyView undoes it.
        BleHelper.getInstance(activity as Activity).registerBleDataCallback(bleCallback!!)
        return rootView
    }


    override fun onDestroyView() {
        // Unregisters on teardown whether or not the flags ever cleared, then nulls the field so
        // it is not unregistered twice.
        bleCallback?.let { BleHelper.getInstance(activity as Activity).unRegisterBleDataCallback(it) }
        bleCallback = null
        super.onDestroyView()
    }

    private fun initUI(view: View?) {
        view!!.findViewById<TextView>(R.id.tv_jiechu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                baseActivity!!.sendCommand("86");
            }
        })
    }
}
