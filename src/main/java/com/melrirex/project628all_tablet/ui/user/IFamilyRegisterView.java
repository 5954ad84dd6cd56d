/*
 * View callbacks that FamilyRegisterPresenterImpl drives: phone availability, countdown ticks in
 * whole seconds, code request and check results, and the cue to start the timer.
 */
package com.melrirex.project628all_tablet.ui.user;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * 亲友号码注册页面
 */
public interface IFamilyRegisterView extends IBaseView {

    void checkPhoneSuccess();

    void checkPhoneFailure(String failureMsg);

    void onTimering(int time);

    void onTimerFinish();

    void getCodeSuccess();

    void getCodeFailure();

    void checkCodeSuccess(String number,String code);

    void checkCodeFailure();


    void startTimer();
}
