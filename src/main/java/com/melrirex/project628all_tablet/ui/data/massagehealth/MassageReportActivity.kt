/*
 * Shows a massage health report that arrives as a sticky HealthServiceReportResponse on the
 * MassageReportActivity_Event bus channel. initView sets up the acupoint list and the
 * recommend-doctor button, then subscribes to that channel. Each delivered report is stored in
 * messageData, and refreshUI copies its fields into the views. It also tints body-region images by
 * fatigue level, loads the recommended program icon, and fills the acupoint overlay and list. The
 * doctor dialog reads the same messageData, so taps made before any report arrives do nothing.
 */
package com.melrirex.project628all_tablet.ui.data.massagehealth

import android.graphics.PorterDuff
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.util.AppUtil
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils
import com.melrirex.project628all_tablet.util.ProgramUtil
import com.melrirex.project628all_tablet.util.ProjectSPUtils
import com.melrirex.project628all_tablet.util.TimeUtil
import com.melrirex.project628all_tablet.util.printNoNull

class MassageReportActivity : BaseActivity() {

    /**
     * Created with the activity and attached to the RecyclerView in initView; refreshUI replaces
     * its items with the report's acupoint list.
     */
    var mMessageHealthReportAcupointAdapter = MessageHealthReportAcupointAdapter()
    /**
     * Latest report received from the bus; it stays null until the first event, and every use goes
     * through ?. so nothing runs while it is null.
     */
    var messageData: HealthServiceReportResponse? = null //捕获数据

    override fun setLayoutId() = R.layout.activity_massage_report

