package com.melrirex.project628all_tablet.observer;

/**
 * Tells the screens that another user signed in, or that the home screen must close.
 */
public class ChangeUserObserver {

    private static final ChangeUserObserver INSTANCE = new ChangeUserObserver();

    private final ListenerList<OnChangeUserListener> listeners = new ListenerList<>();

    public static ChangeUserObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnChangeUserListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnChangeUserListener listener) {
        listeners.remove(listener);
    }

    public void noticeChangeUser() {
        for (OnChangeUserListener listener : listeners.snapshot()) {
            listener.doChangeUser();
        }
    }

    public void noticeFinishHome() {
        for (OnChangeUserListener listener : listeners.snapshot()) {
            listener.onFinishHome();
        }
    }

    /**
     * Reloads for the new user or closes.
     */
    public interface OnChangeUserListener {
        void doChangeUser();

        void onFinishHome();
    }
}
