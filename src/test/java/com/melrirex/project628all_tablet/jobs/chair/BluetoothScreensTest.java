package com.melrirex.project628all_tablet.jobs.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.AppRunner;
import com.melrirex.project628all_tablet.jobs.ChairSteps;
import com.melrirex.project628all_tablet.ui.setting.device.bluetooth.EditBluetoothActivity;
import com.melrirex.project628all_tablet.ui.setting.device.bluetooth.LinkBluetoothActivity;
import com.melrirex.project628all_tablet.ui.setting.device.wifi.WifiActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The Bluetooth link, Bluetooth edit and Wi-Fi screens, opened by the intents AppUtil builds (nothing in the tree opens them). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BluetoothScreensTest {

    @After
    public void leaveNothingBehind() throws Exception {
        AppRunner.newProcess();
    }

    @Test
    public void theScreensOpen() throws Exception {
        Activity home = ChairSteps.homeWithChair();
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // screens Home opened before
        }
        BleDevice device = new BleDevice();
        device.setId(1);
        AppUtil.toLinkBluetooth(home, device, ChairSteps.SERIAL, "628X");
        AppUtil.toEditBluetooth(home, device, "628X-Chair", ChairSteps.SERIAL, "628X");
        home.startActivity(new Intent(home, WifiActivity.class));
        // the last started comes first
        for (Class<?> type : new Class<?>[]{WifiActivity.class, EditBluetoothActivity.class, LinkBluetoothActivity.class}) {
            Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(type.getName(), intent.getComponent().getClassName());
            Activity screen = AppRunner.start(intent);
            AppRunner.idle(2000);
            assertFalse(AppRunner.texts(screen.getWindow().getDecorView()).isEmpty());
        }
    }
}
