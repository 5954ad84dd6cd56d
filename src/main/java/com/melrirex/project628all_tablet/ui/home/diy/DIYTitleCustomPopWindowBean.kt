/*
 * Mutable holder for one popup row. The adapter reads only title and isSelect; the other fields
 * pass through to the callbacks.
 */
package com.melrirex.project628all_tablet.ui.home.diy

class DIYTitleCustomPopWindowBean (var index: Int = 0,
                                   var appIndex: Int = 1,
                                   var title:String="",
                                   var id:String="",
                                   var content: String="",
                                   var isSelect: Boolean = false)
