/*
 * Defines the callbacks CheckAccountPresentImpl uses to report the result; showToast comes from
 * IBaseView.
 */
package com.melrirex.project628all_tablet.ui.setting.check;

import com.melrirex.project628all_tablet.bean.Account;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface ICheckAccountView extends IBaseView {

    /**
     * 验证账号密码成功
     *
     * @param phone   手机号码
     * @param account 返回的账号信息
     */
    void checkAccountSuccess(String phone, Account account);

    /**
     * 验证账号密码失败
     */
    void checkAccountFailure();
}
