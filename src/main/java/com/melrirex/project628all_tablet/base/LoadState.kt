/*
 * Sealed load states that carry a message. Only Fail requires a message.
 */
package com.melrirex.project628all_tablet.base

sealed class LoadState(val msg:String){
    class Loading(msg:String = "") : LoadState(msg)
    class Success(msg:String = "") : LoadState(msg)
    class Fail(msg:String) : LoadState(msg)
}
