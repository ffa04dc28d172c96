// Stand-in for UMeng social's com.umeng.socialize.media.BaseShareContent (UMeng social SDK, not
// served by any registry): text, title, link and image of one share.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private String appWebSite;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + title + ", text=" + shareContent
                + ", url=" + targetUrl + ", site=" + appWebSite + ", image=" + (shareImage != null) + "}";
    }
}
