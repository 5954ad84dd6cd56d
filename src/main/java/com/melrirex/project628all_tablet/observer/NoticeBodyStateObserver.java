package com.melrirex.project628all_tablet.observer;

/**
 * Holds the screens that follow the body state the chair reports.
 */
public class NoticeBodyStateObserver {

    private static final NoticeBodyStateObserver INSTANCE = new NoticeBodyStateObserver();

    private final ListenerList<OnBodyStateListener> listeners = new ListenerList<>();

    public static NoticeBodyStateObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnBodyStateListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnBodyStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Receives the body state.
     */
    public interface OnBodyStateListener {
        void onBodyState(int state);
    }
}
