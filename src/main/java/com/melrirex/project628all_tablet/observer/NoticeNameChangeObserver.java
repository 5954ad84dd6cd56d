/*
 * Keeps a single shared subject that forwards a new nickname to every registered listener. It
 * iterates a snapshot, so a listener may be removed during the callback.
 */
package com.melrirex.project628all_tablet.observer;

/**
 * Tells the screens that the user's nickname changed.
 */
public class NoticeNameChangeObserver {

    private static final NoticeNameChangeObserver INSTANCE = new NoticeNameChangeObserver();

    private final ListenerList<OnNameChangeListener> listeners = new ListenerList<>();

    public static NoticeNameChangeObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnNameChangeListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnNameChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The nickname arrives as userName in listeners and is not stored, so a screen that registers
     * later does not get the latest value.
     */
    public void noticeNameChange(String nickname) {
        for (OnNameChangeListener listener : listeners.snapshot()) {
            listener.doNameChange(nickname);
        }
    }

    /**
     * Shows the new name.
     */
    public interface OnNameChangeListener {
        void doNameChange(String userName);
    }
}
