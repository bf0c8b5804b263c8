// Stand-in for Umeng Share (com.umeng.socialize; a share and sign-in service, not rebuilt): a web page to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String mUrl;
    private String mTitle;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** 系统分享只带文字 */
    public void setThumb(UMImage thumb) {
    }
}
