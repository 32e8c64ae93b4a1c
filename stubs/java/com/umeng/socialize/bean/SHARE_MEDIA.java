// Stand-in for Umeng share (com.umeng.socialize, not served): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
