package com.melrirex.project628all_tablet.ui.account.face;

import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * <pre>
 *     desc   : 人脸识别页的 IView
 * </pre>
 */
public interface IFaceView extends IBaseView {
    /**
     * 人脸注册成功
     */
    void faceRegisterSuccess();

    /**
     * 人脸注册失败
     */
    void faceRegisterFailure();

    /**
     * 人脸登陆成功
     */
    void faceLoginSuccess(User user);

    /**
     * 人脸登陆失败
     */
    void faceLoginFailure();

}
