/*
 * Asks the server to start maintenance for a user device by id and publishes the returned string
 * through userDevicesMaintainRet. Progress and errors go to the inherited loadState, as in the
 * other view models.
 */
package com.melrirex.project628all_tablet.ui.message

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melrirex.project628all_tablet.base.BaseViewModel
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.network.RetrofitManager
import com.melrirex.project628all_tablet.util.launch

class UserDevicesViewModel : BaseViewModel() {
    var userDevicesMaintainRet: MutableLiveData<String> = MutableLiveData()

    fun userDevicesMaintain(context: Context,id : String){
        //网络请求
        launch({
            loadState.value= LoadState.Loading("")
            val obj = RetrofitManager.getInstance(context).ktApiService.userDevicesMaintain(id)

            if(obj.errCode =="0"){
                loadState.value= LoadState.Success()
                // Set only when errCode is "0"; on failure the last value stays.
                userDevicesMaintainRet.value = obj.data


            }
            else{
                loadState.value= LoadState.Fail(obj.errMsg)
            }

        },{
            // A thrown exception ends as Fail, with an empty message if it has none.
            loadState.value= LoadState.Fail(it.message ?: "")
        })
    }
}
