/*
 * Shows a paginated list of push messages and opens the matching detail for a tapped one.
 * `initView` creates the ViewModel and the adapter and wires swipe-to-refresh, load-more and item
 * clicks. It then registers the observers in `initViewModel` and requests the first page. Results
 * come back through three LiveData streams: the load state drives the loading indicator, each page
 * of messages replaces or extends the list, and a health report response is posted on an event bus
 * before the report screen is started. Tapping an unread item marks it read both locally and
 * through the ViewModel.
 */
package com.melrirex.project628all_tablet.ui.message

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.bean.ServicePushResponse
import com.melrirex.project628all_tablet.dialog.ShowUserDevicesMaintainDialog
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageReportActivity
import com.melrirex.project628all_tablet.util.ProjectSPUtils

class MessageListActivity : BaseActivity() {
    /**
     * Both fields are assigned in `initView`, and `initViewModel` must run after that, or the
     * observers hit an uninitialized lateinit property.
     */
    lateinit var listAdapter: MessageListAdapter
    lateinit var messageListViewModel: MessageListViewModel
    private fun initViewModel() {
        messageListViewModel.loadState.observe(this,
            Observer {
                when (it) {
                    is LoadState.Loading -> {
                        showLoading()
                    }

                    is LoadState.Fail -> {
                        cancelLoading()
                        ToastUtils.showShort(it.msg)

                    }
                    is LoadState.Success -> {
                        // Both Fail and Success close the loading indicator, so every request that
                        // shows it is expected to end in one of these states.
                        if ("1" == it.msg) {
                        }
                        cancelLoading()
                    }
                }
            })
        messageListViewModel.servicePush.observe(this, Observer {
            // A refresh page replaces the whole list, while any other page is appended after the
            // existing rows.
            if (it.isRefresh) {
                listAdapter.setList(it.getList())
                // The empty view is installed only once, on the first refresh that returns
                // nothing; `hasEmptyView` prevents setting it again on later empty refreshes.
                if (it.getList().isEmpty() && !listAdapter.hasEmptyView()) {
                    listAdapter.setEmptyView(R.layout.fragment_data_no)
                }
            } else {
                val list: MutableList<ServicePushResponse.ListBean> = it.getList()
                listAdapter.addData(list)
            }
            // `loadMoreComplete` lets the next scroll to the end fire the load-more listener
            // again, and `loadMoreEnd` stops further load-more requests until the list is
            // refreshed.
            if (it.isHasNextPage) {
                listAdapter.loadMoreModule.loadMoreComplete()
            } else {
                listAdapter.loadMoreModule.loadMoreEnd()
            }
        })
        messageListViewModel.healthServiceReportResponse.observe(this, Observer {
            val key = "MassageReportActivity_Event"
            // The report data is handed over through the event bus under this key rather than in
            // the Intent, and it is posted before the report screen is started.
            LiveEventBus.get(key, HealthServiceReportResponse::class.java).post(it)
            startActivity(Intent(mContext, MassageReportActivity::class.java))
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_message_list
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setBackListener(this)
        titleBar.setPauseListener()
        titleBar.setErrorImagePosition(2)
        titleBar.setRightText(ProjectSPUtils.getNickname(), true)
        titleBar.setRightTextListener()
        titleBar.setPowerListener()
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        messageListViewModel = ViewModelProvider(this).get(MessageListViewModel::class.java)
        // The refresh indicator is cleared at once rather than when data arrives, and progress is
        // shown by the loading dialog that the Loading state triggers.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
            messageListViewModel.getMessageList(mContext, true)
        }
        findViewById<RecyclerView>(R.id.messageRv).layoutManager = LinearLayoutManager(this)
        listAdapter = MessageListAdapter()
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            messageListViewModel.getMessageList(mContext, false)
        }
        listAdapter.setOnItemClickListener { adapter, view, position ->
            var item = listAdapter.getItem(position)
            // A status other than 1 counts as unread here; the item is changed in place and that
            // row is redrawn, so it shows as read without reloading the list.
            if (item.status != 1) {
                messageListViewModel.putPushRead(mContext, item.id.toString())
                item.status = 1
                listAdapter.notifyItemChanged(position)
            }
            // Type 1 opens the maintenance dialog directly, and type 2 only requests the report,
            // which opens later through the `healthServiceReportResponse` observer; any other type
            // only gets marked read.
            if (item.pushType == 1) {
                val showUserDevicesMaintainDialog = ShowUserDevicesMaintainDialog()
                showUserDevicesMaintainDialog.show(this,
                    "" + item.pushInformationId,
                    item.id.toString(),
                    DialogInterface.OnDismissListener {
                    })
            } else if (item.pushType == 2) {
                messageListViewModel.getHealthServiceReport(
                    mContext, item.pushInformationId.toString()
                )
            }
        }
        findViewById<RecyclerView>(R.id.messageRv).adapter = listAdapter
        // Observers are registered before the first request so the first page and its load state
        // are not missed; `true` asks for a refreshed first page.
        initViewModel()
        messageListViewModel.getMessageList(mContext, true)

    }

}
