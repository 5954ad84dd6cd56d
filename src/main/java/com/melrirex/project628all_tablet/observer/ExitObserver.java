package com.melrirex.project628all_tablet.observer;

/**
 * Tells the program items that their dialog is closing; each item removes itself then.
 */
public class ExitObserver {

    private static final ExitObserver INSTANCE = new ExitObserver();

    private final ListenerList<OnExitListener> listeners = new ListenerList<>();

    public static ExitObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnExitListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnExitListener listener) {
        listeners.remove(listener);
    }

    public void noticeDestroy() {
        for (OnExitListener listener : listeners.snapshot()) {
            listener.doDestroy();
        }
    }

    /**
     * Cleans up when the dialog closes.
     */
    public interface OnExitListener {
        void doDestroy();
    }
}
