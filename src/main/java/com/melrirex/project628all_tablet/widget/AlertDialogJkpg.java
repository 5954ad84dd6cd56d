/*
 * A full-screen dialog with a close button and two choice buttons. Any of the three clicks
 * dismisses it, and the two choices first call the matching listener method.
 */
package com.melrirex.project628all_tablet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrirex.project628all_tablet.R;

/**
 * 健康评估入口：健康评估（jkpg）或体态检测（ttjc）
 */
public class AlertDialogJkpg extends Dialog implements View.OnClickListener {

    private final OnJkpgClickListener mListener;

    public AlertDialogJkpg(Context context, OnJkpgClickListener listener) {
        super(context, R.style.BaseDialog);
        Window window = getWindow();
        if (window != null) {
            // The title feature must be removed before setContentView, or requestFeature throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_jkpg);
        // The window is stretched to match the parent in both directions after the content is set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        this.mListener = listener;
        findViewById(R.id.close_jkpg).setOnClickListener(this);
        findViewById(R.id.dialog_jkpg_jkpg).setOnClickListener(this);
        findViewById(R.id.dialog_jkpg_ttjc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button matches neither id, so it only dismisses. A null listener still lets
        // every button dismiss.
        if (mListener != null) {
            if (v.getId() == R.id.dialog_jkpg_jkpg) {
                mListener.onJkpgClick();
            } else if (v.getId() == R.id.dialog_jkpg_ttjc) {
                mListener.onTtjcClick();
            }
        }
        dismiss();
    }

    public interface OnJkpgClickListener {
        void onJkpgClick();

        void onTtjcClick();
    }
}
