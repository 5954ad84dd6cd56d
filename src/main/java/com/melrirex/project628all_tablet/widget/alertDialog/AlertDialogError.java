/*
 * Shows a non-cancelable error notice whose text is the problem_num string followed by the given
 * error code, and only its OK button closes it.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;

public class AlertDialogError extends Dialog {

    private String mErrorCode;

    public AlertDialogError(Context context, String errorCode) {
        super(context);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_error_notice);
        // The back key and outside taps do not close it.
        setCancelable(false);
        mErrorCode = errorCode;
        // This must follow setContentView, since it looks up views in that layout and needs
        // mErrorCode already set.
        initView();
    }

    private void initView() {
        findViewById(R.id.dialog_error_tv_ok).setOnClickListener(view -> {
            // 确定
            dismiss();
        });
        ((TextView) findViewById(R.id.dialog_error_tv_notice)).setText(getContext().getResources().getString(R.string.problem_num) + mErrorCode);
    }
}
