/*
 * View callbacks for inviting a family member: countdown ticks and end, code request and check
 * results, timer start, and the invite outcome.
 */
package com.melrirex.project628all_tablet.ui.user;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * 邀请亲友页面
 */
public interface IFamilyInviteView extends IBaseView {



    void onTimering(int time);

    void onTimerFinish();

    void getCodeSuccess();

    void getCodeFailure();

    void checkCodeSuccess(String number, String code);

    void checkCodeFailure();


    void startTimer();

    void inviteSucceed();

    void inviteFail(String failMsg);
}
