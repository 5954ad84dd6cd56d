package com.melrirex.project628all_tablet.ui.data;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * Reports whether a commit succeeded, or carries a failure message.
 */
public interface iCommitPicView extends IBaseView {

    void commitSuccess();
    void commitFailure(String msg);

}
