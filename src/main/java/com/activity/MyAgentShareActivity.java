/*
 * Builds the agent invitation screen. onCreate composes a share message from the current coupon
 * user's invitation code and user id, shows it in an editable field, and routes every share target
 * through one shared click listener. Depending on the view tapped, the message goes to
 * LocalShareTool for a platform, gets copied to the clipboard, or the personalised link is passed
 * to CodeShareActivity. sharetext is filled in onCreate before any listener is attached. The popup
 * and GalleryAdapter form an image picker: tapping a thumbnail opens a centred preview that dims
 * the window until it is dismissed.
 */
package com.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.activity.view.tools.LocalShareTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lf.app.App;
import com.lf.controler.tools.BitmapUtils;
import com.lf.controler.tools.MyMD5;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.tools.datacollect.DataCollect;
import com.lf.tools.share.ShareBean;
import com.lf.tools.share.SharePlatform;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 代理分享
 */
 
public class MyAgentShareActivity extends Activity {
    List<ShareImage> list;
    /**
     * Base invite link. Most uses append the current user's id; shareCoupon sends it without.
     */
    private final String shareUrl = "http://www.coupon-share.example/coupon_activity/share_friends/index.html?user_id=";
    /**
     * Created on the first showSharePopWindow call and reused afterwards, so later calls only
     * reload the image.
     */
    private PopupWindow mSharePop;
    /**
     * Full invite text, built once in onCreate and null before that. shareCoupon and both
     * clipboard branches read it.
     */
    private String sharetext;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_qq")) {
                shareCoupon(SharePlatform.QQ);
                DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_share"), "qq");

            }
            if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_qqzone")) {
                Toast.makeText(MyAgentShareActivity.this, "口令已复制，去微博粘贴吧", Toast.LENGTH_SHORT).show();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = null;
                try {
                    String shareWxContent = URLDecoder.decode(sharetext, "utf-8");
                    clipData = ClipData.newPlainText("label", shareWxContent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                cm.setPrimaryClip(clipData);
                DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_share"), "qqzone");
            }
            if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_weixin")) {
                shareCoupon(SharePlatform.WEIXIN);
                DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_share"), "wx");


            }


            if (v.getId() == RTool.id(App.mContext, "layout_coupondetail_share_wxcircle")) {
                Toast.makeText(MyAgentShareActivity.this, "口令已复制，去朋友圈粘贴吧", Toast.LENGTH_SHORT).show();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = null;
                try {
                    String shareWxContent = URLDecoder.decode(sharetext, "utf-8");
                    clipData = ClipData.newPlainText("label", shareWxContent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                cm.setPrimaryClip(clipData);
                DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_share"), "wxcircle");


            }

            if (v.getId() == App.id("tv_copy_text")) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                EditText editText = (EditText) findViewById(App.id("et_share"));
                String configUrl = editText.getText().toString();
                // 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("label", configUrl);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(clipData);
                Toast.makeText(MyAgentShareActivity.this, "已复制", Toast.LENGTH_LONG).show();
            }

            if (v.getId() == App.id("layout_coupondetail_share_code")) {
                Intent intent = new Intent(MyAgentShareActivity.this, CodeShareActivity.class);
                intent.putExtra("shareUrl", shareUrl + CouponAccountManager.getInstance(MyAgentShareActivity.this).getCouponUser().getUser_id());
                startActivity(intent);
                DataCollect.getInstance(App.mContext).addEvent(App.mContext, App.string("collect_agent_click_share"), "code");

            }
        }
    };


    PopupWindow.OnDismissListener mPopWindowDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            recoverSharePopWindow();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(App.layout("layout_dialog_agent_share"));
        sharetext = "分享一个网购神器给你，自用省钱，分享赚钱，新人还能享受0元购，复制口令打开（" + App.string("app_name") + "）还能领现金红包哦#" + CouponAccountManager.getInstance(this).getCouponUser().getInvitation_code() + "#+下载链接\n" + shareUrl + CouponAccountManager.getInstance(this).getCouponUser().getUser_id();
        EditText editText = (EditText) findViewById(App.id("et_share"));
        editText.setText(sharetext);
        initShare();
        findViewById(RTool.id(this, "activity_sharereward_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(RTool.id(this, "activity_sharereward_playrule")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAgentShareActivity.this, WebActivity_old.class);
                intent.putExtra("title", App.string("fragment_underline_web_title_1"));
                intent.putExtra("showUri", App.string("share_friends_how"));
                DataCollect.getInstance(MyAgentShareActivity.this).addEvent(MyAgentShareActivity.this, App.string("collect_agent"), "how_use_underline");
                startActivity(intent);
            }
        });
    }

    private void initShare() {
        findViewById(RTool.id(this, "layout_coupondetail_share_qq")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_qqzone")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_weixin")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_wxcircle")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "layout_coupondetail_share_code")).setOnClickListener(mOnClickListener);
        findViewById(RTool.id(this, "tv_copy_text")).setOnClickListener(mOnClickListener);
    }

    /**
     * Sends the fixed title, sharetext and the base shareUrl (without a user id) to LocalShareTool
     * for the given platform.
     */
    private void shareCoupon(SharePlatform spf) {
        ShareBean bean = new ShareBean();
        bean.setUrl(shareUrl);
        bean.setContent(sharetext);
        bean.setTitle("领红包");
        LocalShareTool.shareText(this, bean, spf);
    }

    /**
     * Maps an image path to a stable file name, the MD5 of the path plus ".jpg". The same path
     * always gives the same name, which lets onBindViewHolder skip images it has already saved.
     */
    private String getShareImageName(String path) {
        return MyMD5.generator(path) + ".jpg";
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Works as a toggle: it shows a full-width, centred preview of the image at path, or dismisses
     * the preview if it is already showing.
     */
    private void showSharePopWindow(String path) {
        if (mSharePop == null) {
            WindowManager windowManager = getWindow().getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            View shareContent = LayoutInflater.from(this).inflate(RTool.layout(this, "layout_agent_share_image"), null);
            ImageView image = (ImageView) shareContent.findViewById(App.id("iamge"));
            Glide.with(App.mContext).load(path).into(image);
            shareContent.findViewById(App.id("image_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharePop.dismiss();
                }
            });
            mSharePop = new PopupWindow(shareContent,
                    dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharePop.setFocusable(true);
            mSharePop.setBackgroundDrawable(new BitmapDrawable());
            mSharePop.setOnDismissListener(mPopWindowDismissListener);
        }

        if (mSharePop != null && !mSharePop.isShowing()) {
            ImageView image = (ImageView) mSharePop.getContentView().findViewById(App.id("iamge"));
            Glide.with(App.mContext).load(path).into(image);
            WindowManager.LayoutParams windowLp = getWindow().getAttributes();
            windowLp.alpha = 0.7f;
            getWindow().setAttributes(windowLp);
            View decorView = getWindow().getDecorView();
            mSharePop.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        } else if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
        }
    }

    /**
     * Restores full window opacity. It does nothing if the popup was never created.
     */
    private void recoverSharePopWindow() {
        if (mSharePop != null) {
            WindowManager.LayoutParams windowLp = getWindow().getAttributes();
            windowLp.alpha = 1f;
            getWindow().setAttributes(windowLp);
        }

    }

    /**
     * One selectable image entry: where it loads from and whether it is the chosen image.
     */
    class ShareImage {
        public ShareImage(String path, boolean isChecked) {
            this.path = path;
            this.isChecked = isChecked;
        }

        public String path;
        public boolean isChecked;
    }

    /**
     * Binds ShareImage entries to rows that each hold a thumbnail and a checkbox. After any
     * checkbox click, exactly one entry is checked.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private List<ShareImage> mDatas;
        private Context mContext;
        private LayoutInflater mInflater;

        public GalleryAdapter(Context context, List<ShareImage> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(RTool.layout(viewGroup.getContext(), "qq_item_share_iamge_item"), viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (ImageView) view.findViewById(RTool.id(viewGroup.getContext(), "class_1_icon"));
            viewHolder.mCheckBox = (CheckBox) view.findViewById(RTool.id(viewGroup.getContext(), "checkBox"));
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            Glide.with(mContext).load(mDatas.get(position).path).asBitmap().into(new SimpleTarget<Bitmap>(360, 600) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    viewHolder.mImg.setImageBitmap(bitmap);
                    String name = getShareImageName(mDatas.get(position).path);
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + name;
                    File file = new File(path);
                    if (!file.exists()) {
                        BitmapUtils.saveBitmap(bitmap, path);
                    }
                }
            });
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String image = mDatas.get(position).path;
                    showSharePopWindow(image);
                }
            });
            viewHolder.mCheckBox.setChecked(mDatas.get(position).isChecked);
            viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mDatas.get(position).isChecked) {
                        mDatas.get(position).isChecked = true;
                    }
                    for (int index = 0; index < mDatas.size(); index++) {
                        if (index != position) {
                            mDatas.get(index).isChecked = false;
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            });

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            CheckBox mCheckBox;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
