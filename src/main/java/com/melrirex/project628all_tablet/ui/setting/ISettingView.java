/*
 * Lets the settings presenter report the logout outcome back to its screen.
 */
package com.melrirex.project628all_tablet.ui.setting;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface ISettingView extends IBaseView {

    /**
     * 退出登录成功
     */
    void exitLoginSuccess();

    /**
     * 退出登录失败
     */
    void exitLoginFailure();
}
