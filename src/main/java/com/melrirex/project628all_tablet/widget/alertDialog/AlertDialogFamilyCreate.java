/*
 * Asks for a family circle name and creates it through FamilyPresenter, with this dialog acting as
 * the presenter's view. OK checks that the name is non-empty and starts the request. The presenter
 * reports back through createSucceed or createFailure, each of which shows a toast and closes the
 * dialog. Success also tells FamilyCirCreateListener. Cancel just closes the dialog.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.user.FamilyPresenter;
import com.melrirex.project628all_tablet.ui.user.IFamilyCreateView;
import com.melrirex.project628all_tablet.util.ToastUtils;

/**
 * 创建亲情圈
 */
public class AlertDialogFamilyCreate extends Dialog implements View.OnClickListener, IFamilyCreateView {

    private Context mContext;
    private EditText mEdt;

    /**
     * Told only on success, so it must be non-null by then.
     */
    private FamilyCirCreateListener mListener;

    public AlertDialogFamilyCreate(Context context, FamilyCirCreateListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.layout_dialog_family_add);
        setCancelable(false);
        // Must run after setContentView so the views exist.
        initView();
    }

    private void initView() {
        mEdt = findViewById(R.id.add_family_edt);
        findViewById(R.id.activity_add_tv_ok).setOnClickListener(this);
        findViewById(R.id.activity_add_tv_cancel).setOnClickListener(this);
    }

    private void doCreate(String cirName){
        // A new presenter is built for each request, with this dialog as its view.
        new FamilyPresenter(mContext, this).createCir(cirName);
    }

    @Override
    public void createSucceed() {
        // The listener is told before the dialog closes.
        mListener.hasCreateCir();
        ToastUtils.showShortToast(mContext, "创建成功");
        dismiss();
    }

    @Override
    public void createFailure(String msg) {
        // Falls back to a default failure text when the returned message is empty.
        ToastUtils.showShortToast(mContext, TextUtils.isEmpty(msg)?"创建失败":msg);
        dismiss();
    }

    @Override
    public void showToast(int stringId) {

    }

    @Override
    public void showToast(String string) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_add_tv_ok:
                // Empty or missing text stops here with a prompt, and the dialog stays open.
                if (mEdt.getText() == null || TextUtils.isEmpty(mEdt.getText().toString())){
                    ToastUtils.showShortToast(mContext, "请输入亲情圈名");
                    return;
                }
                doCreate(mEdt.getText().toString());
                break;
            case R.id.activity_add_tv_cancel:
                dismiss();
                break;
        }
    }

    public interface FamilyCirCreateListener{
        void hasCreateCir();
    }
}
