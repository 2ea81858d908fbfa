/*
 * Shows a QR code for the "shareUrl" intent extra and lets the user share or save a snapshot of
 * the goods layout. onCreate draws the code at 70dp. The receiver can redraw it from a short link
 * and keep that link in mShortUrl, which the SHARE_MEDIA.SINA share prefers over the raw URL. Both
 * the save button and shareCoupon write the layout_goods snapshot to the public Downloads folder
 * under an MD5-based name and reuse the file if it exists, so all actions for one URL use the same
 * image.
 */
package com.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.activity.view.tools.LocalShareTool;
import com.lf.app.App;
import com.lf.controler.tools.BitmapUtils;
import com.lf.controler.tools.MyMD5;
import com.lf.coupon.logic.goods.share.ShortUrlLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.barcode.Code;
import com.mobi.tool.RTool;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class CodeShareActivity extends Activity {
    Tencent mTencent;
    Bundle params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(getApplicationContext(), "activity_image_code_share"));
        initShare();
        HashMap<String, String> params = new HashMap<String, String>();
        String shareurl = getIntent().getStringExtra("shareUrl");
        Bitmap bitmap = Code.create2DCode(shareurl, UnitConvert.DpToPx(this, 70.0F));

        ImageView imageView = (ImageView) findViewById(RTool.id(this, "image_code"));

        imageView.setImageBitmap(bitmap);
        // 加载短链接，收到后用短链重画二维码（转义同 mBroadcastReceiver）
        params.put("long_link", shareurl.replaceAll("&", "%26").replaceAll("[?]", "%3F"));
        registerReceiver(mBroadcastReceiver, new IntentFilter(ShortUrlLoader.getInstance(this).getAction()));
        ShortUrlLoader.getInstance(this).loadWithParams(params);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_qq")) {
                shareCoupon(SHARE_MEDIA.QQ);
            } else if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_qqzone")) {
                shareCoupon(SHARE_MEDIA.SINA);
            } else if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_weixin")) {
                shareCoupon(SHARE_MEDIA.WEIXIN);
            } else if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_wxcircle")) {
                shareCoupon(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_image")) {
                String shareImageName = getShareImageName();
                final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + shareImageName;
                File file = new File(path);
                if (file.exists()) {
                    Toast.makeText(CodeShareActivity.this, "已经保存", Toast.LENGTH_SHORT).show();
                } else {
                    file.getParentFile().mkdirs();
                    View view = findViewById(RTool.id(CodeShareActivity.this, "layout_goods"));
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    BitmapUtils.saveBitmap(bitmap, path);
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(), path, shareImageName, "分享");
                        // 最后通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(CodeShareActivity.this, "已经保存", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };


    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ShortUrlLoader.getInstance(CodeShareActivity.this).getAction())) {
                String longlink = intent.getStringExtra("long_link");
                String url = getIntent().getStringExtra("shareUrl").replaceAll("&", "%26").replaceAll("[?]", "%3F");

                String short_link = ShortUrlLoader.getInstance(CodeShareActivity.this).getShortUrl();
                if (longlink.equals(url) && short_link != null) {//短链生成
                    mShortUrl = short_link;
                    Bitmap bitmap = Code.create2DCode(short_link, UnitConvert.DpToPx(context, 70.0F));
                    ImageView imageView = (ImageView) findViewById(RTool.id(context, "image_code"));
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    private void initShare() {
        findViewById(RTool.id(this, "layout_coupondetail_share_qq")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_qqzone")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_weixin")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_wxcircle")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_image")).setOnClickListener(mOnClickListener);

    }

    /**
     * Null until the receiver sees a matching short link; until then shareCoupon uses the raw
     * extra.
     */
    private String mShortUrl;

    private String getShareImageName() {
        String shareUrl = getIntent().getStringExtra("shareUrl");
        if (shareUrl == null || shareUrl.equals("")) {
            shareUrl = System.currentTimeMillis() + "";
        }
        return MyMD5.generator(shareUrl) + ".jpg";
    }


    private void shareCoupon(SHARE_MEDIA share_type) {
        String shareImageName = getShareImageName();
        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + shareImageName;
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            View view = findViewById(RTool.id(this, "layout_goods"));
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            BitmapUtils.saveBitmap(bitmap, path);

        }
        if (share_type == SHARE_MEDIA.QQ) {
            LocalShareTool.shareQQImage(this, path, shareImageName);
        } else if (share_type == SHARE_MEDIA.SINA) {
            String shareUrl = "";
            if (mShortUrl != null && !mShortUrl.equals("")) {
                shareUrl = mShortUrl;
            } else {
                shareUrl = getIntent().getStringExtra("shareUrl");
            }
            LocalShareTool.shareWeiBoImage(this, path, shareImageName, shareUrl);
        } else if (share_type == SHARE_MEDIA.WEIXIN) {
            LocalShareTool.shareWXImage(this, path, shareImageName);

        } else if (share_type == SHARE_MEDIA.WEIXIN_CIRCLE) {
            LocalShareTool.shareWXCircleImage(this, path, shareImageName);
        }

        DataCollect.getInstance(this).addEvent(this, getString(RTool.string(this, "statistics_sharecoupon")), "长图");
    }
}
