/*
 * Shows the massage health reports for one chosen year and opens a single report's detail screen
 * when a row is tapped. On setup it builds the view model, wires the list, pull-to-refresh and
 * year picker, subscribes to the view model's LiveData, and then asks for the current year's list.
 * Load state drives the loading indicator and error toasts, the list LiveData fills the adapter,
 * and a fetched single report is posted on an event bus before MassageReportActivity starts.
 * curYear is shared by refresh and the picker, so choosing a year also changes what a later
 * refresh fetches.
 */
package com.melrirex.project628all_tablet.ui.data.massagehealth

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.HealthServiceReportListResponse
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.ui.data.newData.MassageHealthReportPopWindow
import com.melrirex.project628all_tablet.ui.data.newData.MassageHealthReportPopWindowBean
import com.melrirex.project628all_tablet.ui.data.newData.MassageHealthReportPopWindowCallBack
import com.melrirex.project628all_tablet.util.ProjectSPUtils
import kotlinx.android.synthetic.main.activity_massage_health_report.*

import java.util.ArrayList
import java.util.Calendar

class MassageHealthReportListActivity : BaseActivity() {
    lateinit var viewModel: MassageHealthReportViewModel
    private lateinit var adapter: MessageHealthReportListAdapter
    /**
     * Replaced in initUI by the device's calendar year before the first request, so this value
     * only matters until then.
     */
    var curYear = 2021

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar!!.setBackListener(this)
        titleBar!!.setPauseListener()
        titleBar!!.setErrorImagePosition(2)
        titleBar!!.setRightText(ProjectSPUtils.getNickname(), true)
        titleBar!!.setRightTextListener()
        titleBar!!.setPowerListener()
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)

        viewModel = ViewModelProvider(this).get(MassageHealthReportViewModel::class.java)
        // initUI must run before initViewModel because the observers call the lateinit adapter,
        // which initUI creates.
        initUI()
        initViewModel()
        // Runs after initUI so curYear already holds the calendar year rather than 2021.
        viewModel.getMessageList(mContext!!,"$curYear")
    }

    private fun initViewModel() {
        viewModel.loadState.observe(this, Observer {
            when(it){
                is LoadState.Loading ->{
                    showLoading()
                }
                is LoadState.Fail ->{
                    cancelLoading()
                    ToastUtils.showShort(it.msg)
                }
                is LoadState.Success ->{
                    if (it.msg == "1"){
                    }
                    cancelLoading()
                }
            }
        })
        viewModel.mHealthServiceReportListResponse.observe(this, Observer {
            adapter.setList(it)
            // The empty layout is attached once; later empty results reuse it, and setList with
            // data hides it again.
            if (it.isEmpty()&&!adapter.hasEmptyView()){
                adapter.setEmptyView(R.layout.fragment_data_no)
            }
        })
        viewModel.healthServiceReportResponse.observe(this, Observer {
            // The report goes to MassageReportActivity over the event bus instead of inside the
            // Intent, so this channel name and type must match what that screen listens for.
            LiveEventBus.get("MassageReportActivity_Event", HealthServiceReportResponse::class.java).post(it)
            startActivity(Intent(mContext,MassageReportActivity::class.java))
        })
    }

    private fun initUI() {
        massageHealthReportRv.layoutManager = LinearLayoutManager(this)
        adapter = MessageHealthReportListAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val healthServiceReportResponse = adapter.getItem(position) as HealthServiceReportListResponse
            // The answer comes back through healthServiceReportResponse, whose observer then opens
            // the detail screen.
            viewModel.getHealthServiceReport(mContext!!,"${healthServiceReportResponse.infoId}")
        }
        massageHealthReportRv.adapter = adapter
        curYear = Calendar.getInstance().get(Calendar.YEAR)
        swipeRefresh.setOnRefreshListener {
            // The swipe spinner is stopped at once; progress is shown by the loading dialog that
            // loadState drives.
            swipeRefresh.isRefreshing = false
            viewModel.getMessageList(mContext!!,"$curYear")
        }
        dateTv.text = "$curYear${getString(R.string.birthday_unit_year)}"
        sellectLL.setOnClickListener {
            val years = ArrayList<Int>()
            val beans = ArrayList<MassageHealthReportPopWindowBean>()
            // Builds one entry per year from 2021 up to curYear inclusive, for example 2021, 2022
            // and 2023 at indices 0 to 2 when curYear is 2023.
            for (i in 2021..curYear){
                years.add(i)
                val bean =  MassageHealthReportPopWindowBean("$i")
                bean.isSelect = false
                beans.add(bean)
            }
            val back = object:MassageHealthReportPopWindowCallBack{
                override fun selectIndex(index: Int) {
                    // The index refers to the years list built in this same click, so it lines up
                    // with the beans shown in the popup.
                    curYear = years[index]
                    dateTv.text = "$curYear${getString(R.string.birthday_unit_year)}"
                    viewModel.getMessageList(mContext!!,"$curYear")
                }
            }
            val popWindow = MassageHealthReportPopWindow(mContext!!,back)
            popWindow.beans = beans
            // The popup is as wide as the clicked selector and attached to it.
            popWindow.windowWidth = it.width
            (XPopup.Builder(mContext)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .atView(it)
                .asCustom(popWindow) as AttachPopupView)
                .show()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_massage_health_report
    }
}
