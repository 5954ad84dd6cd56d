package com.melrirex.project628all_tablet.constants;

import android.Manifest;
import android.os.Build;

/**
 * App-wide constants: platform level checks, the avatar permissions, the chair's GATT UUIDs and the
 * fragment tags of the tabbed screens.
 */
public class Constants {

    /**
     * Android 6.0 and later: runtime permissions.
     */
    public static final boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Android 7.0 and later: files are shared through the FileProvider.
     */
    public static final boolean isN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    /**
     * Permissions needed to take or pick an avatar photo.
     */
    public static final String[] PERMISSION_LIST_AVATAR = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The chair's GATT UUIDs: [0] service, [1] write characteristic, [2] notify characteristic.
     */
    public static final String[] ZXUUIDS = {
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb"
    };

    /**
     * Fragment tags of DataActivity: massage perception, oxygen saturation, pulse rate, fatigue index.
     */
    public static final String[] TAG_ARRAY_DATA = {
            "MassagePerceptionFragment",
            "OxygenSaturationFragment",
            "PulseRateFragment",
            "FatigueIndexFragment"
    };

    /**
     * Fragment tags of AdvancedActivity: basic skill, special skill, pressure massage.
     */
    public static final String[] TAG_ARRAY_ADVANCED = {
            "BasicSkillFragment",
            "SpecialSkillFragment",
            "PressureMassageFragment"
    };
}
