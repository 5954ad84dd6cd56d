/*
 * Callbacks that receive fetched time totals or a failure message.
 */
package com.melrirex.project628all_tablet.ui.data.newData.view;

import com.melrirex.project628all_tablet.bean.TotalTimeBean;

public interface ITimeGetView {
    void getDataTimeSuccess(TotalTimeBean time);

    void getDataTimeFailure(String msg);
}
