/*
 * Keeps one shared subject that hands a Bluetooth link flag to every registered listener. Notices
 * go over a snapshot of the list, so a listener may remove itself while it is being told.
 */
package com.melrirex.project628all_tablet.observer;

/**
 * Tells the screens about the chair's Bluetooth link state.
 */
public class BleDisconnectObserver {

    private static final BleDisconnectObserver INSTANCE = new BleDisconnectObserver();

    private final ListenerList<OnBleDisconnectListener> listeners = new ListenerList<>();

    public static BleDisconnectObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnBleDisconnectListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnBleDisconnectListener listener) {
        listeners.remove(listener);
    }

    /**
     * The flag is passed on unchanged, and its meaning is left to each bleDisConnect
     * implementation.
     */
    public void noticeState(boolean state) {
        for (OnBleDisconnectListener listener : listeners.snapshot()) {
            listener.bleDisConnect(state);
        }
    }

    /**
     * Reacts to the link state.
     */
    public interface OnBleDisconnectListener {
        void bleDisConnect(boolean state);
    }
}
