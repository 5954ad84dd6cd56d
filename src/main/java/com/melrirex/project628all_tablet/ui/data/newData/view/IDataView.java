/*
 * Callbacks through which a health data request delivers its DataBean or a failure message.
 */
package com.melrirex.project628all_tablet.ui.data.newData.view;

import com.melrirex.project628all_tablet.bean.DataBean;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

public interface IDataView extends IBaseView {
    void getHealthDataSuccess(DataBean devices);

    void getHealthDataFailure(String msg);
}
