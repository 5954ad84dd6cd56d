/*
 * Settings screen with two switches that mirror popup preferences kept in ProjectSPUtils: initView
 * loads each stored flag into its switch, then attaches listeners that write every toggle straight
 * back, so the stored preference follows the last user action.
 */
package com.melrirex.project628all_tablet.ui.setting

import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.util.ProjectSPUtils
import com.melrirex.project628all_tablet.widget.SwitchButton

class PopupActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_popup
    }

    override fun initTitleBar() {
        super.initTitleBar()
        this.titleBar.setBackListener(this)
        this.titleBar.setPauseListener()
        this.titleBar.setErrorImagePosition(2)
        // Shows the stored nickname as the title bar's right-hand text.
        this.titleBar.setRightText(ProjectSPUtils.getNickname(), true)
        this.titleBar.setRightTextListener()
        this.titleBar.setPowerListener()
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        findViewById<SwitchButton>(R.id.chooseUserDialogSwitch).isChecked = ProjectSPUtils.needPopChangeUserDialog()
        findViewById<SwitchButton>(R.id.newsSwitch).isChecked = ProjectSPUtils.needPopNews()

        // Listeners are attached only after the initial isChecked values are set, so loading the
        // stored state is not reported through them.
        findViewById<SwitchButton>(R.id.chooseUserDialogSwitch).setOnCheckedChangeListener { button, isChecked ->
            ProjectSPUtils.setNeedPopChangeUserDialog(isChecked)
        }
        findViewById<SwitchButton>(R.id.newsSwitch).setOnCheckedChangeListener { button, isChecked ->
            ProjectSPUtils.setNeedPopNews(isChecked)
            ProjectSPUtils.needPopNews()
        }

    }
}
