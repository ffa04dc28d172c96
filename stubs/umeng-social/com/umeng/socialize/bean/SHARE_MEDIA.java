// Stand-in for UMeng social's com.umeng.socialize.bean.SHARE_MEDIA (UMeng social SDK, not served by
// any registry): the platforms the app shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, RENREN, DOUBAN
}
