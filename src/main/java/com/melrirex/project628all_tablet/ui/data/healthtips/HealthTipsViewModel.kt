/*
 * Fetches pages of health knowledge and the details of single items, and publishes them through
 * LiveData. Around each request, loadState reports Loading, Success or Fail. pageNum persists
 * between calls, so load-more continues from the last page the server returned.
 */
package com.melrirex.project628all_tablet.ui.data.healthtips

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melrirex.project628all_tablet.base.BaseViewModel
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.BaseResponseBean
import com.melrirex.project628all_tablet.bean.HealthKnowledgeResponse
import com.melrirex.project628all_tablet.bean.healthKnowledgeInfoResponse
import com.melrirex.project628all_tablet.network.RetrofitManager
import com.melrirex.project628all_tablet.util.launch

class HealthTipsViewModel : BaseViewModel() {

    /**
     * This is the next page to request: it starts at 1 and, after each success, becomes the
     * returned page plus one.
     */
    var pageNum = 1
    /**
     * Each page carries the isRefresh flag, so the observer knows whether to replace the list or
     * append to it.
     */
    var dataList = MutableLiveData<HealthKnowledgeResponse>()
    var dataInfo = MutableLiveData<healthKnowledgeInfoResponse>()


    fun healthKnowledge(context: Context, isRefresh: Boolean) {
        launch(
            {
                //刷新
                if (isRefresh) {
                    // A refresh always restarts from page 1, however far loading had gone.
                    pageNum = 1
                }
                loadState.value = LoadState.Loading("")
                val result: BaseResponseBean<HealthKnowledgeResponse> =
                    RetrofitManager.getInstance(context).ktApiService.healthKnowledge("10", pageNum.toString(), "app_628x")
                if (result.errCode == "0") {
                    loadState.value = LoadState.Success()
                    result.data!!.isRefresh = isRefresh
                    // For example, if the server answers with pageNum 2, the next load-more asks
                    // for page 3.
                    pageNum = result.data!!.pageNum + 1
                    // The data is published after isRefresh and pageNum are set, so the observer
                    // sees the flag for this request.
                    dataList.value = result.data
                } else {
                    loadState.value = LoadState.Fail(result.errMsg)
                }
            },
            { error -> loadState.value = LoadState.Fail(error.message ?: "") }
        )
    }

    /**
     * Fetches one item's details by id and leaves pageNum untouched.
     */
    fun healthKnowledgeInfo(context: Context,id:String) {
        launch(
            {
                loadState.value = LoadState.Loading("")
                val result: BaseResponseBean<healthKnowledgeInfoResponse> = RetrofitManager.getInstance(context).ktApiService.healthKnowledgeInfo(id)
                if (result.errCode == "0") {
                    loadState.value = LoadState.Success()
                    // Setting this value makes the activity open the web view with this item's
                    // content.
                    dataInfo.value = result.data
                } else {
                    loadState.value = LoadState.Fail(result.errMsg)
                }
            },
            { error -> loadState.value = LoadState.Fail(error.message ?: "") }
        )
    }
}
