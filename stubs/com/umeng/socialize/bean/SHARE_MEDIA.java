/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. The share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, SINA, TENCENT, RENREN, DOUBAN
}
