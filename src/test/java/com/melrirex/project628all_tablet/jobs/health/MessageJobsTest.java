/*
 * Tests of the message centre and of opening a push notification, on a 1280 by 800 dp landscape
 * configuration. Each test logs in a fresh mobile number and then seeds the backend through
 * HealthSteps: chairBound makes it send a maintenance message, and healthCheckDone makes it send a
 * health service report. The screens under test list, confirm or open those messages. The tests
 * then read the backend's push list back through HealthSteps.pushes, where status 0 marks a
 * message unread.
 */
package com.melrirex.project628all_tablet.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.jpush.OpenClickActivity;
import com.melrirex.project628all_tablet.ui.WelcomeActivity;
import com.melrirex.project628all_tablet.ui.data.DataMainActivity;
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageReportActivity;
import com.melrirex.project628all_tablet.ui.message.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MessageJobsTest {

    @Test
    public void messageCentreConfirmsMaintenanceAndOpensTheReport() throws Exception {
        HealthSteps.loggedIn("13740000046");
        // The chair is bound before the check, so newest first the report sits at row 0 and the
        // maintenance notice at row 1.
        HealthSteps.chairBound("628D20240001");
        HealthSteps.healthCheckDone();
        Activity health = HealthSteps.open(DataMainActivity.class);
        health.findViewById(R.id.messageBt).performClick();
        Activity messages = AppRunner.next(health);
        assertEquals(MessageListActivity.class, messages.getClass());
        // waitFor polls until the maintenance title shows; by then the report title must be listed
        // too.
        assertTrue(HealthSteps.waitFor(messages, "设备保养提醒").contains("健康服务报告"));
        // newest first: the report (1), then the maintenance notice
        HealthSteps.tapRow(messages, R.id.messageRv, 1);
        // The row tap opens a dialog in its own window, which is the last window
        // WindowManagerGlobal holds.
        View dialog = HealthSteps.topWindow();
        assertTrue(HealthSteps.waitFor(dialog, messages.getString(R.string.maintain_title)).contains(messages.getString(R.string.maintain_desc)));
        assertEquals(messages.getString(R.string.yes), ((TextView) dialog.findViewById(R.id.tv_right)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        // The toast follows the backend's answer, which comes on a real thread, hence the 15 s
        // poll.
        AppRunner.idleUntil(() -> messages.getString(R.string.maintain_yes_tips).equals(HealthSteps.toast()), 15000);
        assertEquals(messages.getString(R.string.maintain_yes_tips), HealthSteps.toast());
        // Confirming sets the maintenance message, index 1 newest first, to status 1 at the
        // backend.
        assertEquals(1, HealthSteps.pushes().get(1).getAsJsonObject().get("status").getAsInt());
        HealthSteps.tapRow(messages, R.id.messageRv, 0);
        AppRunner.idleUntil(() -> shadowOf(messages).peekNextStartedActivity() != null, 15000);
        Activity report = AppRunner.next(messages);
        assertEquals(MassageReportActivity.class, report.getClass());
        // 97 is the oxygen value that healthCheckDone sent.
        assertTrue(HealthSteps.waitFor(report, "每周按摩三次。").contains("97"));
        // Both messages now count as read: one was confirmed and the other opened.
        assertEquals(0, unread());
    }

    @Test
    public void maintenanceDialogClosesWhenTheScreenIsRecreated() throws Exception {
        HealthSteps.loggedIn("13740000049");
        HealthSteps.chairBound("628R20240001");
        Activity messages = HealthSteps.open(MessageListActivity.class);
        HealthSteps.waitFor(messages, "设备保养提醒");
        HealthSteps.tapRow(messages, R.id.messageRv, 0);
        // The top window is the dialog opened by tapping the only message.
        assertTrue(HealthSteps.shown(HealthSteps.topWindow()).contains(messages.getString(R.string.maintain_title)));
        messages.recreate(); // rotation: the system recreates the dialog, which lost its builder
        AppRunner.idle(500);
        // After recreation the last window no longer shows the maintenance title.
        assertFalse(HealthSteps.shown(HealthSteps.topWindow()).contains(messages.getString(R.string.maintain_title)));
    }

    @Test
    public void openingAReportNotificationStartsTheAppAndShowsTheReport() throws Exception {
        HealthSteps.loggedIn("13740000047");
        HealthSteps.healthCheckDone();
        // Only the report message exists, so index 0 is that message; its id and information id go
        // into the notification extras.
        JsonObject push = HealthSteps.pushes().get(0).getAsJsonObject();
        ProjectApplication.isStartWel = false;
        // The extra is a JSON object whose n_extras carry the push's id as pushId, pushType 2, and
        // its pushInformationId as infoId.
        Activity open = AppRunner.start(notification("{\"msg_id\":\"7\",\"rom_type\":0,\"n_title\":\"t\",\"n_content\":\"c\",\"n_extras\":"
                + "{\"pushId\":\"" + push.get("id").getAsString() + "\",\"pushType\":\"2\",\"infoId\":\"" + push.get("pushInformationId").getAsString() + "\"}}"));
        AppRunner.idleUntil(open::isFinishing, 15000);
        // The first intent OpenClickActivity queued is kept for later; the second, taken on the
        // next line, must be the welcome screen.
        Intent shown = shadowOf(open).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        Activity report = AppRunner.start(shown);
        assertEquals(MassageReportActivity.class, report.getClass());
        // 72 is the pulse value that healthCheckDone sent.
        assertTrue(HealthSteps.waitFor(report, "每周按摩三次。").contains("72"));
        // Opening the report must mark it read at the backend; unreadSafe lets the poll go on past
        // a failed request.
        AppRunner.idleUntil(() -> unreadSafe() == 0, 15000);
        assertEquals(0, unread());
    }

    @Test
    public void aNotificationWithoutReadableExtrasOnlyStartsTheApp() throws Exception {
        HealthSteps.loggedIn("13740000048");
        ProjectApplication.isStartWel = false;
        Activity open = AppRunner.start(notification("not json"));
        // With unparsable extras the screen has already finished when start returns.
        assertTrue(open.isFinishing());
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // WelcomeActivity was the only screen it queued.
        assertEquals(null, shadowOf(open).getNextStartedActivity());
    }

    /**
     * Wraps the given text under the JMessageExtra key of an intent for OpenClickActivity.
     */
    private static Intent notification(String extra) {
        return new Intent(AppRunner.app(), OpenClickActivity.class).putExtra("JMessageExtra", extra);
    }

    /**
     * Counts the entries with status 0 among the first page of up to 50 messages that pushes
     * fetches.
     */
    private static int unread() throws Exception {
        JsonArray pushes = HealthSteps.pushes();
        int n = 0;
        for (int i = 0; i < pushes.size(); i++) {
            n += pushes.get(i).getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns -1 on any request or parse failure, which never equals 0, so idleUntil keeps polling
     * instead of throwing.
     */
    private static int unreadSafe() {
        try {
            return unread();
        } catch (Exception e) {
            return -1;
        }
    }
}
