package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseEvent;

/**
 * Result of reporting a chair operation event.
 */
public interface EndProgramCallback {

    void onEndProgramSuccess(BaseEvent baseEvent);

    void onEndProgramFailure();
}
