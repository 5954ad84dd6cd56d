/*
 * Callbacks that PainCheckPresenterImpl drives. Heart-rate success or failure, upload success with
 * HealthAndPain or failure, then getDataComplete after every upload outcome.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import com.melrirex.project628all_tablet.bean.HealthAndPain;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * 疼痛检测view
 */
public interface IPainCheckView extends IBaseView {
    void getHeartRateSuccess(String heartRate);

    void getHeartRateFailure();

    void putCheckSuccess(HealthAndPain healthAndPain);

    void putCheckFailure();

    void getDataComplete();
}
