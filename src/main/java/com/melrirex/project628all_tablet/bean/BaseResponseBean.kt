/*
 * Generic response envelope that pairs an error code and message with the typed data.
 */
package com.melrirex.project628all_tablet.bean

data class BaseResponseBean<T>(
    val errCode : String,
    val errMsg : String,
    val data : T
)
