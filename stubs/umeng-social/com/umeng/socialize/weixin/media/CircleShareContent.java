// Stand-in for UMeng social's com.umeng.socialize.weixin.media.CircleShareContent (UMeng social SDK, not served by
// any registry).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
