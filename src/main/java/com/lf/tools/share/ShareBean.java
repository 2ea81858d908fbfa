/*
 * Mutable holder for one share's title, body text, link and image; ShareManager joins the title,
 * content and url into a single text.
 */
package com.lf.tools.share;

/**
 * 一次分享的内容: 标题、正文、链接和图片
 */
public class ShareBean {

    private String mTitle;
    private String mContent;
    private String mUrl;
    private ShareImage mImage;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImage(ShareImage image) {
        mImage = image;
    }
}
