package com.melrirex.project.uikit;

import com.google.gson.Gson;
import com.melrirex.project.uikit.bean.event.BaseEvent;
import com.melrirex.project.uikit.callback.EndProgramCallback;
import com.melrirex.project.uikit.callback.LoginEventCallback;
import com.melrirex.project.uikit.callback.StartProgramCallback;
import com.melrirex.project.uikit.net.AnalyticsService;

/**
 * Reports login, program and chair operation events to the maker's analytics service. The app
 * registers its settings once (test or live service, China or abroad, app id, signing key); each
 * event is then sent with the flags and app id, and its callback told whether the service took it.
 * The key is required but signs nothing: the service's signing format is not known here.
 */
public class UikitManager {

    private static final UikitManager INSTANCE = new UikitManager();

    private final Gson gson = new Gson();
    private volatile boolean isTest;
    private volatile boolean isChina;
    private volatile String appId;
    private volatile String rsaPrivate;

    public static UikitManager getInstance() {
        return INSTANCE;
    }

    public void registerSdkWithIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void registerSdkWithIsChina(boolean isChina) {
        this.isChina = isChina;
    }

    public void registerSdkWithAppId(String appId) {
        this.appId = appId;
    }

    public void registerSdkWithRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    /**
     * Program start or stop (the event's values tell which).
     */
    public static void startProgramEvent(BaseEvent event, StartProgramCallback callback) {
        if (INSTANCE.send("startProgram", event)) {
            callback.onStartProgramSuccess(event);
        } else {
            callback.onStartProgramFailure();
        }
    }

    /**
     * A chair operation (strength, speed, position, light, seat ...).
     */
    public static void endProgramEvent(BaseEvent event, EndProgramCallback callback) {
        if (INSTANCE.send("endProgram", event)) {
            callback.onEndProgramSuccess(event);
        } else {
            callback.onEndProgramFailure();
        }
    }

    public static void loginEvent(BaseEvent event, LoginEventCallback callback) {
        if (INSTANCE.send("login", event)) {
            callback.onLoginSuccess(event);
        } else {
            callback.onLoginFailure();
        }
    }

    /**
     * An event is sent only once the app has registered its id and key.
     */
    private boolean send(String kind, BaseEvent event) {
        if (event == null || appId == null || rsaPrivate == null) {
            return false;
        }
        try {
            return AnalyticsService.upload(appId, isTest, isChina, kind, gson.toJson(event));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
