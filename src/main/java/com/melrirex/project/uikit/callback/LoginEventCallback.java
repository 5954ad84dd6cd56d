package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseEvent;

/**
 * Result of reporting a login event.
 */
public interface LoginEventCallback {

    void onLoginSuccess(BaseEvent baseEvent);

    void onLoginFailure();
}
