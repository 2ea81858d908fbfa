/*
 * Loads a network address or local file path into this view as a bitmap through Glide, applying
 * the default image and decode options if they were set. Both setters only store values, so they
 * must be called before setImagePath to take effect. release cancels the request and blanks the
 * view.
 */
package com.lf.view.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.lf.controler.tools.BitmapUtils;
import com.mobi.tool.RTool;

/**
 * 用 Glide 异步加载网络地址或本地路径图片的 ImageView, 加载中和失败时显示默认图
 */
public class MyImageView extends ImageView {

    private BitmapUtils.BitmapOptions mOptions;
    private Drawable mDefault;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 解码参数: 颜色格式和需要的宽高
     */
    public void setBitmapOptions(BitmapUtils.BitmapOptions options) {
        mOptions = options;
    }

    /**
     * 加载中和加载失败时显示的图
     */
    public void setImageDefault(Drawable drawable) {
        mDefault = drawable;
    }

    /**
     * 加载图片, path 为网络地址或本地路径
     */
    public void setImagePath(String path) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(getContext()).load(path).asBitmap();
        if (mDefault != null) {
            request.placeholder(mDefault).error(mDefault);
        } else {
            // Without a caller default, the loading and failure images are drawables looked up by
            // name; a name that is not found yields id 0.
            request.placeholder(RTool.drawable(getContext(), "image_loading_01"))
                    .error(RTool.drawable(getContext(), "image_icon_load_fail"));
        }
        if (mOptions != null) {
            if (mOptions.config == Bitmap.Config.RGB_565) {
                request.format(DecodeFormat.PREFER_RGB_565);
            }
            // Size is overridden only when both sides are positive, so 300x0 leaves Glide's own
            // sizing in place.
            if (mOptions.requireWidth > 0 && mOptions.requireHeight > 0) {
                request.override(mOptions.requireWidth, mOptions.requireHeight);
            }
        }
        request.into(this);
    }

    /**
     * 取消未完成的加载并清掉当前图片
     */
    public void release() {
        Glide.clear(this);
        setImageDrawable(null);
    }
}
