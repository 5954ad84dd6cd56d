/*
 * Runs the three server calls of the custom-program screen (listing, saving and deleting), each
 * through launch with a normal block and an error block. Every call sets the inherited loadState
 * to Loading, then to Success when errCode is the string "0", or to Fail with errMsg or the thrown
 * error's message. Results reach observers only through LiveData, and only on success: the list in
 * mProgramDiyResponse, the saved reply in saveDiyProgram and the deleted id in delProgram.
 * curDiyProgramResponse is the program being edited, and none of these calls changes it.
 */
package com.melrirex.project628all_tablet.ui.home.diy

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.GsonUtils
import com.melrirex.project628all_tablet.base.BaseViewModel
import com.melrirex.project628all_tablet.base.LoadState
import com.melrirex.project628all_tablet.bean.ProgramDiyEditRequest
import com.melrirex.project628all_tablet.bean.ProgramDiyEditResponse
import com.melrirex.project628all_tablet.bean.ProgramDiyResponse
import com.melrirex.project628all_tablet.manager.DataManager
import com.melrirex.project628all_tablet.network.RetrofitManager
import com.melrirex.project628all_tablet.ui.home.diy.bean.DiyProgramResponse
import com.melrirex.project628all_tablet.util.launch
import com.melrirex.project628all_tablet.util.ProjectSPUtils
import com.melrirex.project628all_tablet.util.printNoNull

class DIYViewModel : BaseViewModel() {

    /**
     * The screen replaces this when a saved program is loaded or a new one is begun, and rewrites
     * its programList from the grid before each save or send.
     */
    var curDiyProgramResponse: DiyProgramResponse = DiyProgramResponse()

    var saveDiyProgram: MutableLiveData<ProgramDiyEditResponse> = MutableLiveData()

    /**
     * Holds the id the caller passed, not one taken from the reply, so observers can compare it
     * with the open program's id.
     */
    var delProgram: MutableLiveData<String> = MutableLiveData()

    var mProgramDiyResponse: MutableLiveData<List<ProgramDiyResponse>> = MutableLiveData()

    fun programDiyDel( context: Context, id: String) {
        launch({
            loadState.value = LoadState.Loading("")
            val response = RetrofitManager.getInstance(context).ktApiService.programDiyDel(id)
            if (response.errCode == "0") {
                loadState.value = LoadState.Success()
                delProgram.value=id
            } else {
                loadState.value = LoadState.Fail(response.errMsg)
            }
        }, {
            loadState.value = LoadState.Fail(it.message.printNoNull())
        })
    }

    fun saveProgramDiy(context: Context, title: String,id:String, mDiyProgramResponse: DiyProgramResponse) {
        launch({
            loadState.value = LoadState.Loading("")
            val programDiyEditRequest = ProgramDiyEditRequest()
            programDiyEditRequest.diyName = title
            programDiyEditRequest.id = id
            programDiyEditRequest.platform = "app_628x"
            programDiyEditRequest.typeCode = ProjectSPUtils.getTypeCode()
            programDiyEditRequest.userId = DataManager.getInstance().getUserId(context).toString() + ""
            // The whole program, grid cells included, travels as one Gson JSON string, and the
            // screen reads the same string back from each listed entry's content.
            programDiyEditRequest.content = GsonUtils.toJson(mDiyProgramResponse)
            val response =
                RetrofitManager.getInstance(context).ktApiService.programDiyEdit(programDiyEditRequest)
            if (response.errCode == "0") {
                loadState.value = LoadState.Success()
                saveDiyProgram.value = response.data
            } else {
                loadState.value = LoadState.Fail(response.errMsg)
            }
        }, {
            loadState.value = LoadState.Fail(it.message.printNoNull())
        })
    }


    fun programDiy(context: Context) {
        launch({
            loadState.value = LoadState.Loading("")
            // Uses the same platform, user id and type code as a save, so a program saved here
            // appears in this list.
            val response = RetrofitManager.getInstance(context).ktApiService.programDiy("app_628x",DataManager.getInstance().getUserId(context).toString() + "", ProjectSPUtils.getTypeCode())
            if (response.errCode == "0") {
                loadState.value = LoadState.Success()
                mProgramDiyResponse.value = response.data
                DataManager.getInstance().diyResponses = response.data
            } else {
                loadState.value = LoadState.Fail(response.errMsg)
            }
        }, {
            loadState.value = LoadState.Fail(it.message.printNoNull())
        })
    }

}
