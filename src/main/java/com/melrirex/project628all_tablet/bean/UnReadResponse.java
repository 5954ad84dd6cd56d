package com.melrirex.project628all_tablet.bean;

/**
 * Whether the user has unread messages.
 */
public class UnReadResponse {

    private boolean unread;

    public boolean isUnread() {
        return unread;
    }
}
