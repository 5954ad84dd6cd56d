package com.melrirex.project628all_tablet.ui.data;

import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.bean.PainCheck;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

import java.util.List;

/**
 * Receives DataPresenterImpl's results: a success callback with the fetched list, or a failure
 * callback for each of the two record types.
 */
public interface IDataView extends IBaseView {

    void getPainCheckSuccess(List<PainCheck> painCheck);

    void getPainCheckFailure();

    void getHealthCheckSuccess(List<HealthCheck> healthCheck);

    void getHealthCheckFailure();

}
