// Stand-in for the Umeng social sign-in service (a sign-in service: a plain stand-in).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
