package com.melrirex.project628all_tablet.ui.base;

/**
 * Minimal view contract that every presenter can use to show a toast.
 */
public interface IBaseView {


    /**
     * 显示一条Toast
     *
     * @param message 提示信息
     */
    void showToast(String message);

    /**
     * 显示一条Toast
     *
     * @param resId 提示信息的 id
     */
    void showToast(int resId);
}
