/*
 * Calls delFacesAll on the Retrofit API service and reports progress through the inherited
 * loadState. It publishes true on delFacesAllData only when errCode is the string "0".
 */
package com.melrirex.project628all_tablet.dialog

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melrirex.project628all_tablet.base.BaseViewModel
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.network.RetrofitManager
import com.melrirex.project628all_tablet.util.launch

class FaceUnbundDialogViewModel : BaseViewModel() {
    /**
     * Only ever set to true; a failed delete leaves it unchanged and is reported through loadState
     * alone.
     */
    var delFacesAllData = MutableLiveData<Boolean>()

    fun delFacesAll(context: Context) {
        launch({
            loadState.value = LoadState.Loading("")
            val ktApiService = RetrofitManager.getInstance(context).ktApiService
            val getData = ktApiService.delFacesAll()
            if (getData.errCode == "0"){
                loadState.value = LoadState.Success()
                delFacesAllData.value=true
            }else{
                loadState.value = LoadState.Fail(getData.errMsg)
            }
        }, {
            // Error block of launch; a null message becomes an empty Fail text.
            loadState.value = LoadState.Fail(it.message ?: "")
        })
    }

}
