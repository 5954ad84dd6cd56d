/*
 * Callbacks the account presenter uses to report phone checks, code requests, code verification
 * and countdown progress; onTimering receives remaining whole seconds, and onTimerFinish signals
 * the end.
 */
package com.melrirex.project628all_tablet.ui.account;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

/*****************************************************
 * Description: AccountView.
 */
public interface IAccountView extends IBaseView {

    void startTimer();

    void onTimering(int second);

    void checkPhoneSuccess();

    void checkPhoneFailure();

    void getCodeSuccess();

    void checkCodeSuccess(String mobile, String code);

    void checkCodeFailure();

    void getCodeFailure();

    void onTimerFinish();
}
