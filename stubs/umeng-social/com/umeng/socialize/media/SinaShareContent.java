// Stand-in for UMeng social's com.umeng.socialize.media.SinaShareContent (UMeng social SDK, not served by any
// registry).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
