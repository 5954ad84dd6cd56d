/*
 * Drives the custom-program editor, which combines a 12-item technique list, a 16-cell grid and
 * DIYViewModel for the server calls. Placing a technique takes two steps: a long press records
 * pendingProgram and marks the cells it may go into, then a tap on a marked cell places it. With
 * nothing picked, a tap on a filled cell opens its settings. curId and curTitle follow the open
 * program; every save or delete reloads the list, and the list observer finds a newly saved
 * program by its name to learn its id. Starting needs that id, so an unsaved program is saved
 * first and then started from the observer, and a send ends only when the chair's end event
 * arrives or the 15-second timeout fires.
 */
package com.melrirex.project628all_tablet.ui.home.diy

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.ProgramDiyResponse
import com.melrirex.project628all_tablet.ble.BleHelper
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.ui.home.diy.bean.CenterProgramBean
import com.melrirex.project628all_tablet.ui.home.diy.bean.DIYProgramBean
import com.melrirex.project628all_tablet.ui.home.diy.bean.DiyProgramResponse
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity
import com.melrirex.project628all_tablet.util.CommonUtils
import com.melrirex.project628all_tablet.util.ProjectSPUtils
import com.melrirex.project628all_tablet.util.isEmptyStr
import com.melrirex.project628all_tablet.util.printNoNull
import com.melrirex.project628all_tablet.widget.TitleBar
import com.melrirex.project628all_tablet.ble.BleCommands

/**
 * Technique ids; the screen only builds and loads techniques for ids 1 to 12.
 */
const val DIY_PROGRAM_ID_ZHIYA = 2// 指压
const val DIY_PROGRAM_ID_QIAOJI = 4 //敲击
const val DIY_PROGRAM_ID_RUIDIANSHI = 3 //瑞典式

const val DIY_PROGRAM_ID_LASHEN = 12 //拉伸

const val DIY_PROGRAM_ID_PAIDA = 5//拍打
const val DIY_PROGRAM_ID_TUINA = 6// 推拿
const val DIY_PROGRAM_ID_FUCAN = 7
const val DIY_PROGRAM_ID_DINGBEI = 8 //顶背模式

const val DIY_PROGRAM_ID_ROUYA = 9 //揉压

const val DIY_PROGRAM_ID_NANIE = 10

const val DIY_PROGRAM_ID_ROUFU = 11

const val DIY_PROGRAM_ID_NOUNIE = 1// 揉捏

/**
 * The custom program: massage techniques are put into a 4×4 grid of body parts (one row each for neck,
 * back, waist and hips), each cell's settings and the light, heat, airbags, foot roller and seat are
 * adjusted, the program is named and saved on the server, then sent to the chair to run.
 */
class DiyProgramActivity : BaseActivity() {

    private lateinit var viewModel: DIYViewModel
    private lateinit var centerAdapter: CenterProgramAdapter
    private lateinit var titleTv: TextView

    /**
     * The 16 grid cells, where the cell at position i has index i; saved programs address cells by
     * this index.
     */
    private val centerList = ArrayList<CenterProgramBean>()
    /**
     * Position i holds the technique for id i+1, in the order of the loop below.
     */
    private val programList = ArrayList<DIYProgramBean>()

    /**
     * The technique picked by a long press; the cells it may go into show as droppable.
     */
    private var pendingProgram: DIYProgramBean? = null

    /**
     * Server id and name of the program being edited; an empty id is a new program.
     */
    private var curId = ""
    /**
     * Shown as the title, and also used to find a just-saved program in the reloaded list while
     * curId is still empty.
     */
    private var curTitle = ""

    /**
     * A start asked for a save first; the program runs once the reloaded list holds it.
     */
    private var startAfterSave = false

