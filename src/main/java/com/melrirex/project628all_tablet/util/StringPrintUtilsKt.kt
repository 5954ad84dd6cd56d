/*
 * Null-tolerant string helpers: isEmptyStr treats null, empty and the text "null" alike, and
 * printNoNull builds on it to render such values as "".
 */
@file:JvmName("StringPrintUtilsKt")

package com.melrirex.project628all_tablet.util

import android.text.TextUtils

fun isEmptyStr(str: String?): Boolean {
    try {
        // "null" matches in any letter case; whitespace-only strings such as " " count as not
        // empty.
        return if (null == str || TextUtils.isEmpty(str) || "null" == str.toLowerCase()) {
            true
        } else {
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun printNoNull(str: Any?): String {
    try {
        // A null argument becomes the text "null" here, so printNoNull(null) and
        // printNoNull("NULL") both return "".
        if (isEmptyStr(str.toString())) {
            return ""
        }
        return str.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

fun trimStr(str: String): String {
    try {
        val buffer = StringBuffer()
        val len = str.length
        for (i in 0 until len) {
            // Drops every space, CR and LF anywhere in the string, not only at the ends; tabs are
            // kept.
            when (str[i]) {
                '\r', '\n', ' ' -> {}
                else -> {
                    buffer.append(str[i])
                }
            }
        }

        return buffer.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

/**
 * 去掉 \r
 * */
fun trimRRStr(str: String): String {
    try {
        val buffer = StringBuffer()
        val len = str.length
        for (i in 0 until len) {
            when (str[i]) {
                '\r' -> {

                }
                else -> {
                    buffer.append(str[i])
                }
            }
        }

        return buffer.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

/**
 * 隐藏手机号中间字符串
 * */
fun hideStrCenterPhone(str: String): String {
    try {
        val buffer = StringBuffer()
        for (str in str.split("\n")) {
            var str = "" + str
            // Keeps the first three characters and those from index 7 on, so "abcdefghijk" becomes
            // "abc****hijk"; a line shorter than 7 characters throws and the whole input is
            // returned.
            val language = "" + str.substring(0, 3) + "****" + str.substring(7, str.length)
            buffer.append(language)
            buffer.append("\n")
        }

        return buffer.toString().removeSuffix("\n")
    } catch (e: Exception) {
        e.printStackTrace()
        return str
    }

}

/**
 * Renamed for Java, since this extension and the top-level isEmptyStr would otherwise compile to
 * the same static signature.
 */
@JvmName("isEmptyStrExt")
fun String?.isEmptyStr(): Boolean = isEmptyStr(this)

@JvmName("printNoNullExt")
fun String?.printNoNull(): String = printNoNull(this as Any?)
