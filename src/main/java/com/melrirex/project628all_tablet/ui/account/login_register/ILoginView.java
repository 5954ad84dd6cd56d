package com.melrirex.project628all_tablet.ui.account.login_register;

import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * Implemented by the login screen. LoginPresenterImpl drives these callbacks from network and
 * third-party SDK results, alongside showToast from IBaseView.
 */
public interface ILoginView extends IBaseView {

    /**
     * 用户登录成功
     */
    void loginSuccess(User user);

    /**
     * 用户登录失败
     */
    void loginFailure();

    /**
     * 第三方授权成功
     * @param bindThirdEvent 绑定第三方
     */
    void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent);

    /**
     * 第三方登录成功
     * @param user 用户信息
     */
    void thirdLoginSuccess(User user);

    /**
     * 第三方登录失败
     * @param bindThirdEvent 绑定第三方
     */
    void thirdLoginFailure(BindThirdEvent bindThirdEvent);
}