    /**
     * Runs only if no end event cancels it in time; it hides the loading and shows a timeout, and
     * the screen stays open.
     */
    private val sendTimeout = Runnable {
        cancelLoading()
        showToast(R.string.commondtimeout)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_diy_program
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar!!.setBackListener(this)
        titleBar!!.setErrorImagePosition(TitleBar.LEFT_IS_BACK)
        titleBar!!.setRightText(ProjectSPUtils.getNickname(), true)
        titleBar!!.setRightTextListener()
        titleBar!!.setPowerListener()
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        viewModel = ViewModelProvider(this).get(DIYViewModel::class.java)
        initUI()
        initViewModel()
        // Loads the saved programs once the views and observers are in place.
        viewModel.programDiy(mContext!!)
    }

    private fun initUI() {
        titleTv = findViewById(R.id.tv_diy_title)
        titleTv.setOnClickListener { showProgramPopWindow(it) }
        showTitle()

        // The techniques to choose from: long-press one, then tap a grid cell to put it there
        val diyUtils = DiyUtils()
        for (id in 1..12) {
            programList.add(diyUtils.getDIYProgramBeanById(this, id))
        }
        val programRv = findViewById<RecyclerView>(R.id.rv_diy_program)
        programRv.layoutManager = GridLayoutManager(this, 2)
        val programAdapter = DIYProgramAdapter(programList)
        // The adapter position indexes programList directly, which works because the list was
        // filled in id order.
        programAdapter.setLongClickLisenter { _, position -> pickProgram(programList[position]) }
        programRv.adapter = programAdapter

        // The grid: 4 cells a row, the rows being neck, back, waist and hips
        for (i in 0 until 16) {
            val bean = CenterProgramBean()
            // Each cell keeps its grid index, which fillProgramList writes back as the saved
            // entry's index.
            bean.index = i
            centerList.add(bean)
        }
        val centerRv = findViewById<RecyclerView>(R.id.rv_diy_center)
        // With 4 columns, position = row × 4 + column, so cell 6 is row 1, column 2 (both counted
        // from 0), which is in the back row.
        centerRv.layoutManager = GridLayoutManager(this, 4)
        centerAdapter = CenterProgramAdapter(centerList)
        centerAdapter.setItemClickLisenter { _, position -> onCenterClick(position) }
        centerRv.adapter = centerAdapter

        findViewById<View>(R.id.tv_diy_more_setting).setOnClickListener {
            DIYMoreSettingDialog().show(supportFragmentManager, TAG)
        }
        // Saving from this button never starts the program; only the start path passes true.
        findViewById<View>(R.id.tv_diy_save).setOnClickListener { showSaveDialog(false) }
        findViewById<View>(R.id.tv_diy_start).setOnClickListener { startProgram() }

        // The chair has acknowledged all 4 frames of the command
        LiveEventBus.get("SEND_DIY_MASSAGE_END", String::class.java).observe(this, Observer {
            // The timeout is removed first so it cannot show a timeout message after the chair has
            // already confirmed.
            handler.removeCallbacks(sendTimeout)
            cancelLoading()
            // Only this event leaves the screen after a send; the timeout and failure paths keep
            // the user here.
            startActivity(Intent(mContext, MassageActivity::class.java))
            finish()
        })
    }

    private fun initViewModel() {
        viewModel.loadState.observe(this, Observer {
            when (it) {
                is LoadState.Loading -> showLoading()
                is LoadState.Fail -> {
                    cancelLoading()
                    // Any failed request drops a pending start, so a later reload cannot launch
                    // the program unexpectedly.
                    startAfterSave = false
                    ToastUtils.showShort(it.msg)
                }
                is LoadState.Success -> cancelLoading()
            }
        })
        viewModel.mProgramDiyResponse.observe(this, Observer { list ->
            // A program just saved: find its id and slot again by its name
            if (curId.isEmpty() && curTitle.isNotEmpty()) {
                // When several saved programs share the name, the last match in the list is taken.
                list.lastOrNull { it.diyName == curTitle }?.let { select(it) }
            }
            // A start is retried only if the lookup above set curId; otherwise the flag is just
            // cleared and nothing is sent.
            if (startAfterSave) {
                startAfterSave = false
                if (curId.isNotEmpty()) startProgram()
            }
        })
        // A successful save reloads the list instead of using the reply, so a new program's id is
        // learned through the name lookup.
        viewModel.saveDiyProgram.observe(this, Observer { viewModel.programDiy(mContext!!) })
        viewModel.delProgram.observe(this, Observer { id ->
            if (id == curId) newProgram()
            viewModel.programDiy(mContext!!)
        })
    }

