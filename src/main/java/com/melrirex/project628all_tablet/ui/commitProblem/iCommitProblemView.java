/*
 * Callbacks the presenter uses to report a problem submission's outcome.
 */
package com.melrirex.project628all_tablet.ui.commitProblem;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface iCommitProblemView extends IBaseView {

    void commitSuccess();

    void commitFailure(String errMsg);

}
