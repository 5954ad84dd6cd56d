/*
 * One popup row: its year text and whether it is shown selected, which defaults to true.
 */
package com.melrirex.project628all_tablet.ui.data.newData

class MassageHealthReportPopWindowBean(
    var title: String = "",
    var isSelect: Boolean = true
)
