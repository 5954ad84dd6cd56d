/*
 * Callbacks for adding, checking and deleting a collect, each with a success and a failure result.
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import com.melrirex.project628all_tablet.bean.IsCollect;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface IMassageView extends IBaseView{

    void collectFailure();

    void collectSuccess(String msg);

    void isCollectFailure();

    void isCollectSuccess(IsCollect isCollect);

    void deleteCollectFailure();

    void deleteCollectSuccess();
}
