package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseEvent;

/**
 * Result of reporting a program start or stop event.
 */
public interface StartProgramCallback {

    void onStartProgramSuccess(BaseEvent baseEvent);

    void onStartProgramFailure();
}
