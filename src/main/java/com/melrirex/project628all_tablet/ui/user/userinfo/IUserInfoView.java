package com.melrirex.project628all_tablet.ui.user.userinfo;

import android.net.Uri;

import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * Implemented by the user-info screen. The presenter calls the show methods once a picker dialog
 * is confirmed or an avatar is picked, and calls the success or failure pair when an upload or
 * edit request ends.
 */
public interface IUserInfoView extends IBaseView {

    /**
     * 显示性别
     * @param sex
     */
    void showSex(String sex);

    /**
     * 显示生日的值
     * @param year
     * @param month
     * @param day
     */
    void showBirthDay(int year,int month,int day);

    /**
     * 显示身高
     * @param height
     */
    void showHeight(double height);

    /**
     * 显示体重
     * @param weight
     */
    void showWeight(double weight);

    /**
     * 显示耐受度
     * @param tolerance
     */
    void showTolerance(String tolerance);

    /**
     * 显示头像
     * @param avatar
     */
    void showAvatar(String avatar);

    /**
     * 显示头像
     * @param uri
     */
    void showAvatar(Uri uri);

    /**
     * 显示头像
     * @param resId
     */
    void showAvatar(int resId);

    /**
     * 上传头像成功
     * @param userAvatar
     */
    void uploadAvatarSuccess(UserAvatar userAvatar);

    /**
     * 上传头像失败
     */
    void uploadAvatarFailure();

    /**
     * 编辑当前选中用户信息成功
     * @param editUserInfoEvent 编辑用户的信息
     */
    void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent);

    /**
     * 编辑当前选中用户信息失败
     */
    void editCurrentUserInfoFailure();
}
