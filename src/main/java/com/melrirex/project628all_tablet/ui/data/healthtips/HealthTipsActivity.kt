/*
 * Shows a paged list of health knowledge items and opens a chosen item's content in a web view.
 * Swipe refresh and the adapter's load-more hook both call the view model's healthKnowledge,
 * differing only in the refresh flag. The dataList observer then replaces or appends the page and
 * sets the load-more state from isHasNextPage. Tapping an item requests its details, whose content
 * goes to AppUtil.toWebViewActivity.
 */
package com.melrirex.project628all_tablet.ui.data.healthtips

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.HealthKnowledgeResponse
import com.melrirex.project628all_tablet.ui.base.BaseActivity
import com.melrirex.project628all_tablet.util.AppUtil
import com.melrirex.project628all_tablet.util.ProjectSPUtils

class HealthTipsActivity : BaseActivity() {
    lateinit var listAdapter: HealthTipsListAdapter
    lateinit var viewModel: HealthTipsViewModel

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.run {
            setBackListener(this@HealthTipsActivity)
            setPauseListener()
            setErrorImagePosition(2)
            setRightText(ProjectSPUtils.getNickname(), true)
            setRightTextListener()
            setPowerListener()
        }
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        viewModel = ViewModelProvider(this)[HealthTipsViewModel::class.java]

        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // The spinner is cleared at once, because progress is shown by the loading overlay
            // that reacts to loadState.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // Passing true resets paging to the first page and makes the observer replace the list
            // rather than append to it.
            viewModel.healthKnowledge(mContext,true)
        }
        findViewById<RecyclerView>(R.id.messageRv).layoutManager = LinearLayoutManager(this)
        listAdapter = HealthTipsListAdapter()
        // Passing false asks for the page after the last one loaded, and the observer appends it.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.healthKnowledge(mContext,false)
        }
        listAdapter.setOnItemClickListener { adapter, view, i ->
            val bean: HealthKnowledgeResponse.ListBean = listAdapter.data[i]
            viewModel.healthKnowledgeInfo(mContext, bean.id.toString())
        }
        findViewById<RecyclerView>(R.id.messageRv).adapter = listAdapter
        initViewModel()
        // The observers are attached first, and then the first page is requested as a refresh.
        viewModel.healthKnowledge(mContext,true)
    }

    /**
     * Maps loadState to the loading overlay and a toast, and routes list and detail data into the
     * adapter and the web view.
     */
    private fun initViewModel() {
        viewModel.loadState.observe(this) {
            if (it is LoadState.Loading) {
                showLoading()
            } else if (it is LoadState.Fail) {
                cancelLoading()
                ToastUtils.showShort(it.msg)
            } else if (it is LoadState.Success) {
                when (it.msg) {
                    "1" -> {
                    }
                }
                cancelLoading()
            }
        }
        viewModel.dataList.observe(this) { list ->
            if (list.isRefresh) {
                listAdapter.setList(list.list)
                // The empty layout is added only when a refresh returns no items and no empty view
                // is registered yet.
                if (list.list.isEmpty() && !listAdapter.hasEmptyView()) {
                    listAdapter.setEmptyView(R.layout.fragment_data_no)
                }
            } else {
                listAdapter.addData(list.list)
            }

            // Each delivery settles the pending load-more: it completes if another page exists and
            // otherwise marks the end of paging.
            if (list.isHasNextPage) {
                listAdapter.loadMoreModule.loadMoreComplete()
            } else {
                listAdapter.loadMoreModule.loadMoreEnd(false)
            }
        }
        // The detail's content opens in the web view screen under the health_some_news title
        // string.
        viewModel.dataInfo.observe(this) { list ->
            AppUtil.toWebViewActivity(this,R.string.health_some_news, list.content)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_health_tips
    }
}
