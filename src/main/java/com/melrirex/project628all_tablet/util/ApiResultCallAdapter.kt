/*
 * Retrofit adapter that reports the unwrapped body type for conversion and hands each raw Call to
 * ApiResultCall for BaseResponse wrapping.
 */
package com.melrirex.project628all_tablet.util

import com.melrirex.project628all_tablet.bean.BaseResponse
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ApiResultCallAdapter<T : Any>(
    private val type: Type
) : CallAdapter<T, Call<BaseResponse<T?>>> {
    override fun responseType() = type
    override fun adapt(call: Call<T>): Call<BaseResponse<T?>> {
        return ApiResultCall(call)
    }
}
