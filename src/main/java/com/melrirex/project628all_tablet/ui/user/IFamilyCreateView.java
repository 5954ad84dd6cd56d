/*
 * View callbacks for creating a family member: success, or failure with a message.
 */
package com.melrirex.project628all_tablet.ui.user;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * 创建亲友LIST页面
 */
public interface IFamilyCreateView extends IBaseView {

    void createSucceed();

    void createFailure(String failurMsg);
}
