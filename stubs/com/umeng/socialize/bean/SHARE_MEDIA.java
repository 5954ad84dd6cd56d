// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA), which no registry
// serves: the sign-in platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, FACEBOOK
}
