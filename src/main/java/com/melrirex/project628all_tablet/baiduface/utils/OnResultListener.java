/*
 * Hands back an asynchronous result of type T, or a FaceError when the request fails.
 */
package com.melrirex.project628all_tablet.baiduface.utils;

import com.melrirex.project628all_tablet.baiduface.exception.FaceError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
