/*
 * Holds the app's custom permission name as a string constant.
 */
package com.melrirex.project628all_tablet;

public final class Manifest {
   public  final static class  permission{
		public static final String bridge="com.melrirex.project628all_tablet.andpermission.bridge";
			
	}
}
