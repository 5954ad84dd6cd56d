/*
 * Callbacks for the radar screen: a new intelligent result string, or a failure.
 */
package com.melrirex.project628all_tablet.ui.home.intelligent;

import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * 疼痛检测view
 */
public interface IPainCheckRadarView extends IBaseView {
    void newIntelligentSuccess(String result);

    void newIntelligentFailure();
}
