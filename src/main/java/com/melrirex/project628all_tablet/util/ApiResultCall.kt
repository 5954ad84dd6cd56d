/*
 * Wraps a Retrofit Call so callers always receive a BaseResponse instead of a failure: enqueue
 * forwards to the delegate and turns every outcome, including HTTP errors and thrown exceptions,
 * into Response.success. The other Call methods defer to the delegate, except execute, which
 * refuses synchronous use.
 */
package com.melrirex.project628all_tablet.util

import com.google.android.gms.common.api.ApiException
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.app.ProjectApplication
import com.melrirex.project628all_tablet.bean.BaseResponse
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResultCall<T : Any>(private val delegate: Call<T>) : Call<BaseResponse<T?>> {
    override fun enqueue(callback: Callback<BaseResponse<T?>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // A fresh BaseResponse per callback; on success only data is set, so a null body
                // (such as an empty 204 reply) leaves data null.
                val data = BaseResponse<T?>()

                if (response.isSuccessful) {
                    data.setData(response.body())
                    callback.onResponse(this@ApiResultCall, Response.success(data))
                } else {
                    // Non-2xx status: the error body is dropped and callers see errCode "20000"
                    // with the data_fail text.
                    data.setErrCode("20000")
                    data.setErrMsg(ProjectApplication.mApplication.getString(R.string.data_fail))
                    callback.onResponse(this@ApiResultCall, Response.success(data))
                }

            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                val data = BaseResponse<T?>()
                if (t is ApiException) {
                    data.setErrCode("20000")
                    data.setErrMsg(ProjectApplication.mApplication.getString(R.string.data_fail))
                } else {
                    data.setErrCode("20000")
                    data.setErrMsg(ProjectApplication.mApplication.getString(R.string.data_fail))
                }
                // Network and conversion failures also arrive through onResponse, so this class
                // never calls callback.onFailure.
                callback.onResponse(this@ApiResultCall, Response.success(data))
            }
        })
    }

    override fun clone(): Call<BaseResponse<T?>> {
        val delegateClone = delegate.clone()
        // Wraps the cloned delegate, so a retried call keeps the same error mapping.
        return ApiResultCall(delegateClone)
    }

    override fun execute(): Response<BaseResponse<T?>> {
        throw UnsupportedOperationException("ApiResultCall does not support synchronous execution")
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun request(): Request {
        return delegate.request()
    }


}
