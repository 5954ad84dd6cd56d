/*
 * Keeps a single shared subject that pushes an enabled flag and a program id to every registered
 * listener. It iterates a copy of the list, so listeners may unregister during a notice.
 */
package com.melrirex.project628all_tablet.observer;

/**
 * Tells the program items whether they may still be picked.
 */
public class CanClickObserver {

    private static final CanClickObserver INSTANCE = new CanClickObserver();

    private final ListenerList<OnCanClickListener> listeners = new ListenerList<>();

    public static CanClickObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnCanClickListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnCanClickListener listener) {
        listeners.remove(listener);
    }

    /**
     * The programId argument reaches listeners as their devNum parameter. With no listener
     * registered, the call does nothing.
     */
    public void noticeNoClick(boolean isEnabled, int programId) {
        for (OnCanClickListener listener : listeners.snapshot()) {
            listener.onCanClick(isEnabled, programId);
        }
    }

    /**
     * Enables or disables picking.
     */
    public interface OnCanClickListener {
        void onCanClick(boolean isEnabled, int devNum);
    }
}
