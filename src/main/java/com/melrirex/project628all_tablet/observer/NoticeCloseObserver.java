/*
 * Keeps one shared subject whose only notice asks each registered listener to close. It walks a
 * copy of the list, so a closing screen may unregister during doClose without upsetting the loop.
 */
package com.melrirex.project628all_tablet.observer;

/**
 * Tells the check and result screens to close.
 */
public class NoticeCloseObserver {

    private static final NoticeCloseObserver INSTANCE = new NoticeCloseObserver();

    private final ListenerList<OnCloseListener> listeners = new ListenerList<>();

    public static NoticeCloseObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnCloseListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnCloseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Screens that register after this call are not reached.
     */
    public void noticeClose() {
        for (OnCloseListener listener : listeners.snapshot()) {
            listener.doClose();
        }
    }

    /**
     * A screen that closes on the notice.
     */
    public interface OnCloseListener {
        void doClose();
    }
}
