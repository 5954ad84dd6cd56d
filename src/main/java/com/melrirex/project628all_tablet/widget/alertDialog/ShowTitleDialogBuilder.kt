/*
 * Collects the texts, button visibility and callbacks for a ShowTitleDialog through chainable
 * setters that each return this same builder. init wraps the builder in a new dialog.
 */
package com.melrirex.project628all_tablet.widget.alertDialog

import android.content.DialogInterface

class ShowTitleDialogBuilder {
    var title: String = ""
    var desc: String = ""
    var yesStr: String = ""
    var noStr: String = ""
    /**
     * Both buttons start hidden, so without isShowRightBt(true) or isShowLeftBt(true) the dialog
     * shows no buttons.
     */
    var isShowYes: Boolean = false//错误不显示
    var isShowNo: Boolean = false//错误不显示
    var yesClick: ShowTitleDialogBtOnclick? = null
    var noClick: ShowTitleDialogBtOnclick? = null

    var dismissListener: DialogInterface.OnDismissListener? = null

    fun title(title: String): ShowTitleDialogBuilder {
        this.title = title
        return this
    }

    fun desc(desc: String): ShowTitleDialogBuilder {
        this.desc = desc
        return this
    }

    fun rightBtStr(yesStr: String): ShowTitleDialogBuilder {
        this.yesStr = yesStr
        return this
    }

    fun leftBtStr(noStr: String): ShowTitleDialogBuilder {
        this.noStr = noStr
        return this
    }

    fun isShowRightBt(isShowYes: Boolean): ShowTitleDialogBuilder {
        this.isShowYes = isShowYes
        return this
    }

    fun isShowLeftBt(isShowNo: Boolean): ShowTitleDialogBuilder {
        this.isShowNo = isShowNo
        return this
    }

    /**
     * "Right" maps to the dialog's yes button (tv_right) and "left" to its no button (tv_left).
     */
    fun RightBtClick(yesClick: ShowTitleDialogBtOnclick): ShowTitleDialogBuilder {
        this.yesClick = yesClick
        return this
    }

    fun leftBtClick(noClick: ShowTitleDialogBtOnclick): ShowTitleDialogBuilder {
        this.noClick = noClick
        return this
    }
    fun dismissListener(dismissListener: DialogInterface.OnDismissListener): ShowTitleDialogBuilder {
        this.dismissListener = dismissListener
        return this
    }


    /**
     * The dialog keeps a reference to this builder, not a copy of its values. Setters called after
     * init but before the view is created still change what is shown.
     */
    fun init(): ShowTitleDialog {
        return ShowTitleDialog(this)

    }
}
