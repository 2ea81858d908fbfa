/*
 * Shows a swipeable carousel of poster images and lets the user share the poster currently on
 * screen, or save it to the public Downloads folder. onCreate fills the ViewFlow through
 * ImageAdapter and attaches one shared click listener to five buttons. Every action snapshots the
 * selected carousel page through its drawing cache into a JPEG whose name comes from
 * getShareImageName. That path then goes to LocalShareTool for the chosen platform, or is
 * registered with the media store. The flow field must be set in onCreate before any click,
 * because both the share and save paths read its selected view.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.activity.view.tools.LocalShareTool;
import com.lf.app.App;
import com.lf.controler.tools.BitmapUtils;
import com.lf.controler.tools.MyMD5;
import com.lf.entry.helper.CircleFlowIndicator;
import com.lf.entry.helper.EntryAdapter;
import com.lf.entry.helper.ViewFlow;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.ImageAdapter;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShareAppActivity extends Activity {

    /**
     * Carousel whose currently selected page is the image that gets saved or shared.
     */
    ViewFlow flow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(getApplicationContext(),"layout_share_app_tofriend"));
        flow = (ViewFlow) findViewById(RTool.id(ShareAppActivity.this,"view_flow"));

        ArrayList<String> list = new ArrayList<String>();
        list.add("http://cdn.poster-host.example/zhuawa/img/qq.jpg");
        list.add("http://cdn.poster-host.example/zhuawa/img/qsz.jpg");
        list.add("http://cdn.poster-host.example/zhuawa/img/sqgl.jpg");
        list.add("http://cdn.poster-host.example/zhuawa/img/yh.jpg");
        list.add("http://cdn.poster-host.example/zhuawa/img/zdq.jpg");

        ImageAdapter adapter = new ImageAdapter(ShareAppActivity.this, list);
        if (flow.getAdapter()==null) {
            flow.setAdapter(adapter);
            flow.setSideBuffer(list.size());

            flow.setSelection(0);
            flow.stopAutoFlow();

            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(RTool.id(ShareAppActivity.this,"circle_flow"));
            indic.setFillColor(0xEEffffff);
            indic.setStrokeColor(0x88ffffff);
            flow.setFlowIndicator(indic);
        }else{
            ((EntryAdapter)flow.getAdapter()).notifyDataSetChanged();
        }

        initShare();
    }

    /**
     * 初始化分享
     * */
    private  void initShare(){
        //qq分享
        findViewById(RTool.id(this,"layout_coupondetail_share_qq")).setOnClickListener(mOnClickListener);
        //qq空间
        findViewById(RTool.id(this,"layout_coupondetail_share_qqzone")).setOnClickListener(mOnClickListener);
        //微信好友分享
        findViewById(RTool.id(this,"layout_coupondetail_share_weixin")).setOnClickListener(mOnClickListener);
        //微信朋友圈分享
        findViewById(RTool.id(this,"layout_coupondetail_share_wxcircle")).setOnClickListener(mOnClickListener);
        //保存图片
        findViewById(RTool.id(this,"layout_coupondetail_share_image")).setOnClickListener(mOnClickListener);
    }

    /**获取分享图片名字*/
    private String getShareImageName(){
        String shareUrl = "";
        shareUrl = shareUrl +System.currentTimeMillis();
        return MyMD5.generator(shareUrl) + ".jpg";
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()== RTool.id(App.mContext,"layout_coupondetail_share_qq")){
                shareCoupon(SHARE_MEDIA.QQ);
            }else if(view.getId()==RTool.id(App.mContext,"layout_coupondetail_share_qqzone")){
                shareCoupon(SHARE_MEDIA.SINA);
            }else if(view.getId()==RTool.id(App.mContext,"layout_coupondetail_share_weixin")){
               shareCoupon(SHARE_MEDIA.WEIXIN);
            }else if(view.getId()==RTool.id(App.mContext,"layout_coupondetail_share_wxcircle")){
                shareCoupon(SHARE_MEDIA.WEIXIN_CIRCLE);
            }else if(view.getId()==RTool.id(App.mContext,"layout_coupondetail_share_image")){
                String imageName = getShareImageName();
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + imageName;
                File file = new File(imagePath);
                if(file.exists()){
                    Toast.makeText(ShareAppActivity.this,"已经保存",Toast.LENGTH_SHORT).show();
                }else {
                    file.getParentFile().mkdirs();
                    View layout = flow.getSelectedView();
                    layout.setDrawingCacheEnabled(true);
                    layout.buildDrawingCache();
                    Bitmap bitmap = layout.getDrawingCache();
                    BitmapUtils.saveBitmap(bitmap,imagePath);
                    try {
                        MediaStore.Images.Media.insertImage(ShareAppActivity.this.getContentResolver(),
                                imagePath, imageName, "分享");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ShareAppActivity.this,"已经保存",Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**分享功能*/
    private void shareCoupon(SHARE_MEDIA platform){
        String imageName = getShareImageName();
        String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + imageName;
        File file = new File(imagePath);
        if(!file.exists()) {
            file.getParentFile().mkdirs();
            View layout = flow.getSelectedView();
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            Bitmap bitmap = layout.getDrawingCache();
            BitmapUtils.saveBitmap(bitmap, imagePath);

        }
        //分享
        if(platform==SHARE_MEDIA.QQ){//QQ
            LocalShareTool.shareQQImage(ShareAppActivity.this,imagePath,imageName);
        }else if(platform==SHARE_MEDIA.SINA){//微博
            String shareText = "测试分享";
            LocalShareTool.shareWeiBoImage(ShareAppActivity.this,imagePath,imageName,shareText);
        }else if(platform==SHARE_MEDIA.WEIXIN){//微信
            LocalShareTool.shareWXImage(ShareAppActivity.this,imagePath,imageName);
        }else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){//微信朋友圈
            LocalShareTool.shareWXCircleImage(ShareAppActivity.this,imagePath,imageName);
        }

        DataCollect.getInstance(ShareAppActivity.this).addEvent(ShareAppActivity.this, getString(RTool.string(this,"statistics_sharecoupon")), "海报");

    }

    Tencent mTencent;
    Bundle params;

}
