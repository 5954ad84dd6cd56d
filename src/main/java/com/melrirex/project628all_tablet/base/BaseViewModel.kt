/*
 * Base ViewModel that gives each subclass one observable loadState for its screen to watch.
 */
package com.melrirex.project628all_tablet.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    val loadState = MutableLiveData<LoadState>()
}
