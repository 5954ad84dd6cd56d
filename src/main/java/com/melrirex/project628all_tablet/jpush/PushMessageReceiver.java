/*
 * Holds only a log tag constant and has no behavior of its own.
 */
package com.melrirex.project628all_tablet.jpush;

public class PushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";
}
