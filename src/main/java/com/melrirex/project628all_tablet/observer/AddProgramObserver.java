/*
 * Holds one app-wide list of listeners and sends each picked or dropped program to all of them. A
 * listener must register before a notice can reach it and should remove itself when done. Each
 * notice walks a copy of the list, so a listener may unregister inside its own callback.
 */
package com.melrirex.project628all_tablet.observer;

import com.melrirex.project628all_tablet.bean.ProgramListBean;

/**
 * Tells the add-program dialog which programs were picked or dropped.
 */
public class AddProgramObserver {

    /**
     * Built eagerly when the class loads, so every caller shares this one listener list.
     */
    private static final AddProgramObserver INSTANCE = new AddProgramObserver();

    private final ListenerList<OnAddProgramListener> listeners = new ListenerList<>();

    public static AddProgramObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(OnAddProgramListener listener) {
        listeners.add(listener);
    }

    public void removeObserver(OnAddProgramListener listener) {
        listeners.remove(listener);
    }

    public void noticeAddProgram(ProgramListBean program) {
        for (OnAddProgramListener listener : listeners.snapshot()) {
            listener.onAddProgram(program);
        }
    }

    public void noticeRemoveProgram(ProgramListBean program) {
        for (OnAddProgramListener listener : listeners.snapshot()) {
            listener.onRemoveProgram(program);
        }
    }

    /**
     * Adds or drops a picked program.
     */
    public interface OnAddProgramListener {
        void onAddProgram(ProgramListBean program);

        void onRemoveProgram(ProgramListBean program);
    }
}
