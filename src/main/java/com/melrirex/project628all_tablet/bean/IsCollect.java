package com.melrirex.project628all_tablet.bean;

/**
 * Whether the program asked about is in the user's collection.
 */
public class IsCollect {

    private boolean result;

    public boolean getResult() {
        return result;
    }
}
