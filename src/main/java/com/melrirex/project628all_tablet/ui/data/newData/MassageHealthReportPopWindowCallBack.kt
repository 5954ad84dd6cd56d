/*
 * Receives the list position of the row tapped in the popup, under the parameter name year.
 */
package com.melrirex.project628all_tablet.ui.data.newData

interface MassageHealthReportPopWindowCallBack {
    fun selectIndex(year: Int)
}
