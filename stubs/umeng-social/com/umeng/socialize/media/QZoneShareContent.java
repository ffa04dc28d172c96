// Stand-in for UMeng social's com.umeng.socialize.media.QZoneShareContent (UMeng social SDK, not served by any
// registry).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
