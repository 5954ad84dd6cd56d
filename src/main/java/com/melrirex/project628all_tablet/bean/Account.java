/*
 * Holds one private credentials string and declares no getter or setter for it.
 */
package com.melrirex.project628all_tablet.bean;

public class Account {

    private String credentials;


}
