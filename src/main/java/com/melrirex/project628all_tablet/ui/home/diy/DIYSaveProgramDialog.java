/*
 * Small centered dialog that asks for a name. On save, it hands the dialog and the name to a
 * callback. The dialog does not close itself after a save, so the callback decides when to dismiss
 * it. An empty name shows a toast and keeps the dialog open. Close dismisses it without calling
 * back.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

public class DIYSaveProgramDialog extends DialogFragment {
    /**
     * Must be set before the save button is pressed; save calls it without a null check.
     */
    DIYSaveProgramDialogSaveCallback callback;

    public void setCallback(DIYSaveProgramDialogSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // A dim amount of 0 leaves the content behind the dialog unshaded.
        getDialog().getWindow().setDimAmount(0);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度
        // The final window size is 400 by 240 dp converted to pixels, replacing the two values set
        // just above.
        params.width = (int) DensityUtil.dip2px(getContext(),400);//达到的宽度
        params.height = (int) DensityUtil.dip2px(getContext(),240);//达到的高度
        params.gravity = Gravity.CENTER; //设置对话框居中
        getDialog().getWindow().setAttributes(params);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_diy_save_program,null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        EditText editText = view.findViewById(R.id.editName);
        //保存
        view.findViewById(R.id.saveBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString();
                // Only empty text is rejected; no trim is done, so a name of spaces passes
                // through.
                if (s.length() <= 0){
                    ToastUtils.showShort(R.string.null_device_name);
                    return;
                }
                // The dialog is passed along so the callback can dismiss it after storing the
                // name.
                callback.save(DIYSaveProgramDialog.this,s);
            }
        });
        //关闭
        view.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
