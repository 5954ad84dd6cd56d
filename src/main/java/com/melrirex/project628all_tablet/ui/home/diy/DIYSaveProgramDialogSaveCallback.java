/*
 * Callback through which the save dialog hands over itself and the entered name.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import androidx.fragment.app.DialogFragment;

interface DIYSaveProgramDialogSaveCallback {
    void save(DialogFragment dialog, String deviceName);
}
