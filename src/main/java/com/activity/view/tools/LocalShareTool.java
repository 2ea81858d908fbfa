/*
 * Launches Android share intents that send text or a local image straight to one fixed activity in
 * another app, wrapped in a system chooser. Text methods build an ACTION_SEND intent with the text
 * as EXTRA_TEXT and a hard-coded target class. Image methods first copy the file into the system
 * image store through insertImageToSystem. They attach the resulting content URL as EXTRA_STREAM,
 * or a file Uri when that step gives null. shareText picks one of the text methods from a
 * SharePlatform value, and the class keeps no state, so calls can come in any order.
 */
package com.activity.view.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lf.tools.share.ShareBean;
import com.lf.tools.share.SharePlatform;

import java.io.File;
import java.io.FileNotFoundException;

public class LocalShareTool {
    /**
     * 分享
     */
    public static void shareText(Context context, ShareBean shareBean, SharePlatform spf) {
        // Only the four platforms tested here are handled; any other SharePlatform value,
        // including null, falls through and nothing is started.
        if (spf == SharePlatform.WEIXIN) {
            shareWXText(context, shareBean.getContent());
        } else if (spf == SharePlatform.QQ) {
            shareQQText(context, shareBean.getContent());
        } else if (spf == SharePlatform.QQ_ZONE) {
            shareQZoneText(context, shareBean.getContent());
        } else if (spf == SharePlatform.WEIXIN_FRIEND) {
            shareWXCircleText(context, shareBean.getContent());
        }
    }

    //分享文本到QQ
    public static void shareQQText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // setClassName fixes both package and activity, so the intent resolves only to that one
        // component rather than to any app that accepts text.
        sendIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
        if (chooserIntent != null) {
            context.startActivity(chooserIntent);
        }
    }

    //分享图片到QQ
    public static void shareQQImage(Context context, String path, String shareText) {
        // Both public QQ image methods pass only a target activity class; the private
        // four-argument shareQQImage does the work and fixes the package.
        shareQQImage(context, path, shareText, "com.tencent.mobileqq.activity.JumpActivity");
    }

    //分享图片到QQ空间
    public static void shareQzoneImage(Context context, String path, String shareText) {
        shareQQImage(context, path, shareText, "com.qzone.ui.operation.QZonePublishMoodActivity");
    }

    /**
     * 分享文本到QQ空间
     */
    public static void shareQZoneText(Context context, String text) {
        // Same steps as shareQQText, with the com.qzone package and its publish activity as the
        // target.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setClassName("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
        if (chooserIntent != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * 分享到微信
     */
    public static void shareWXText(Context context, String text) {
        // Differs from the QQ text methods by also setting EXTRA_TITLE and EXTRA_SUBJECT to 分享
        // before the text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TITLE, "分享");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
        if (chooserIntent != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWXCircleText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
        if (chooserIntent != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * 分享图片到微信
     *
     * @param imagePath  图片本地地址
     */
    public static void shareWXImage(Context context, String imagePath, String shareTitle) {
        // The two public WX image methods differ only in the activity class they hand to the
        // private overload: ShareImgUI here, ShareToTimeLineUI in shareWXCircleImage.
        shareWXImage(context, imagePath, shareTitle, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /**
     * 分享图片到微信朋友圈
     *
     * @param imagePath  图片本地地址
     */
    public static void shareWXCircleImage(Context context, String imagePath, String shareTitle) {
        shareWXImage(context, imagePath, shareTitle, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    /**
     * 转发图片到微信
     */
    private static void shareWXImage(Context context, String imagePath, String shareTitle,
                                     String shareActivity) {
        String url = insertImageToSystem(context, imagePath, shareTitle);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Kdescription is a custom extra key carrying the caption 分享, separate from the title
        // given to the stored image.
        shareIntent.putExtra("Kdescription", "分享");
        Uri u = null;
        if (url != null) {
            u = Uri.parse(url);
        } else {

            File f = new File(imagePath);

            u = Uri.fromFile(f);

        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, u);
        shareIntent.setType("image/*");
        // setPackage and setClassName together pin the intent to one activity in com.tencent.mm.
        shareIntent.setPackage("com.tencent.mm");
        shareIntent.setClassName("com.tencent.mm", shareActivity);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
        context.startActivity(chooserIntent);
    }

    /**
     * 分享图片到QQ
     */
    private static void shareQQImage(Context context, String imagePath, String shareTitle, String shareActivity) {
        // Same steps as the private shareWXImage, differing only in the pinned package
        // com.tencent.mobileqq.
        String url = insertImageToSystem(context, imagePath, shareTitle);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("Kdescription", "分享");//描述
        Uri u = null;
        if (url != null) {
            u = Uri.parse(url);
        } else {
            File f = new File(imagePath);
            u = Uri.fromFile(f);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, u);
        shareIntent.setType("image/*");
        shareIntent.setPackage("com.tencent.mobileqq");
        shareIntent.setClassName("com.tencent.mobileqq", shareActivity);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
        context.startActivity(chooserIntent);
    }

    /**
     * 分享图片到微博
     *
     * @param imagePath  图片本地地址
     */
    public static void shareWeiBoImage(Context context, String imagePath, String shareTitle, String share_text) {
        // Like the other image methods, but it also attaches share_text as EXTRA_TEXT and always
        // targets ComposerDispatchActivity; shareTitle only names the stored image.
        String url = insertImageToSystem(context, imagePath, shareTitle);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("Kdescription", "分享");//描述
        Uri u = null;
        if (url != null) {
            u = Uri.parse(url);
        } else {
            File f = new File(imagePath);
            u = Uri.fromFile(f);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, u);
        shareIntent.setType("text/plain");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
        shareIntent.setPackage("com.sina.weibo");
        shareIntent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
        context.startActivity(chooserIntent);
    }

    /**
     * 插入到系统图库中，插入成功后返回图片地址
     */
    private static String insertImageToSystem(Context context, String imagePath, String shareTitle) {
        // MediaStore.Images.Media.insertImage copies the file at imagePath into the image store,
        // using shareTitle as the title and 分享 as the description. It adds a new entry on each
        // call and returns the entry's URL string, or null when the insert fails. On
        // FileNotFoundException, the stack trace is printed and the initial empty string is
        // returned.
        String url = "";
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, shareTitle, "分享");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }
}
