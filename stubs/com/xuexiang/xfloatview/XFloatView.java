// Stand-in for XFloatView (com.xuexiang.xfloatview), which no registry here serves.
package com.xuexiang.xfloatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A floating window: the layout from getLayoutId() is added straight to the WindowManager with the
 * window params the subclass sets. When canMoveOrTouch() it can be dragged; when isAdsorbView() it then
 * snaps to the nearer side of the screen.
 */
public abstract class XFloatView {
    private final Context context;
    private final WindowManager windowManager;
    private final View floatRootView;
    private WindowManager.LayoutParams wmParams;
    private boolean shown;

    public XFloatView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatRootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        initFloatView();
        initListener();
        floatRootView.setOnTouchListener(new DragListener());
    }

    protected abstract int getLayoutId();

    protected abstract void initFloatView();

    protected abstract void initListener();

    protected abstract boolean canMoveOrTouch();

    protected abstract boolean isAdsorbView();

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return floatRootView.findViewById(id);
    }

    public WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
        if (shown) {
            windowManager.updateViewLayout(floatRootView, wmParams);
        }
    }

    /** Adds the window, or applies changed params to the one already shown. */
    public void show() {
        if (shown) {
            windowManager.updateViewLayout(floatRootView, wmParams);
        } else {
            windowManager.addView(floatRootView, wmParams);
            shown = true;
        }
    }

    public void dismiss() {
        if (shown) {
            windowManager.removeView(floatRootView);
            shown = false;
        }
    }

    /** Removes the window and its touch handling for good. */
    public void clear() {
        dismiss();
        floatRootView.setOnTouchListener(null);
    }

    private class DragListener implements View.OnTouchListener {
        private float lastX;
        private float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!canMoveOrTouch() || !shown) {
                return false;
            }
            // With RIGHT/BOTTOM gravity the offsets count from that edge, so they move the other way.
            int signX = (wmParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? -1 : 1;
            int signY = (wmParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -1 : 1;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    wmParams.x += signX * (int) (event.getRawX() - lastX);
                    wmParams.y += signY * (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    windowManager.updateViewLayout(floatRootView, wmParams);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isAdsorbView()) {
                        int free = context.getResources().getDisplayMetrics().widthPixels - floatRootView.getWidth();
                        wmParams.x = wmParams.x < free / 2 ? 0 : Math.max(free, 0);
                        windowManager.updateViewLayout(floatRootView, wmParams);
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
