package com.melrirex.project628all_tablet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app under Robolectric as its users would, with the backend and chair
 * stand-ins, and walks as far as the screens go by themselves, agreeing to the privacy dialog. It prints each screen
 * it shows with its visible texts and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        walk();
    }

    /** Launches the app and follows it; returns the screen it stops on, waiting for the user. */
    public static Activity walk() throws Exception {
        AppRunner.startStandIns();
        Activity screen = AppRunner.launch();
        for (int step = 1; screen != null && step <= 6; step++) {
            AppRunner.idle(3000);
            show(step + "-" + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            Dialog dialog = AppRunner.dialog();
            if (dialog != null) {
                View agree = dialog.findViewById(R.id.tv_select_sure);
                show(step + "-dialog", dialog.getWindow().getDecorView());
                if (agree != null) {
                    agree.performClick();
                    AppRunner.idle(1000);
                }
            }
            View guide = screen.findViewById(R.id.firstWelViewPager);
            if (guide != null && guide.getVisibility() == View.VISIBLE) {
                pageToLastGuideAndTap((ViewPager2) guide);
            }
            Activity next = AppRunner.next(screen);
            if (next == null && dialog == null) {
                break;
            }
            screen = next != null ? next : screen;
        }
        return screen;
    }

    /** The first-run guide waits for the user: page to its end and tap the last picture. */
    private static void pageToLastGuideAndTap(ViewPager2 guide) throws Exception {
        guide.setCurrentItem(guide.getAdapter().getItemCount() - 1, false);
        AppRunner.idle(500);
        show("guide", guide);
        ((RecyclerView) guide.getChildAt(0)).getLayoutManager().findViewByPosition(guide.getCurrentItem())
                .findViewById(R.id.image).performClick();
        AppRunner.idle(500);
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== screen " + name + ": " + AppRunner.texts(root) + "  (" + AppRunner.screenshot(root, name) + ")");
    }
}
