/*
 * Shows a goods card filled from Intent extras. It asks ShortUrlLoader for a short form of the
 * "shareUrl" extra and draws a QR code of the result. It can save a snapshot of the card as a JPEG
 * or share it through LocalShareTool. Saving and sharing use the same file in the public Downloads
 * folder, named from the MD5 of the short link once it has arrived (of the share URL before), so
 * whichever runs first writes it and later calls reuse it, and a card saved before its QR code was
 * drawn is not reused once it is. The short link arrives by broadcast; until then mShortUrl stays
 * null and text sharing falls back to the long URL.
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
import android.widget.TextView;
import android.widget.Toast;

import com.activity.view.tools.LocalShareTool;
import com.lf.app.App;
import com.lf.controler.tools.BitmapUtils;
import com.lf.controler.tools.MyMD5;
import com.lf.coupon.logic.goods.share.ShortUrlLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.barcode.Code;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.RTool;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class ImageShareActivity extends Activity {

	private MyImageView mGoodsImage;
	
	/**
	 * Null until a ShortUrlLoader broadcast matches this card's URL; only the SINA text share and
	 * the snapshot's file name read it.
	 */
	private String mShortUrl;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RTool.layout(getApplicationContext(),
				"activity_image_share"));
		mGoodsImage = (MyImageView) findViewById(RTool.id(this,
				"activity_classification_listitem_image"));
		mGoodsImage.setImagePath(getIntent().getStringExtra("goods_image"));
		if (getIntent().getStringExtra("coupon_type").equals("1")) {
			// 判定是否是天猫
			if ("天猫".equals(getIntent().getStringExtra("shop_type"))) {
				((ImageView) findViewById(RTool.id(this,
						"activity_classification_listitem_name_platform")))
						.setImageDrawable(
								getResources().getDrawable(
										RTool.drawable(
												this,
												"activity_classification_listitem_name_platform")));
			} else {
				((ImageView) findViewById(RTool.id(this,
						"activity_classification_listitem_name_platform")))
						.setImageDrawable(
								getResources()
										.getDrawable(
												RTool.drawable(
														this,
														"activity_classification_listitem_name_platform_tb")));
			}
			DecimalFormat df = new DecimalFormat(
					"###################.###########");
			((TextView) findViewById(RTool.id(this,
					"activity_goods_listitem_afterconpon"))).setText(df
					.format(Double.parseDouble(getIntent().getStringExtra(
							"coupons_money"))));
			((TextView) findViewById(RTool.id(this,
					"activity_goods_listitem_conpouprice")))
					.setText((getIntent().getStringExtra("cut_money")) + "元券");
			((TextView) findViewById(RTool.id(this,
					"activity_goods_listitem_conpourebate")))
					.setText(getIntent().getStringExtra("coupons_denomination"));
		} else if (getIntent().getStringExtra("coupon_type").equals("0")) {
			findViewById(
					RTool.id(this, "activity_classification_listitem_name_platform"))
					.setVisibility(View.GONE);
			findViewById(
					RTool.id(this, "image_quanhou"))
					.setVisibility(View.GONE);
			findViewById(
					RTool.id(this, "activity_goods_listitem_conpouprice"))
					.setVisibility(View.GONE);
			DecimalFormat df = new DecimalFormat(
					"###################.###########");
			((TextView) findViewById(RTool.id(this,
					"activity_goods_listitem_afterconpon"))).setText(df
					.format(Double.parseDouble(getIntent().getStringExtra(
							"coupons_money"))));
			((TextView) findViewById(RTool.id(this,
					"activity_goods_listitem_conpourebate"))).setText(getIntent().getStringExtra(
					"rebate_money") + getString(RTool.string(this, "activity_goods_listitem_couponrebate")));
		}
		((TextView) findViewById(RTool.id(this,
				"activity_classification_listitem_name")))
				.setText(getIntent().getStringExtra("goods_name"));
		initShare();
		// 加载短链接
		HashMap<String, String> hashMap = new HashMap<>();
		String shareUrl = getIntent().getStringExtra("shareUrl");
		shareUrl = shareUrl.replaceAll("&", "%26");
		shareUrl = shareUrl.replaceAll("[?]", "%3F");
		hashMap.put("long_link", shareUrl);
		ShortUrlLoader.getInstance(this).loadWithParams(hashMap);
		IntentFilter intentFilter = new IntentFilter(
				ShortUrlLoader.getInstance(this).getAction());
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ShortUrlLoader.getInstance(ImageShareActivity.this).getAction())) {
				String longlink = intent.getStringExtra("long_link");
				String shareUrl = getIntent().getStringExtra("shareUrl");
				shareUrl = shareUrl.replaceAll("&", "%26");
				shareUrl = shareUrl.replaceAll("[?]", "%3F");
				String short_link = ShortUrlLoader.getInstance(
						ImageShareActivity.this).getShortUrl();
				if (longlink.equals(shareUrl) && short_link != null) {
					mShortUrl = short_link;
					Bitmap bitmap = Code.create2DCode(short_link,
							UnitConvert.DpToPx(context, 70));
					((ImageView) findViewById(RTool.id(context, "image_code")))
							.setImageBitmap(bitmap);
				}
			}
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == RTool.id(App.mContext,
					"layout_coupondetail_share_qq")) {
				shareCoupon(SHARE_MEDIA.QQ);
			} else if (v.getId() == RTool.id(App.mContext,
					"layout_coupondetail_share_qqzone")) {
				shareCoupon(SHARE_MEDIA.SINA);
			} else if (v.getId() == RTool.id(App.mContext,
					"layout_coupondetail_share_weixin")) {
				shareCoupon(SHARE_MEDIA.WEIXIN);
			} else if (v.getId() == RTool.id(App.mContext,
					"layout_coupondetail_share_wxcircle")) {
				shareCoupon(SHARE_MEDIA.WEIXIN_CIRCLE);
			} else if (v.getId() == RTool.id(App.mContext,
					"layout_coupondetail_share_image")) {
				String shareImageName = getShareImageName();
				String fileName = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS)
						+ File.separator + shareImageName;
				File file = new File(fileName);
				if (file.exists()) {
					Toast.makeText(ImageShareActivity.this, "已经保存",
							Toast.LENGTH_SHORT).show();
				} else {
					file.getParentFile().mkdirs();
					View goodsItem = findViewById(RTool.id(ImageShareActivity.this,
							"layout_goods"));
					goodsItem.setDrawingCacheEnabled(true);
					goodsItem.buildDrawingCache();
					Bitmap srcBitmap = goodsItem.getDrawingCache();
					BitmapUtils.saveBitmap(srcBitmap, fileName);
					try {
						MediaStore.Images.Media.insertImage(
								getContentResolver(), fileName, shareImageName,
								"分享");
						// 通知图库更新
						ImageShareActivity.this
								.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
												.fromFile(new File(fileName))));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					Toast.makeText(ImageShareActivity.this, "已经保存",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	Tencent mTencent;
	Bundle params;

	private void initShare() {
		findViewById(RTool.id(this, "layout_coupondetail_share_qq"))
				.setOnClickListener(mOnClickListener);
		findViewById(RTool.id(this, "layout_coupondetail_share_qqzone"))
				.setOnClickListener(mOnClickListener);
		findViewById(RTool.id(this, "layout_coupondetail_share_weixin"))
				.setOnClickListener(mOnClickListener);
		findViewById(RTool.id(this, "layout_coupondetail_share_wxcircle"))
				.setOnClickListener(mOnClickListener);
		findViewById(RTool.id(this, "layout_coupondetail_share_image"))
				.setOnClickListener(mOnClickListener);
	}

	/**
	 * For a given URL the name is always the same, such as "<md5>.jpg", which is how saving and
	 * sharing find each other's file. The URL is the short link in the QR code once it has arrived,
	 * else the share URL. A null or empty URL uses the current time instead, so each call then
	 * produces a new name and a new file.
	 */
	private String getShareImageName() {
		String shareUrl = mShortUrl != null ? mShortUrl : getIntent().getStringExtra("shareUrl");
		if (shareUrl == null || shareUrl.equals("")) {
			shareUrl = System.currentTimeMillis() + "";
		}
		return MyMD5.generator(shareUrl) + ".jpg";
	}

	/**
	 * Writes the card snapshot to the shared file if it is absent, the same way the save button
	 * does but without the MediaStore step, then hands the file to the LocalShareTool method for
	 * the chosen SHARE_MEDIA.
	 */
	private void shareCoupon(SHARE_MEDIA type) {
		String shareImageName = getShareImageName();
		String fileName = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS)
				+ File.separator + shareImageName;
		File file = new File(fileName);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			View goodsItem = findViewById(RTool.id(this, "layout_goods"));
			goodsItem.setDrawingCacheEnabled(true);
			goodsItem.buildDrawingCache();
			Bitmap srcBitmap = goodsItem.getDrawingCache();
			BitmapUtils.saveBitmap(srcBitmap, fileName);
		}
		if (type == SHARE_MEDIA.QQ) {
			LocalShareTool.shareQQImage(this, fileName, shareImageName);
		} else if (type == SHARE_MEDIA.SINA) {
			String shareUrl=null;
			if(mShortUrl!=null&&!mShortUrl.equals("")){
				shareUrl=mShortUrl;
			}else{
				shareUrl = getIntent().getStringExtra("shareUrl");
			}
			String shareText;
			if (getIntent().getStringExtra("coupon_type").equals("1")) {
				DecimalFormat df = new DecimalFormat(
						"###################.###########");
				shareText = getIntent().getStringExtra("goods_name")
						+ "\n【优惠券】"
						+ getIntent().getStringExtra("cut_money")
						+ "元"
						+ "\n【券后价】"
						+ df.format(Double.parseDouble(getIntent()
								.getStringExtra("coupons_money"))) + "元"
						+ "\n【下单链接 】" + shareUrl;
			} else if (getIntent().getStringExtra("coupon_type").equals("0")) {
				DecimalFormat df = new DecimalFormat(
						"###################.###########");
				shareText = getIntent().getStringExtra("goods_name")
						+ "\n【商品价格】"
						+ df.format(Double.parseDouble(getIntent()
								.getStringExtra("coupons_money"))) + "元"
						+ "\n【下单链接 】 " + shareUrl;
			} else {
				shareText = getIntent().getStringExtra("goods_name")
						+ "\n【下单链接 】 " + shareUrl;
			}
			LocalShareTool.shareWeiBoImage(this, fileName, shareImageName,
					shareText);
		} else if (type == SHARE_MEDIA.WEIXIN) {
			LocalShareTool.shareWXImage(this, fileName, shareImageName);
		} else if (type == SHARE_MEDIA.WEIXIN_CIRCLE) {
			LocalShareTool.shareWXCircleImage(this, fileName, shareImageName);
		}
		DataCollect.getInstance(this).addEvent(this,
				this.getString(RTool.string(this, "statistics_sharecoupon")),
				"长图");
	}

}
