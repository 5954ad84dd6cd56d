/*
 * Dp-to-pixel conversions; toPx uses the application's density, both px properties the system
 * density.
 */
@file:JvmName("IntUtilsKt")

package com.melrirex.project628all_tablet.util

import android.content.res.Resources
import com.melrirex.project628all_tablet.app.ProjectApplication

//dp转像素
val Int.toPx: Int get() = (this * ProjectApplication.mApplication!!.resources.displayMetrics.density + 0.5f).toInt()

/**
 * 按系统密度将dp转为像素
 */
 val Float.px: Float
    get() {
        return this * Resources.getSystem().displayMetrics.density
    }

/**
 * 按系统密度将dp转为像素（截断取整）
 */
val Int.px: Int
    get() {
        // Truncates: 3 at density 1.5 gives 4.5, so 4, where toPx adds 0.5 and gives 5.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }
