/*
 * Relays an invite flow and a two-step registration between dialogs through one shared listener
 * list. The first step hands on a phone, a code and a password, and the second step hands on a
 * User. Two notices without arguments report finish and dismissal. Every notice walks a snapshot,
 * so a dialog may unregister inside its own callback.
 */
package com.melrirex.project628all_tablet.observer;

import com.melrirex.project628all_tablet.bean.User;

/**
 * Carries the steps of inviting or registering a family member between its dialogs.
 */
public class InviteDialogObserver {

    private static final InviteDialogObserver INSTANCE = new InviteDialogObserver();

    private final ListenerList<OnInviteListener> listeners = new ListenerList<>();

    public static InviteDialogObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnInviteListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnInviteListener listener) {
        listeners.remove(listener);
    }

    public void noticeInviteFinish() {
        for (OnInviteListener listener : listeners.snapshot()) {
            listener.onInviteFinish();
        }
    }

    public void noticeDismiss() {
        for (OnInviteListener listener : listeners.snapshot()) {
            listener.onDismiss();
        }
    }

    /**
     * The three strings go unchanged to each listener in registration order, and nothing here
     * checks or keeps them.
     */
    public void noticeRegisterOneFinish(String phone, String code, String password) {
        for (OnInviteListener listener : listeners.snapshot()) {
            listener.onRegisterOneFinish(phone, code, password);
        }
    }

    /**
     * The same User object is given to every listener, so a change one listener makes is seen by
     * the listeners after it.
     */
    public void noticeRegisterSecondFinish(User user) {
        for (OnInviteListener listener : listeners.snapshot()) {
            listener.onRegisterSecondFinish(user);
        }
    }

    /**
     * Follows the invitation steps.
     */
    public interface OnInviteListener {
        void onInviteFinish();

        void onRegisterOneFinish(String phone, String code, String password);

        void onRegisterQuestionFinish();

        void onRegisterSecondFinish(User user);

        void onDismiss();
    }
}
