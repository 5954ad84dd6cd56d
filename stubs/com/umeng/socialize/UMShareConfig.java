// Stand-in for the Umeng social SDK (com.umeng.socialize.UMShareConfig), which no registry serves.
// The stand-in signs in anew on every getPlatformInfo, so it asks for authorization each time
// whatever this option says.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
