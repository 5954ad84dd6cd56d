/*
 * Keeps a shared subject with two notices, show with an error text or hide. Both go to each
 * registered listener in registration order, over a copied list.
 */
package com.melrirex.project628all_tablet.observer;

/**
 * Shows or hides the chair's error in the title bars.
 */
public class ErrorObserver {

    private static final ErrorObserver INSTANCE = new ErrorObserver();

    private final ListenerList<OnErrorListener> listeners = new ListenerList<>();

    public static ErrorObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnErrorListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnErrorListener listener) {
        listeners.remove(listener);
    }

    /**
     * The error string is forwarded as it is and is not stored, so a listener that registers later
     * never sees it.
     */
    public void noticeGetError(String error) {
        for (OnErrorListener listener : listeners.snapshot()) {
            listener.getError(error);
        }
    }

    /**
     * Does not require an earlier noticeGetError, and reaches only the listeners registered at the
     * moment of the call.
     */
    public void noticeHideError() {
        for (OnErrorListener listener : listeners.snapshot()) {
            listener.hideError();
        }
    }

    /**
     * Shows or hides an error.
     */
    public interface OnErrorListener {
        void getError(String error);

        void hideError();
    }
}
