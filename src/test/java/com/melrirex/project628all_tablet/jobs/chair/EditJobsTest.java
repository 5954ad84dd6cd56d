/*
 * Renames and deletes chairs from the rows of the device screen. The connected chair can be
 * renamed, but confirming its delete gives a refusal toast and leaves its row where it was; a
 * chair that is bound but not connected is removed from the list when its delete is confirmed.
 * Rows are found by serial through ChairSteps.row, and a row's views are reached through
 * ChairSteps.rowView.
 */
package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Rename or delete a bound chair on the device screen (Settings, device manage). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class EditJobsTest {

    @After
    public void leaveNothingBehind() throws Exception {
        // Runs after every test, so the chair and login left by one test do not carry into the
        // next.
        AppRunner.newProcess();
    }


    @Test
    public void theConnectedChairIsRenamedButNotDeleted() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        Activity add = AppRunner.start(new Intent(home, AddDeviceActivity.class));
        AppRunner.idle(1000);
        // The index is kept for the whole test; the last assertion checks the chair is still at
        // this same row.
        int row = ChairSteps.row(add, ChairSteps.SERIAL);
        ChairSteps.rowView(add, row).findViewById(R.id.iv_device_edit_name).performClick();
        AppRunner.idle(300);
        Dialog edit = AppRunner.dialog();
        ((EditText) edit.findViewById(R.id.tv_dialog_edit)).setText(" ");
        edit.findViewById(R.id.tv_edit_sure).performClick();
        assertEquals(add.getString(R.string.null_device_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_dialog_edit)).setText("Living room");
        edit.findViewById(R.id.tv_edit_sure).performClick();
        // The new name is checked only after a wait, so the row can be redrawn first.
        AppRunner.idle(1500);
        assertTrue(AppRunner.texts(ChairSteps.rowView(add, row)).contains("Living room"));

        // A long press shows the delete button on the row; tapping it before then is not part of
        // this flow.
        ChairSteps.rowView(add, row).findViewById(R.id.constraint_layout_device_item).performLongClick();
        AppRunner.idle(300);
        ChairSteps.rowView(add, row).findViewById(R.id.iv_device_delete).performClick();
        AppRunner.idle(300);
        // Deleting needs a yes in a confirmation dialog.
        AppRunner.dialog().findViewById(R.id.tv_select_sure).performClick();
        AppRunner.idle(1000);
        // The connected chair cannot be deleted, and the toast says so.
        assertEquals(add.getString(R.string.device_unable_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(row, ChairSteps.row(add, ChairSteps.SERIAL));
    }

    @Test
    public void aChairNotConnectedIsDeleted() throws Exception {
        // This serial is bound but never connected, so nothing stops its deletion.
        ChairSteps.chair("OG859820240001");
        Activity add = ChairSteps.deviceScreen("13710000005", ChairSteps.PASSWORD);
        ChairSteps.bindByQr(add, "OG859820240001");
        int row = ChairSteps.row(add, "OG859820240001");
        ChairSteps.rowView(add, row).findViewById(R.id.constraint_layout_device_item).performLongClick();
        AppRunner.idle(300);
        ChairSteps.rowView(add, row).findViewById(R.id.iv_device_delete).performClick();
        AppRunner.idle(300);
        AppRunner.dialog().findViewById(R.id.tv_select_sure).performClick();
        AppRunner.idle(1500);
        // -1 means the serial is no longer in any row.
        assertEquals(-1, ChairSteps.row(add, "OG859820240001"));
    }
}
