package com.melrirex.project628all_tablet.ui.user;

import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * 家人圈首页面
 */
public interface IFamilyView extends IBaseView {

    /**
     * 编辑
     */
    void onEdit();

    /**
     * 变更用户对象
     * @param familyBean
     */
    void changeUser(FamilyCircleBean.UserListBean familyBean);

    /**
     * 删除家人
     * @param familyBean
     */
    void doDelete(FamilyCircleBean.UserListBean familyBean);

    /**
     * 编辑家人
     * @param index
     * @param familyBean
     */
    void doEdit(int index, FamilyCircleBean.UserListBean familyBean);

    /**
     * 添加家人
     */
    void doAdd();
}
