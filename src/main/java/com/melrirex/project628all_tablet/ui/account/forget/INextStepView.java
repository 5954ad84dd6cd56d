/*
 * Callbacks through which NextStepPresenterImpl reports the password-change result.
 */
package com.melrirex.project628all_tablet.ui.account.forget;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface INextStepView extends IBaseView {

    void changePasswordSuccess();

    void changePasswordFailure();

}
