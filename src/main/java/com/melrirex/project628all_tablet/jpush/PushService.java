/*
 * Declares an empty class with no fields or methods at all.
 */
package com.melrirex.project628all_tablet.jpush;

public class PushService  {

}
