package com.melrirex.project628all_tablet.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Closing the add-program dialog notifies every program item, and each item removes itself from
 * the subject inside that notice: all items must still be told exactly once, and none after.
 */
public class ExitObserverTest {

    @Test
    public void listenersRemovingThemselvesWhileNotifiedAreAllToldOnce() {
        ExitObserver subject = ExitObserver.getInstance();
        List<String> told = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String name = "item" + i;
            ExitObserver.OnExitListener item = new ExitObserver.OnExitListener() {
                @Override
                public void doDestroy() {
                    told.add(name);
                    subject.removeObserver(this);
                }
            };
            subject.registerObserver(item);
            subject.registerObserver(item);
        }

        subject.noticeDestroy();
        assertEquals(List.of("item0", "item1", "item2"), told);

        subject.noticeDestroy();
        assertEquals(3, told.size());
    }
}
