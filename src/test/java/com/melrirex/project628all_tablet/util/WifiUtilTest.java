/*
 * Checks how WifiUtil packs a network name and password as hex into command packets: a short pair
 * fits in one packet, and a longer pair is split into three numbered packets.
 */
package com.melrirex.project628all_tablet.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tests run with the plain Android Application, so the app's own start-up code plays no part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiUtilTest {

    @Test
    public void shortNameAndPasswordGoInOnePacket() {
        // 12 characters: 24 hex digits, so the packet length byte is 24 / 2 + 4 = 0x10.
        assertArrayEquals(new String[] {"10f1040800" + HexUtil.strHexStr("Home") + HexUtil.strHexStr("pass1234")},
                WifiUtil.getWifiCommand("Home", "pass1234"));
    }

    @Test
    public void longerDataIsSplitIntoNumberedPackets() {
        // The 13-character name and the 15-character password, 0d and 0f in hex, give 56 hex
        // digits of data.
        String[] packets = WifiUtil.getWifiCommand("MyHomeNetwork", "secret-password");
        String data = HexUtil.strHexStr("MyHomeNetwork") + HexUtil.strHexStr("secret-password");
        assertEquals(3, packets.length);
        // The first packet carries both lengths and then 24 digits of data, the second carries 30
        // more, and the last carries the remaining 2.
        assertEquals("10010d0f00" + data.substring(0, 24), packets[0]);
        assertEquals("1002" + data.substring(24, 54), packets[1]);
        // The last length byte is the bytes left plus one: (56 - 54) / 2 + 1 = 2.
        assertEquals(HexUtil.intToHex((data.length() - 54) / 2 + 1) + "f3" + data.substring(54), packets[2]);
    }
}
