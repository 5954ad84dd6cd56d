/*
 * Builds a non-cancelable dialog holding an optional title and message, a container for extra
 * views and a row of equal-width buttons. Every button reports its position to one listener.
 * Cancel reports CANCELPOSITION, refresh reports REFRESHPOSITION, and the destructive then other
 * buttons get 0, 1, 2 in that order. A click does not close the dialog; the listener receives this
 * AlertView and calls dismiss.
 */
package com.melrirex.project628all_tablet.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带“刷新”按钮的提示框，用于蓝牙设备列表
 */
public class AlertView {

    /**
     * Negative so they never clash with the zero-based button positions.
     */
    public static final int CANCELPOSITION = -1;
    public static final int REFRESHPOSITION = -2;

    public enum Style {
        Alert
    }

    private final Dialog dialog;
    private final LinearLayout extContainer;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, String refresh, OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        if (title != null) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(20);
            tvTitle.setGravity(Gravity.CENTER);
            root.addView(tvTitle);
        }
        if (msg != null) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            root.addView(tvMsg);
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(extContainer);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);
        if (cancel != null) {
            addButton(buttons, cancel, CANCELPOSITION, onItemClickListener);
        }
        if (refresh != null) {
            addButton(buttons, refresh, REFRESHPOSITION, onItemClickListener);
        }
        // Numbering runs on across both arrays: destructive {"A"} and others {"B","C"} give 0, 1
        // and 2.
        int position = 0;
        for (String[] texts : new String[][]{destructive, others}) {
            if (texts != null) {
                for (String text : texts) {
                    addButton(buttons, text, position++, onItemClickListener);
                }
            }
        }
        dialog.setContentView(root);
        // The back key and outside taps cannot close it, so only dismiss does.
        dialog.setCancelable(false);
    }

    private void addButton(LinearLayout parent, String text, int position, OnItemClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, position);
            }
        });
        // Zero width with weight 1 gives every button an equal share of the row.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public AlertView addExtView(View extView) {
        extContainer.addView(extView);
        return this;
    }

    public void show() {
        // The check stops show from being called again on a dialog that is already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
