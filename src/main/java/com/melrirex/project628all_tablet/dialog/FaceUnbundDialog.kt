/*
 * Confirmation dialog for deleting all stored faces. Tapping tv_jiechu asks the ViewModel to
 * delete. Its loadState LiveData then drives the host activity's loading indicator and the toasts.
 * A non-null delFacesAllData result broadcasts CHANGE_FACE_INFO on LiveEventBus and closes the
 * dialog. The close button only dismisses, and the dialog cannot be cancelled in any other way.
 */
package com.melrirex.project628all_tablet.dialog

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
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.ui.base.BaseActivity

class FaceUnbundDialog: DialogFragment() {

    /**
     * Must be assigned before the view is created, because the observers below use it to show
     * and cancel loading.
     */
    lateinit var baseActivity : BaseActivity
    private lateinit var rootView: View

    /**
     * Assigned in onCreateView, so it is usable only after the view exists.
     */
    lateinit var viewModel : FaceUnbundDialogViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val metrics = DisplayMetrics().also {
            activity?.windowManager?.defaultDisplay?.getMetrics(it)
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog!!.window?.setDimAmount(0f);
        val lp = dialog!!.window?.attributes
        lp!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER

        dialog!!.window?.attributes = lp
        dialog!!.setCancelable(false);
        dialog!!.setCanceledOnTouchOutside(false);

        // Scoping the ViewModel to this fragment keeps an in-flight delete and its LiveData across
        // recreation of the dialog.
        viewModel = ViewModelProvider(this ).get(FaceUnbundDialogViewModel::class.java)

        // Observed with the view lifecycle as owner, so the observer is removed when the dialog's
        // view is destroyed.
        viewModel.delFacesAllData.observe(viewLifecycleOwner,
            Observer {
                // Only a non-null result counts as completion, so a null value neither notifies
                // listeners nor closes the dialog.
                if (it != null){
                    // Listeners on the CHANGE_FACE_INFO key are told that face data changed, so
                    // they can refresh before the dialog goes away.
                    LiveEventBus.get<Any>("CHANGE_FACE_INFO").post("CHANGE_FACE_INFO")
                    dismiss()
                }
            }
        )

        // Loading shows the indicator. Fail and Success both cancel it, with Fail showing the
        // server or error message and Success showing a fixed string.
        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            if (it is LoadState.Loading){
                baseActivity.showLoading()
            }else if (it is LoadState.Fail){
                baseActivity.cancelLoading()
                ToastUtils.showShort(it.msg)
            }else if (it is LoadState.Success){
                baseActivity.cancelLoading()
                ToastUtils.showShort(getString(R.string.delete_success))
            }
        })

        rootView = LayoutInflater.from(context).inflate(
            R.layout.dialog_fragment_face_unbind, null
        )

        initUI(rootView)

        return rootView
    }

    private fun initUI(view: View?) {
        view!!.findViewById<TextView>(R.id.tv_jiechu).setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View) {
                // The ViewModel receives the fragment's context. The call runs only from a click,
                // when the fragment is attached.
                viewModel.delFacesAll(context!!)
            }
        })
        view.findViewById<ImageView>(R.id.closeBt).setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }
}
