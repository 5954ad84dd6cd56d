/*
 * Callbacks a view gets when a third-party account bind request finishes; the success callback
 * carries the returned user.
 */
package com.melrirex.project628all_tablet.ui.account.third;

import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface IThirdAccountView extends IBaseView {
    void bindThirdSuccess(User user);

    void bindThirdFailure();
}
