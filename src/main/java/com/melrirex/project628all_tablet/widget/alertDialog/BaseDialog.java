/*
 * Dialog base that can show and hide one loading-spinner dialog, which is created on the first
 * showLoading call and reused after that.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;

import com.melrirex.project628all_tablet.R;

public class BaseDialog extends Dialog {

    public Context mContext;
    /**
     * Null until the first showLoading call, so cancelLoading does nothing before then.
     */
    private Dialog loadingDialog;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext, R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
