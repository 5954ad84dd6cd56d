package com.melrirex.project628all_tablet.bean.event;

/**
 * Invites the user with this mobile number into the family circle.
 */
public class InviteFamilyEvent {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
