/*
 * Loads service push messages page by page, marks a push as read and fetches a health service
 * report, each through the API service inside the shared launch helper. Every call sets loadState
 * to Loading, then to Success when errCode is "0", or to Fail with the server's errMsg or the
 * caught exception's message. pageNum is the only state kept between calls: a refresh resets it
 * and each successful page advances it. Data goes out through the LiveData fields.
 */
package com.melrirex.project628all_tablet.ui.message

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melrirex.project628all_tablet.base.BaseViewModel
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.bean.ServicePushInfoResponse
import com.melrirex.project628all_tablet.bean.ServicePushResponse
import com.melrirex.project628all_tablet.network.RetrofitManager
import com.melrirex.project628all_tablet.util.launch
import com.melrirex.project628all_tablet.util.ProjectSPUtils

class MessageListViewModel  : BaseViewModel() {

    //分页标识
    var pageNum: Int = 1
    var servicePush: MutableLiveData<ServicePushResponse> = MutableLiveData()
    var pushInfo: MutableLiveData<ServicePushInfoResponse> = MutableLiveData()
    var healthServiceReportResponse: MutableLiveData<HealthServiceReportResponse> = MutableLiveData()

    fun getMessageList(context: Context, isRefresh :Boolean){
        //网络请求
        launch({
            // The reset happens before the request, so a refresh always asks for page 1 whatever
            // page was loaded before.
            if (isRefresh) {
                pageNum = 1
            }
            ProjectSPUtils.getUserId()
            loadState.value= LoadState.Loading("")
            // The page size is fixed at "10", and both values are sent as strings.
            val obj = RetrofitManager.getInstance(context).ktApiService.getServicePush(pageNum.toString(), "10")

            if(obj.errCode =="0"){
                loadState.value= LoadState.Success()

                // The refresh flag is stored on the page before it is published, so observers of
                // servicePush get it with the data.
                obj.data!!.refresh = isRefresh
                servicePush.value = obj.data

                // Based on the page the server reports, not the one requested: if the server
                // returns page 3, the next call asks for page 4.
                pageNum = obj.data!!.pageNum + 1
            }
            else{
                loadState.value= LoadState.Fail(obj.errMsg)
            }

        },{
            // An exception with no message still yields Fail, with an empty string.
            loadState.value= LoadState.Fail(it.message ?: "")
        })
    }

    fun putPushRead(context: Context,id : String){
        //网络请求
        launch({
            loadState.value= LoadState.Loading("")
            val obj = RetrofitManager.getInstance(context).ktApiService.putPushRead(id)

            // Success here publishes no data; only loadState changes.
            if(obj.errCode =="0"){
                loadState.value= LoadState.Success()


            }
            else{
                loadState.value= LoadState.Fail(obj.errMsg)
            }

        },{
            loadState.value= LoadState.Fail(it.message ?: "")
        })

    }

    fun getHealthServiceReport(context: Context,id : String){
        //网络请求
        launch({
            loadState.value= LoadState.Loading("")
            val obj = RetrofitManager.getInstance(context).ktApiService.getHealthServiceReport(id)

            if(obj.errCode =="0"){
                loadState.value= LoadState.Success()
                healthServiceReportResponse.value = obj.data


            }
            else{
                loadState.value= LoadState.Fail(obj.errMsg)
            }

        },{
            loadState.value= LoadState.Fail(it.message ?: "")
        })

    }

}
