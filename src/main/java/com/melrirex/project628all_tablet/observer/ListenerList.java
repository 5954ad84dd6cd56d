package com.melrirex.project628all_tablet.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one observer subject. A listener is kept once however often it registers, and
 * each notice goes over a copy, so a listener may remove itself (or another) while it is notified.
 */
class ListenerList<L> {

    private final List<L> listeners = new ArrayList<>();

    synchronized void add(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized void remove(L listener) {
        listeners.remove(listener);
    }

    synchronized List<L> snapshot() {
        return new ArrayList<>(listeners);
    }
}
