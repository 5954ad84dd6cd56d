/*
 * Shows a full-screen dialog over a caller-supplied bitmap and reports two actions through
 * OnZnamClickListener before closing. The constructor builds the whole view, so the controls are
 * ready as soon as the object exists. dismiss recycles the bitmap, so the caller must not draw
 * that bitmap again afterwards.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrirex.project628all_tablet.R;

public class AlertDialogZnam extends Dialog implements View.OnClickListener {

    private OnZnamClickListener mListener;
    /**
     * Background image, held from construction until dismiss recycles it.
     */
    Bitmap bitmap;
    public AlertDialogZnam(Context context, OnZnamClickListener listener,Bitmap bitmap) {
        super(context, R.style.BaseDialog);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_znam);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Back presses and outside touches do not close the dialog; only the controls and the
        // background tap below do.
        setCancelable(false);
        this.mListener = listener;
        this.bitmap = bitmap;

        findViewById(R.id.close_znam).setOnClickListener(this);
        findViewById(R.id.daialog_znam_znam).setOnClickListener(this);
        findViewById(R.id.daialog_znam_zntj).setOnClickListener(this);

        ImageView bgIv = findViewById(R.id.bgIv);
        // Tapping the background image also closes the dialog, without any listener call.
        bgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bgIv.setImageBitmap(bitmap);
    }

    /**
     * Recycles the bitmap after the window is dismissed; any exception from recycling is only
     * printed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            bitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_znam:
                dismiss();
                break;
            // The daialog_znam_znam control reports onZnpgClick and daialog_znam_zntj reports
            // onZntjdClick; the listener is optional, and the dialog closes in both cases.
            case R.id.daialog_znam_znam:
                if (mListener != null) {
                    mListener.onZnpgClick();
                }
                dismiss();
                break;
            case R.id.daialog_znam_zntj:
                if (mListener != null) {
                    mListener.onZntjdClick();
                }
                dismiss();
                break;
        }
    }

    public interface OnZnamClickListener {
        void onZntjdClick();

        void onZnpgClick();
    }
}
