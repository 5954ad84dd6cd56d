package com.melrirex.project628all_tablet.ui.base;

import com.melrirex.project628all_tablet.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet.bean.UserBean;

/**
 * Callbacks for UserPresenterImpl. User and face lookups both report failure through
 * getUserInfoFailure.
 */
public interface IUserView extends IBaseView {
    /**
     * 获取成功
     *
     * @param userBean {@link UserBean}
     */
    void getUserInfoSuccess(UserBean userBean);

    /**
     * 获取人脸对应的用户
     *
     * @param bean GetFacesInfoResponse
     */
    void getFaceInfoSuccess(GetFacesInfoResponse bean);

    /**
     * 获取失败
     */
    void getUserInfoFailure();
}
