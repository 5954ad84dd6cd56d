/*
 * Coroutine helpers for ViewModels: launch runs a block in viewModelScope with error and
 * completion callbacks, and dataConvert unwraps a BaseResponseBean or throws, so a failing errCode
 * inside a launched block reaches onError.
 */
@file:JvmName("ExtentionsKt")

package com.melrirex.project628all_tablet.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.app.ProjectApplication
import com.melrirex.project628all_tablet.bean.BaseResponseBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/***
 * 统一处理viewModel中的异常和加载成功
 */
fun ViewModel.launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
): Job {
    //创建一个异常捕捉处理程序
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        //异常处理
        onError(if (throwable.javaClass.name == "java.net.ConnectException") {
            // Matched by exact class name, so only ConnectException itself, not a subclass, is
            // replaced by the data_fail text.
            Throwable(ProjectApplication.mApplication.getString(R.string.data_fail))
        } else {
            throwable
        })
    }

    return viewModelScope.launch (exceptionHandler) {
        try {
            block()
        } finally {
            // Runs on success, failure and cancellation, and before onError, because the finally
            // block finishes before the exception reaches the handler.
            onComplete()
        }
    }
}

/**
 * errCode为"0"时返回data，否则抛出带错误信息的异常
 */
fun <T> BaseResponseBean<T>.dataConvert(): T {
    when (this.errCode) {
        "0" -> {
            return this.data
        }
        else -> {
            // Any other code throws a plain Exception whose message is errMsg, or the errCode text
            // when errMsg is null or blank.
            LogUtils.e("异常:" + this.errCode + "  Str: " + this.errMsg)
            return if (this.errCode == "E0300") {
                throw Exception(if (this.errMsg.isNullOrBlank()) "${this.errCode}" else this.errMsg)
            } else {
                throw Exception(if (this.errMsg.isNullOrBlank()) "${this.errCode}" else this.errMsg)
            }
        }
    }
}
