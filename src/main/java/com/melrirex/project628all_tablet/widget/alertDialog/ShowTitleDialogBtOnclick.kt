/*
 * Callback for a ShowTitleDialog button, given the fragment and clicked view.
 */
package com.melrirex.project628all_tablet.widget.alertDialog

import android.view.View
import androidx.fragment.app.DialogFragment

interface ShowTitleDialogBtOnclick {
    fun onclick(fragment: DialogFragment, view: View)
}
