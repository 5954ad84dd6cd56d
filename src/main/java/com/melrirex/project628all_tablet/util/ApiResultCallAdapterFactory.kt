/*
 * Picks the adapter for service methods declared as Call<Outer<Inner>>, passing Inner to
 * ApiResultCallAdapter as the type the body is converted into.
 */
package com.melrirex.project628all_tablet.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ApiResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Throws instead of returning null, so a non-Call return type reaching this factory fails
        // rather than falling through to another factory.
        if (getRawType(returnType) != Call::class.java) {
            throw IllegalStateException("$returnType must be retrofit2.Call.")
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("$returnType must be parameterized. Raw types are not supported")
        }
        val parameterUpperBound0 = getParameterUpperBound(0, returnType)
        if (parameterUpperBound0 !is ParameterizedType) {
            throw IllegalStateException("$parameterUpperBound0 must be parameterized. Raw types are not supported")
        }

        // Example: Call<BaseResponse<User>> yields User; the outer type only has to be
        // parameterized.
        val responseType = getParameterUpperBound(0, parameterUpperBound0)
        return ApiResultCallAdapter<Nothing>(responseType)
    }
}
