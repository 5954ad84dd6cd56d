/*
 * Declares the callbacks a registration screen receives: two ways to show an avatar, from a Uri or
 * from a resource id, the success or failure of registration, and the success or failure of an
 * avatar upload, where success passes the resulting UserAvatar.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.net.Uri;

import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface IRegisterView extends IBaseView {

    /**
     * 显示头像
     *
     * @param avatarUri 头像Uri
     */
    void showAvatar(Uri avatarUri);

    /**
     * 显示头像
     *
     * @param avatarResId 头像资源Id
     */
    void showAvatar(int avatarResId);

    /**
     * 执行注册成功
     */
    void doRegisterSuccess(User user, String accessToken);

    /**
     * 执行注册失败
     */
    void doRegisterFailure();

    /**
     * 上传头像失败
     */
    void uploadAvatarFailure();

    /**
     * 上传头像成功后
     * @param userAvatar 用户头像
     */
    void uploadAvatarSuccess(UserAvatar userAvatar);
}
