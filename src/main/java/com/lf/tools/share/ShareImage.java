/*
 * Holds the address of an image to share; the context is not stored.
 */
package com.lf.tools.share;

import android.content.Context;

/**
 * 分享用的图片 (网络地址)
 */
public class ShareImage {

    private String mImageUrl;

    public ShareImage(Context context, String imageUrl) {
        mImageUrl = imageUrl;
    }
}