    /**
     * Configures the shared title bar: back presses go to this activity, and the right-hand text
     * shows the stored nickname.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setBackListener(this)
        titleBar.setErrorImagePosition(4)
        titleBar.setPauseListener() //默认暂停的监听
        titleBar.setRightText(ProjectSPUtils.getNickname(), true)
        titleBar.setRightTextListener()
        titleBar.setPowerListener()
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        val rv = findViewById<RecyclerView>(R.id.acupointInfoRv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mMessageHealthReportAcupointAdapter
        // The dialog is created per tap and receives the whole current response through
        // reportResponse before show.
        findViewById<TextView>(R.id.recommendDoctorTv).setOnClickListener {
            messageData?.apply {
                val dialog = RecommendDoctorDialog()
                dialog.reportResponse = this
                dialog.show(supportFragmentManager, "")
            }
        }
        // observeSticky also delivers the last event posted before this activity subscribed, and
        // it is bound to this activity's lifecycle; each delivery replaces messageData and redraws
        // the whole screen.
        LiveEventBus.get("MassageReportActivity_Event", HealthServiceReportResponse::class.java)
            .observeSticky(this) {
                messageData = it
                refreshUI()
            }
    }

    /**
     * Rewrites every report view from messageData and returns without effect when it is null;
     * because it can run again for each new event, the acupoint overlay is cleared before images
     * are re-added.
     */
    fun refreshUI() {
        messageData?.apply {
            findViewById<TextView>(R.id.nameTv).text = printNoNull(userName) //姓名
            // reportTime is formatted with a year/month/day hour:minute pattern.
            findViewById<TextView>(R.id.reportTimeTv).text =
                printNoNull(
                    TimeUtil(mContext).getTimeByTimeMillis(
                        reportTime,
                        "yyyy年MM月dd日 HH:mm"
                    )
                ) //报告时间
            // massageTime is in minutes and is turned into display text by TimeUtil.getHourByMin;
            // the favourite program's time below uses the same conversion.
            findViewById<TextView>(R.id.massgeAllTime).text =
                TimeUtil.getHourByMin(massageTime) //累计时间
            findViewById<TextView>(R.id.massageDayCountTv).text =
                "$massageDay${getString(R.string.time_day)}" //按摩天数
            findViewById<TextView>(R.id.averageMassageTime).text =
                "$massageDuration${getString(R.string.min_day)}" //每天按摩时长
            // The label is followed by the program name and its total time in full-width
            // parentheses.
            findViewById<TextView>(R.id.likeMessageStr).text =
                getString(R.string.massage_report_like_program) + //最喜欢程序
                        "$massageProgramName（${TimeUtil.getHourByMin(massageProgramTime)}）"

            findViewById<TextView>(R.id.checkTime).text = getString(
                R.string.massage_report_detect_count,
                "$checkTime"
            ) //检测次数
            // The percent sign is appended after the formatted resource string rather than being
            // part of it.
            findViewById<TextView>(R.id.oxygenTv).text =
                getString(R.string.massage_report_average_oxygen, "$checkBloodOxygen") + "%"
            findViewById<TextView>(R.id.pulseRateTv).text = getString(
                R.string.massage_report_average_pulserate,
                "$checkPulseRate"
            )
            // Maps fatigue levels 0 to 3 to degree labels; any other value, including negatives,
            // shows the same mild label as 1.
            val fatigue = when (checkFatigue) {
                0 -> getString(R.string.degree_no)
                1 -> getString(R.string.degree_mild)
                2 -> getString(R.string.degree_moderate)
                3 -> getString(R.string.degree_severe)
                else -> getString(R.string.degree_mild)
            }

            findViewById<TextView>(R.id.checkFatigueStr).text =
                getString(R.string.massage_report_average_fatigue_index) + fatigue //疲劳指数
            //身体检测
            findViewById<ImageView>(R.id.bodyCheckNeckIv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkNeck),
                PorterDuff.Mode.SRC_ATOP
            )
            // SRC_ATOP paints the color from AppUtil.getFatigueImageColor only over each image's
            // opaque pixels, so the shape is kept; the shoulder level tints three images, inner
            // and both outer shoulders.
            findViewById<ImageView>(R.id.bodyCheckshoulderInIv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkShoulder),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<ImageView>(R.id.bodyCheckshoulderOutLeftIv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkShoulder),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<ImageView>(R.id.bodyCheckshoulderOutRightIv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkShoulder),
                PorterDuff.Mode.SRC_ATOP
            )
            // The back level tints two images, this one and bodyCheckBack2Iv.
            findViewById<ImageView>(R.id.bodyCheckBackIv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkBack),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<ImageView>(R.id.bodyCheckBack2Iv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkBack),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<ImageView>(R.id.bodyCheckWaistIv).setColorFilter(
                AppUtil.getFatigueImageColor(this@MassageReportActivity, checkWaist),
                PorterDuff.Mode.SRC_ATOP
            )
            //健康建议
            findViewById<TextView>(R.id.healthyMaintenanceTv).text =
                getString(R.string.report_healthymaintenance) + printNoNull(healthyMaintenance)
            // Each advice line is a fixed label followed by the report text passed through
            // printNoNull.
            findViewById<TextView>(R.id.healthyDietTv).text =
                getString(R.string.report_healthy_diet) + printNoNull(healthyDiet)
            findViewById<TextView>(R.id.healthySportTv).text =
                getString(R.string.report_healthysport) + printNoNull(healthySport)
            //推荐程序
            findViewById<TextView>(R.id.programNameTv).text = printNoNull(programName)
            // The icon value from ProgramUtil must parse as an integer resource id; any exception
            // in the lookup or the parse yields 0, which means no icon.
            val resId = try {
                Integer.valueOf(
                    ProgramUtil.getHomeProgramSelectIcon(
                        programName
                    )
                )
            } catch (e: Exception) {
                0
            }
            // With 0, a short toast is shown and programIv keeps whatever it showed before;
            // otherwise the icon is looked up again and loaded as a local resource through Glide.
            if (resId == 0) {
                ToastUtils.showShort("获取图片资源失败")
            } else
                GlideImageLoadUtils.loadLocalImage(
                    mContext, Integer.valueOf(
                        ProgramUtil.getHomeProgramSelectIcon(
                            programName
                        )
                    ), findViewById<ImageView>(R.id.programIv)
                )

            findViewById<TextView>(R.id.programRemarks).text = printNoNull(programRemarks)
            //穴位
            findViewById<FrameLayout>(R.id.acupointLL).removeAllViews()
            // Every acupoint image goes into the same FrameLayout, so they stack in list order
            // with later ones drawn on top; img_diy_body is passed to displayImage as its default
            // image.
            acupointList?.forEach {
                val imageView = ImageView(mContext)
                GlideImageLoadUtils.displayImage(
                    mContext,
                    it.acupointUrl,
                    imageView,
                    R.mipmap.img_diy_body
                )
                findViewById<FrameLayout>(R.id.acupointLL).addView(imageView)
            }
            // A null list leaves the overlay empty but keeps the adapter's previous items on
            // screen.
            acupointList?.apply {
                mMessageHealthReportAcupointAdapter.setNewInstance(this)
            }
            //推荐医师
            findViewById<TextView>(R.id.recommendDoctorTv).text =
                getString(R.string.massage_report_recommend_doctor) + printNoNull("王晓明")
        }

    }
}