    private fun showTitle() {
        titleTv.text = if (curTitle.isEmpty()) getString(R.string.program_shuixindingzhi) else curTitle
    }

    private fun showProgramPopWindow(view: View) {
        // One row per saved program, carrying its list position, slot, name, id and content, and
        // marked selected when its id equals curId.
        val beans = ArrayList<DIYTitleCustomPopWindowBean>()
        viewModel.mProgramDiyResponse.value?.forEachIndexed { i, it ->
            beans.add(DIYTitleCustomPopWindowBean(i, it.appIndex, it.diyName.printNoNull(), "${it.id}",
                    it.content.printNoNull(), "${it.id}" == curId))
        }
        // The row with an empty title is "new program"
        beans.add(DIYTitleCustomPopWindowBean(beans.size, isSelect = curId.isEmpty()))
        val popWindow = DIYTitleCustomPopWindow(this, { bean ->
            val saved = viewModel.mProgramDiyResponse.value?.firstOrNull { "${it.id}" == bean.id }
            if (saved == null) newProgram() else select(saved)
        }, { bean -> viewModel.programDiyDel(mContext!!, bean.id) })
        popWindow.beans = beans
        // The popup is as wide as the title it is attached to.
        popWindow.windowWidth = view.width
        (XPopup.Builder(mContext)
            .hasShadowBg(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .atView(view)
            .asCustom(popWindow) as AttachPopupView)
            .show()
    }

    private fun newProgram() {
        // Resets to an unsaved program: empty id and name, a fresh DiyProgramResponse, every cell
        // cleared and any pending pick dropped.
        curId = ""
        curTitle = ""
        viewModel.curDiyProgramResponse = DiyProgramResponse()
        centerList.forEach { it.init() }
        clearPending()
        showTitle()
    }

    /**
     * Loads a saved program (its content is a DiyProgramResponse as JSON).
     */
    private fun select(saved: ProgramDiyResponse) {
        // Content that fails to parse, or that parses to null, becomes an empty program instead of
        // an error.
        val response = try {
            GsonUtils.fromJson(saved.content, DiyProgramResponse::class.java)
        } catch (e: Exception) {
            null
        } ?: DiyProgramResponse()
        // appIndex is taken from the list entry and overrides whatever the content held.
        response.appIndex = saved.appIndex
        viewModel.curDiyProgramResponse = response
        curId = "${saved.id}"
        curTitle = saved.diyName.printNoNull()
        // All cells are cleared first, so cells absent from the saved list stay empty.
        centerList.forEach { it.init() }
        val diyUtils = DiyUtils()
        response.programList?.forEach { p ->
            if (p.index in 0 until centerList.size && !p.programName.isEmptyStr() && p.programId in 1..12) {
                val bean = centerList[p.index]
                bean.programId = p.programId
                bean.programName = diyUtils.getDIYProgramBeanById(this, p.programId).name
                bean.imageId = diyUtils.getDIYProgramBeanById(this, p.programId).imageId
                bean.movement4dValue = p.movement4dValue
                bean.massageWidth = p.massageWidth
                bean.massageIntensity = p.massageIntensity
                bean.massageSpeed = p.massageSpeed
                bean.massageDuration = p.massageDuration
            }
        }
        clearPending()
        showTitle()
    }

    private fun pickProgram(program: DIYProgramBean) {
        pendingProgram = program
        // Marks as droppable exactly the cells in the technique's targetIndex and resets all the
        // others, so a second pick replaces the first one's markings.
        centerList.forEachIndexed { i, bean ->
            bean.selectType = if (program.targetIndex.contains(i)) CenterProgramBean.SELECT_TYPE_CAN_PUT
            else CenterProgramBean.SELECT_TYPE_COMMON
        }
        centerAdapter.notifyDataSetChanged()
    }

    private fun clearPending() {
        pendingProgram = null
        centerList.forEach { it.selectType = CenterProgramBean.SELECT_TYPE_COMMON }
        centerAdapter.notifyDataSetChanged()
    }

    private fun onCenterClick(position: Int) {
        val bean = centerList[position]
        val program = pendingProgram
        // While a technique is picked, any tap ends the pick: a droppable cell receives it, and
        // any other cell simply cancels it.
        if (program != null) {
            if (bean.selectType == CenterProgramBean.SELECT_TYPE_CAN_PUT) {
                // A technique just put in starts from the default settings
                bean.init()
                bean.programId = program.programId
                bean.programName = program.name
                bean.imageId = program.imageId
            }
            clearPending()
            return
        }
        // With nothing picked, empty cells ignore taps.
        if (bean.programName.isEmptyStr()) return
        val dialog = DIYProgramDesDialog()
        dialog.setCenterProgramBean(bean)
        // Delete empties the cell in place, and the grid redraws when the dialog is dismissed.
        dialog.setDelClick { bean.init() }
        dialog.dismissClick = DialogInterface.OnDismissListener { centerAdapter.notifyDataSetChanged() }
        dialog.show(supportFragmentManager, TAG)
    }

    /**
     * Writes the grid into the program to save and send.
     */
    private fun fillProgramList(): DiyProgramResponse {
        // This writes into the view model's current program, not into a copy, so the returned
        // object is curDiyProgramResponse itself. All 16 cells are written, empty ones included.
        val response = viewModel.curDiyProgramResponse
        response.programList = centerList.mapIndexed { i, bean ->
            val p = DiyProgramResponse.ProgramListBean()
            p.index = i
            p.programId = bean.programId
            p.programName = bean.programName.printNoNull()
            p.movement4dValue = bean.movement4dValue
            p.massageWidth = bean.massageWidth
            p.massageIntensity = bean.massageIntensity
            p.massageSpeed = bean.massageSpeed
            p.massageDuration = bean.massageDuration
            p
        }
        return response
    }

    private fun showSaveDialog(start: Boolean) {
        // A grid with no technique in any cell can be neither saved nor started.
        if (centerList.all { it.programName.isEmptyStr() }) {
            showToast(R.string.diy_program_add_title)
            return
        }
        val dialog = DIYSaveProgramDialog()
        dialog.setCallback { d, name ->
            d.dismiss()
            // The name and start flag are set before the request so the list observer can find the
            // program by name and then start it.
            curTitle = name
            startAfterSave = start
            showTitle()
            // curId is passed as it stands: a saved program goes with its id, and a new one goes
            // with an empty id.
            viewModel.saveProgramDiy(mContext!!, name, curId, fillProgramList())
        }
        dialog.show(supportFragmentManager, TAG)
    }

    /**
     * Ends the current massage, then sends the custom program (4 frames, each acknowledged by the chair);
     * a program not yet saved is named and saved first.
     */
    private fun startProgram() {
        // Returns at once unless CommonUtils.isBleConnect reports a connection.
        if (!CommonUtils.isBleConnect(this)) return
        // An unsaved program goes through the save dialog with start set, and the list observer
        // calls this again once the id is known.
        if (curId.isEmpty()) {
            showSaveDialog(true)
            return
        }
        // The grid is written even for a saved program, so unsaved edits to it are sent as well.
        val response = fillProgramList()
        showLoading()
        // The chair is powered on only when powerState says it is off; the current massage is
        // closed in either case.
        if (!powerState) sendCommand(BleCommands.TURN_ON)
        sendCommand(BleCommands.CLOSE_MASSAGE)
        // The frames go out a second later. If setDiyProgramCommand returns true, the 15-second
        // timeout starts and waits for the end event; otherwise loading ends at once with the
        // timeout message.
        handler.postDelayed({
            if (BleHelper.getInstance(this).setDiyProgramCommand(response)) {
                handler.postDelayed(sendTimeout, 15 * 1000)
            } else {
                cancelLoading()
                showToast(R.string.commondtimeout)
            }
        }, 1000)
    }

    override fun onDestroy() {
        // Drops every pending post, including the delayed send and the timeout, so neither runs
        // after the screen is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "DiyProgramActivity"
    }
}
