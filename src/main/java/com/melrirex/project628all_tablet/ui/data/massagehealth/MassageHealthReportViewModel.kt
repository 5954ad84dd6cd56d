/*
 * Loads health service reports from the API and publishes them as LiveData next to the inherited
 * loadState. Both methods follow the same steps inside launch: set Loading, call the API service
 * from RetrofitManager, and on errCode "0" set Success and publish the data. Any other errCode
 * becomes Fail with the server's errMsg, and a thrown error becomes Fail with its message.
 */
package com.melrirex.project628all_tablet.ui.data.massagehealth

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melrirex.project628all_tablet.base.BaseViewModel
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.BaseResponseBean
import com.melrirex.project628all_tablet.bean.HealthServiceReportListResponse
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.network.RetrofitManager
import com.melrirex.project628all_tablet.util.launch
import com.melrirex.project628all_tablet.util.ProjectSPUtils

class MassageHealthReportViewModel : BaseViewModel(){

    /**
     * Replaced as a whole on each successful fetch and left unchanged on failure, so the list
     * keeps the previous year's rows after an error.
     */
    var mHealthServiceReportListResponse = MutableLiveData<List<HealthServiceReportListResponse>>()
    fun getMessageList(context: Context, datestr:String) {
        launch ({
            val userId = ProjectSPUtils.getUserId()
            loadState.value = LoadState.Loading("")
            val ktApiService = RetrofitManager.getInstance(context).ktApiService
            // The user id, a fixed "app_628x" value and the year string are passed together;
            // datestr is a year such as "2023".
            val baseResponseBean: BaseResponseBean<List<HealthServiceReportListResponse>> = ktApiService.getHealthServiceReports("$userId","app_628x",datestr)
            // Only the exact string "0" counts as success.
            if (baseResponseBean.errCode=="0"){
                loadState.value = LoadState.Success()
                mHealthServiceReportListResponse.value = (baseResponseBean.data)
            }else{
                loadState.value = LoadState.Fail(baseResponseBean.errMsg)
            }
        }, onError = {
            loadState.value = LoadState.Fail(it.message ?: "")
        })
    }

    var healthServiceReportResponse = MutableLiveData<HealthServiceReportResponse>()

    /**
     * id is the infoId of the tapped list row, passed in as a string.
     */
    fun getHealthServiceReport(context: Context, id:String) {
        launch ({
            loadState.value = LoadState.Loading("")
            val ktApiService = RetrofitManager.getInstance(context).ktApiService
            val baseResponseBean: BaseResponseBean<HealthServiceReportResponse> = ktApiService.getHealthServiceReport(id)
            if (baseResponseBean.errCode=="0"){
                loadState.value = LoadState.Success()
                healthServiceReportResponse.value = (baseResponseBean.data)
            }else{
                loadState.value = LoadState.Fail(baseResponseBean.errMsg)
            }
        }, onError = {
            loadState.value = LoadState.Fail(it.message ?: "")
        })
    }



}
