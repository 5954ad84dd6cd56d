// Stand-in for the Umeng social SDK (com.umeng.socialize.PlatformConfig), which no registry serves:
// the app keys of the sign-in platforms. Called from the Application constructor, so it keeps the
// values only and needs no Context. UMShareAPI refuses QQ and WeChat sign-in until they are set.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, String> FILE_PROVIDERS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
    }

    public static synchronized void setWXFileProvider(String authority) {
        FILE_PROVIDERS.put(SHARE_MEDIA.WEIXIN, authority);
    }

    public static synchronized void setQQFileProvider(String authority) {
        FILE_PROVIDERS.put(SHARE_MEDIA.QQ, authority);
    }

    /** Whether the platform has its app id and key (Facebook takes them from the manifest). */
    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.FACEBOOK) {
            return true;
        }
        String[] keys = KEYS.get(platform);
        return keys != null && keys[0] != null && !keys[0].isEmpty();
    }
}
