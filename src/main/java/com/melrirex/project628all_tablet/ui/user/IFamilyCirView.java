/*
 * View callbacks for the family-circle list: success delivers the member list, failure carries
 * nothing, and three deprecated methods cover an empty list and leaving the circle.
 */
package com.melrirex.project628all_tablet.ui.user;

import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

import java.util.List;

public interface IFamilyCirView extends IBaseView {

    //http请求

    void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> userList);

    void getFamilyListFailure();

    @Deprecated
    void noFamilyList();

    @Deprecated
    void exitCirSucceed(FamilyCircleBean.UserListBean familyBean);

    @Deprecated
    void exitCirFailure(String failurMsg);
}
