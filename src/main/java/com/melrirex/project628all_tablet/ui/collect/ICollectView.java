/*
 * Callbacks through which CollectPresenterImpl reports list loading and delete results back to the
 * collect screen.
 */
package com.melrirex.project628all_tablet.ui.collect;

import com.melrirex.project628all_tablet.bean.CollectProgram;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

import java.util.List;

public interface ICollectView extends IBaseView {

    void getCollectListSuccess(List<CollectProgram> collectProgramList);

    void getCollectListFailure();

    void deleteCollectSuccess();

    void deleteCollectFailure();

}
