/*
 * Callback contract for a view that loads the full program list, the frequently used program and
 * the unread-notification flag, on top of IBaseView's toast methods.
 */
package com.melrirex.project628all_tablet.ui.base;

import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.ProgramListBean;

public interface IAllProgramView extends IBaseView {
    /**
     * 获取成功
     *
     * @param allProgram {@link AllProgram}
     */
    void getAllProgramListSuccess(AllProgram allProgram);

    /**
     * 获取失败
     */
    void getAllProgramListFailure();

    /**
     * 获取常用程序
     *
     * @param programListBean
     */
    void getOftenProgramSuccess(ProgramListBean programListBean);

    /**
     * 是否有未读通知
     */
    void unRead(boolean unread);
}
