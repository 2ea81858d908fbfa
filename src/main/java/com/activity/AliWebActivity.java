/*
 * Hosts a WebView that shows goods, coupon and order pages through the AlibcTrade SDK, and lets
 * the user share the goods or claim its coupon. Every goods value is read on demand by getData
 * from the launching Intent, either from a JSON extra, from plain extras, or from JSON packed into
 * the Intent's data URI, so most branches test whether a key came back null. onCreate builds the
 * views, registers one BroadcastReceiver for loader results and page events, then picks the page
 * to open from istk, cut_money and url. The share popup, the copy dialog and the coupon badge
 * route clicks through shared listeners, which build text with getShareText and configShareUrl.
 * Navigation inside the page drives openUrlCount and isReceiveBefore through MyWebViewClient, and
 * onDestroy tears down the WebView, the SDK and the receiver.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.tools.BaseActivity;
import com.activity.view.tools.LocalShareTool;
import com.activity.view.tools.ObscrollWebView;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.lf.app.App;
import com.lf.controler.tools.ApkUtil;
import com.lf.controler.tools.SoftwareData;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.CheckCouponPeriodLoader;
import com.lf.coupon.logic.goods.GoodsShareLoader;
import com.lf.coupon.logic.goods.GoodsTradeLoader;
import com.lf.coupon.logic.goods.ServerStatisticLoader;
import com.lf.coupon.logic.goods.share.TaoKouLingLoader;
import com.lf.tool.JavaScriptObject;
import com.lf.tools.datacollect.DataCollect;
import com.lf.tools.share.ShareBean;
import com.lf.tools.share.ShareImage;
import com.lf.tools.share.ShareManager;
import com.lf.tools.share.SharePlatform;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.activity.WebActivity_old;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.RTool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose lint suppression covers the setJavaScriptEnabled call in initView; the state
 * below lives for one page session and is released in onDestroy.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AliWebActivity extends BaseActivity {
	/**
	 * Created in initView and added to the content layout in code rather than inflated; set to
	 * null in onDestroy.
	 */
	private ObscrollWebView mWebView;
	/**
	 * Registered on the page as "myObject"; which constructor builds it depends on whether
	 * cut_money is present.
	 */
	private JavaScriptObject mJsObject;
	private ProgressBar mProgressBar;
	private View mCouponLayout;
	private View mCouponLayoutShow;

	private LinearLayout mContentLinearLayout;
	
	/**
	 * Incremented on each URL load the client intercepts; once it is above 1 the close button is
	 * shown.
	 */
	private int openUrlCount;

	/**
	 * Passed unchanged to every AlibcTrade.show call; filled in initParams, which onCreate runs
	 * before the first show.
	 */
	private HashMap<String, String> exParams = new HashMap<String, String>();//隐藏的需要跟踪的参数
	/**
	 * Set true once a coupon-click link is seen in shouldOverrideUrlLoading and never reset, so
	 * the coupon toast and statistic fire at most once per activity.
	 */
	private boolean isReceiveBefore = false;///show之前是否已经领过券
	private MyWebViewClient mMyWebViewClient = new MyWebViewClient();
	/**
	 * Replaced with the "coupon_pid" string in onCreate before any AlibcTaokeParams is built from
	 * it.
	 */
	private String PID = "YOUR_PID";
	/**
	 * Reformatted from the start_time/end_time values in initParams; stays null when either is
	 * missing or fails to parse.
	 */
	private String mStartTime;//开始时间
	private String mEndTime; //结束时间
	/**
	 * Filled when the TaoKouLingLoader broadcast arrives for this goods' promote_links; until then
	 * getShareText leaves out the command section.
	 */
	private String mTaoKouLing;//淘口令
	private PopupWindow mSharePop;
	/**
	 * Dialog id used to show the copy dialog and to cancel it through DialogManager, so every one
	 * of those calls must pass this same value.
	 */
	private String mDialog_CopyCommand = "Dialog_CopyCommand";
	private boolean mNeedAddCoupon = true;
	private float mCouponLayoutHeight = 0;
	/**
	 * Fades the coupon badge as the page scrolls; registered only in the two branches of onCreate
	 * that show the badge.
	 */
	ObscrollWebView.ObScrollListener mObScrollListener = new ObscrollWebView.ObScrollListener() {
		@Override
		public void scrollChange(int l, int t, int oldl, int oldt) {
			// 随滚动渐隐领券角标
			float percent = 255 - mWebView.getScrollY();
			if (percent < 0){
				percent = 0;
			}
			percent = percent / 255;
			// Skips the fade once hideRightCornerLayout has set the whole badge to GONE, so later
			// scrolling cannot bring it back.
			if (mCouponLayout.getVisibility() != View.GONE){
				// Zero alpha also sets the inner view to GONE, so it takes no space in the layout.
				if (percent == 0){
					mCouponLayoutShow.setVisibility(View.GONE);
				}else {
					mCouponLayoutShow.setVisibility(View.VISIBLE);
				}
				mCouponLayoutShow.setAlpha(percent);
			}
		}
	};
	/**
	 * One listener serves the toolbar buttons, the share trigger and every item of the share
	 * popup, dispatching on the clicked view's id as resolved by name through RTool.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == RTool.id(App.mContext, "strategy_activity_back")) {
				onBackPressed();
			} else if (v.getId() == RTool.id(App.mContext, "strategy_activity_close")) {
				// Unlike back, close ends the activity even when the WebView still has history.
				finish();
			}else if (v.getId() == RTool.id(App.mContext, "activity_taobaohtml_share") || v.getId() == RTool.id(App.mContext, "tv_share_rebate")){//分享返利
				//对于分享返利的情况，生成淘口令
				if(getData("promote_links")!=null&&getData("promote_links").length()>0) {
					try {
						HashMap<String, String> tklMap = new HashMap<>();
						// Only the goods name is URL-encoded; any exception while building the
						// request, such as a null name, is swallowed and the popup still opens.
						tklMap.put("text", URLEncoder.encode(getData("goods_name"), "utf-8"));
						tklMap.put("url", getData("promote_links"));
						tklMap.put("goods_id", getData("goods_id"));
						tklMap.put("logo", getData("goods_image"));
						tklMap.put("user_id", CouponAccountManager.getInstance(App.mContext).getCouponUser().getUser_id());
						tklMap.put("from_where", getData("from_where"));
						TaoKouLingLoader.getInstance(App.mContext).loadWithParams(tklMap);
					}catch (Exception e){

					}
				}
				showSharePopWindow();
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share"), "all");
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_qq") == v
					.getId()) {
				try {
					// The share text is URL-decoded before it is passed to shareQQText.
					LocalShareTool.shareQQText(AliWebActivity.this, URLDecoder.decode(getShareText(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share"), "qq");
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_qqzone") == v
					.getId()) {
				shareCoupon(SharePlatform.QQ_ZONE);
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share"), "qq_zone");
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_weixin") == v
					.getId()) {
				// Checks for the com.tencent.mm package; when it is installed the user first gets
				// a dialog to copy the text, and the app itself is launched from
				// mDialogClickListener.
				if (ApkUtil.isInstall(AliWebActivity.this, "com.tencent.mm")) {
					showCopyCommandDialog();
				} else {
					Toast.makeText(
							AliWebActivity.this,
							getString(RTool.string(AliWebActivity.this, "layout_coupondetail_share_wxnotinstall")),
							Toast.LENGTH_SHORT).show();
				}
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share"), "wx");
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_wxcircle") == v
					.getId()) {
				shareCoupon(SharePlatform.WEIXIN_FRIEND);
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share"), "wx_circle");
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_cancel") == v
					.getId()) {
				if (mSharePop != null && mSharePop.isShowing()) {
					mSharePop.dismiss();
				}
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_copy") == v
					.getId()) {
				// Copies the share text as built, without URL-decoding, and records it under
				// "clipboard" in the "coupon_clipboard" preferences.
				ClipboardManager cm = (ClipboardManager) AliWebActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				String configUrl = getShareText();
				ClipData clipData = ClipData.newPlainText("label", configUrl);
				cm.setPrimaryClip(clipData);
				SharedPreferences sp = getSharedPreferences(
						"coupon_clipboard", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("clipboard", configUrl);
				editor.apply();
				Toast.makeText(
						AliWebActivity.this,
						getString(RTool.string(AliWebActivity.this, "layout_coupondetail_share_copydone")),
						Toast.LENGTH_SHORT).show();
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share"), "copy");
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_ruledetail") == v
					.getId()) {
				Intent intent = new Intent(AliWebActivity.this,
						WebActivity_old.class);
				intent.putExtra(
								"title",
								getString(RTool.string(AliWebActivity.this, "layout_coupondetail_share_ruledetail")));
				// The current-time query parameter gives each opening a different URL.
				String url = getString(RTool.string(AliWebActivity.this, "share_instruction"))
						+ "?time=" + System.currentTimeMillis();
				intent.putExtra("showUri", url);
				startActivity(intent);
				DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
						App.string("collect_share_explain"));
			} else if (RTool.id(AliWebActivity.this, "layout_coupondetail_share_image") == v
					.getId()) {
				Intent intent = new Intent(AliWebActivity.this,
						ImageShareActivity.class);
				// Coupon goods (cut_money present) send coupon_type "1" with the coupon amounts;
				// rebate goods (tkRate present) send "0" with tkRate as rebate_money; with
				// neither, only the share URL, image and name are sent.
				if(getData("cut_money")!=null) {
					// 类型(0:返利，1:优惠券)
					intent.putExtra("coupon_type", "1");
					// 0:天猫;1:淘宝
					intent.putExtra("shop_type", getData("shop_type"));
					// 券后价
					intent.putExtra("coupons_money", getData("coupons_money"));
					// 优惠券金额
					intent.putExtra("cut_money", getData("cut_money"));
					// 返利金额
					intent.putExtra("rebate_money", getData("rebate_money"));
					// 优惠券面额
					intent.putExtra("coupons_denomination", getData("coupons_denomination"));
				}else if(getData("tkRate")!=null){
					intent.putExtra("coupon_type", "0");
					intent.putExtra("rebate_money", getData("tkRate"));
					intent.putExtra("coupons_money", getData("coupons_money"));
				}
				intent.putExtra("shareUrl", configShareUrl());
				intent.putExtra("goods_image", getData("goods_image"));
				intent.putExtra("goods_name", getData("goods_name"));
				startActivity(intent);
			}
		}

		// Builds a ShareBean from configShareUrl, the goods image and the URL-decoded goods name,
		// and shares straight to the given platform. The title depends on istk: "0" gets the
		// rebate title, any other value gets the coupon title with cut_money appended.
		private void shareCoupon(SharePlatform spf) {
			ShareBean bean = new ShareBean();
			bean.setUrl(configShareUrl());
			bean.setImage(new ShareImage(AliWebActivity.this, getData("goods_image")));
			try {
				bean.setContent(URLDecoder.decode(getData("goods_name"), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if ("0".equals(getData("istk"))) {
				bean.setTitle(getString(RTool.string(AliWebActivity.this, "layout_coupondetail_share_taoke")));
			} else {
				bean.setTitle(getString(RTool.string(AliWebActivity.this, "layout_coupondetail_share_des")) + "("
						+ getData("cut_money") + ")元");
			}
			ShareManager.getInstance(AliWebActivity.this).directShare(
					AliWebActivity.this, bean, spf, null);
		}
	};
	/**
	 * Handles the two buttons of the copy-command dialog opened by showCopyCommandDialog; both end
	 * by cancelling the dialog under mDialog_CopyCommand.
	 */
	DialogClickListener mDialogClickListener = new DialogClickListener() {

		@Override
		public void onDialogItemClick(View view, String dialogId) {
			if (view.getId() == RTool.id(AliWebActivity.this,
					"dialog_copy_command_firstbtn")) {
				DialogManager.getDialogManager().onCancel(AliWebActivity.this,
						mDialog_CopyCommand);
			} else if (view.getId() == RTool.id(AliWebActivity.this,
					"dialog_copy_command_secondbtn")) {
				ClipboardManager cm = (ClipboardManager) AliWebActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = null;
				String shareWxContent = "";
				try {
					// Decoding with utf-8 turns %-escapes back into text before it is copied.
					shareWxContent = URLDecoder.decode(getShareText(), "utf-8");
					clipData = ClipData.newPlainText("label", shareWxContent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				cm.setPrimaryClip(clipData);
				SharedPreferences sp = getSharedPreferences(
						"coupon_clipboard", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Stored under "clipboard_wx", a key apart from the "clipboard" key the popup's
				// copy item writes.
				editor.putString("clipboard_wx", shareWxContent);
				editor.apply();
				Intent intent = new Intent();
				// Starts the launcher activity of com.tencent.mm as a new task, so the user can
				// paste the copied text there.
				ComponentName componentName = new ComponentName(
						"com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(componentName);
				startActivity(intent);
				DialogManager.getDialogManager().onCancel(AliWebActivity.this,
						mDialog_CopyCommand);
			}
		}
	};
	/**
	 * Dismissing the popup by any route restores the window alpha that showSharePopWindow dimmed.
	 */
	PopupWindow.OnDismissListener mPopWindowDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			recoverSharePopWindow();
		}
	};
	WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		// 网页加载进度监听
		public void onProgressChanged(WebView view, int newProgress) {
			// Values 99 and 100 hide the bar; anything up to 98 shows it at that progress.
			if (newProgress > 98) {
				mProgressBar.setVisibility(View.GONE);
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	};
	/**
	 * Single receiver for the actions registered in onCreate; every branch runs inside one try,
	 * and any exception, such as a null action or extra, is dropped silently.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// GoodsShareLoader finishing means a share URL may now exist, so the share button
				// is revealed.
				if (GoodsShareLoader.getInstance(AliWebActivity.this).getAction()
						.equals(intent.getAction())) {
					findViewById(RTool.id(AliWebActivity.this, "activity_taobaohtml_share")).setVisibility(View.VISIBLE);
				} else if ("COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE".equals(intent.getAction())) {
					String htmlsource = intent.getStringExtra("COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE");
					// Scans the returned page source for two page messages, coupon gone and item
					// not found, and reports the goods and its coupon link to
					// CheckCouponPeriodLoader.
					if (htmlsource.contains("优惠券已发完") || htmlsource.contains("宝贝找不到了")) {
						//优惠券已发完或者宝贝找不到了， 通知服务器
						HashMap<String, String> paramsMap = new HashMap<>();
						paramsMap.put("goods_id", getData("goods_id"));
						paramsMap.put("coupons_link", getData("promote_links"));

						HashMap<String, String> postMap = new HashMap<>();
						postMap.put("goods_name", getData("goods_name"));
						CheckCouponPeriodLoader.getInstance(AliWebActivity.this).loadWithParams(paramsMap, postMap);
					}
				}else if(ServerStatisticLoader.getInstance(App.mContext).getAction().equals(intent.getAction())){
				}else if ("BROADCAST_RECEIVE_COUPON".equals(intent.getAction())){
					hideRightCornerLayout();
					AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
					AlibcTradeSDK.setForceH5(true);
					AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
					AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient,
							new AlibcPage(getData("promote_links")), alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
				}else if(intent.getAction().equals(TaoKouLingLoader.getInstance(AliWebActivity.this).getAction())){//通过的商品链接生成分享淘口令
					String link = intent.getStringExtra("url");
					// Keeps the command only when the broadcast's url equals this activity's
					// promote_links, so a reply for a different link is ignored.
					if(getData("promote_links").equals(link)) {
						mTaoKouLing = TaoKouLingLoader.getInstance(AliWebActivity.this).getTKL();
					}
				}
			}catch (Exception e){

			}
		}
	};
	/**
	 * Receives trade results from every AlibcTrade.show call in this activity.
	 */
	AlibcTradeCallback mAlibcTradeCallback = new AlibcTradeCallback() {
		@Override
		public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
			Toast.makeText(AliWebActivity.this,
					getString(RTool.string(AliWebActivity.this, "taobao_paysuccess_toast")),
					Toast.LENGTH_SHORT).show();
			// Picks the coupon or no-coupon pay statistic by whether promote_links exists for this
			// goods.
			if (getData("promote_links") != null) {
				DataCollect.getInstance(AliWebActivity.this).addEvent(AliWebActivity.this,
						getString(RTool.string(AliWebActivity.this, "statistics_coupon_pay")),
						getData("from_where"));
			} else {
				DataCollect.getInstance(AliWebActivity.this).addEvent(AliWebActivity.this,
						getString(RTool.string(AliWebActivity.this, "statistics_nocoupon_pay")),
						getData("from_where"));
			}
			// Reports the purchase twice: a statistic with type "1" to ServerStatisticLoader, then
			// the paid order numbers to GoodsTradeLoader.
			HashMap<String, String> serverStatisticParams = new HashMap<>();
			serverStatisticParams.put("user_id", CouponAccountManager.getInstance(AliWebActivity.this).getCouponUser().getUser_id());
			serverStatisticParams.put("type", "1");
			serverStatisticParams.put("goods_id", getData("goods_id"));
			serverStatisticParams.put("goods_name", getData("goods_name"));
			serverStatisticParams.put("from_where", getData("from_where"));
			serverStatisticParams.put("package_name", getPackageName());
			ServerStatisticLoader.getInstance(App.mContext).loadWithParams(serverStatisticParams);

			HashMap<String, String> goodsTradeParams = new HashMap<>();
			goodsTradeParams.put("user_id", CouponAccountManager.getInstance(AliWebActivity.this).getCouponUser().getUser_id());
			goodsTradeParams.put("taobao_id", CouponAccountManager.getInstance(AliWebActivity.this).getCouponUser().getTaobao_id());
			// The list of paid orders is sent in its toString form.
			goodsTradeParams.put("order_num", alibcTradeResult.payResult.paySuccessOrders.toString());
			goodsTradeParams.put("from_where", getData("from_where"));
			GoodsTradeLoader.getInstance(App.mContext).loadWithParams(goodsTradeParams);
		}

		// Failures get no toast and no report.
		@Override
		public void onFailure(int code, String msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because it calls setContentView and creates mWebView, which
		// everything below uses.
		super.onCreate(savedInstanceState);
		initView();
		initParams();
		// Must be set before any AlibcTaokeParams below is constructed, since each one is handed
		// the String value PID holds at that moment.
		PID = App.string("coupon_pid");
		IntentFilter intentFilter = new IntentFilter(GoodsShareLoader
				.getInstance(this).getAction());
		//页面源码监听
		if (getData("cut_money") != null) {
			// The page-source action is listened for only on coupon goods, the one case whose page
			// source is checked for a missing coupon.
			intentFilter.addAction("COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE");
		}
		//一键领券
		intentFilter.addAction("BROADCAST_RECEIVE_COUPON");
		//一键下单发出后,接收返回
		intentFilter.addAction(ServerStatisticLoader.getInstance(App.mContext).getAction());
		intentFilter.addAction(TaoKouLingLoader.getInstance(this).getAction());
		// Registered before the loaders below are started, so their completion broadcasts reach
		// it; unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, intentFilter);
		// 请求后台分享配置
		if ("0".equals(getData("need_share"))) {
			if (GoodsShareLoader.getInstance(AliWebActivity.this).getShareUrl() == null) {
				GoodsShareLoader.getInstance(this).loadResource();
			} else {
				String shareUrl = GoodsShareLoader.getInstance(
						AliWebActivity.this).getShareUrl();
				if (shareUrl == null || shareUrl.equals("")) {
					GoodsShareLoader.getInstance(this).loadResource();
				} else {
					findViewById(RTool.id(AliWebActivity.this, "activity_taobaohtml_share")).setVisibility(View.VISIBLE);
				}
			}
		}
		// 63 dp converted to pixels for this display.
		mCouponLayoutHeight = UnitConvert.DpToPx(this, 63);
		//分享过来的，有返利金额显示
		if(getData("share_money") != null){
			TextView shareRebate = (TextView)findViewById(App.id("tv_share_rebate"));
			NumberFormat numberFormat = new DecimalFormat("0.00");
			shareRebate.setText("赚¥" + numberFormat.format(Double.parseDouble(getData("share_money"))));
			shareRebate.setOnClickListener(mOnClickListener);
		}
		// istk "0" (getData maps a true istk to "0") opens the item's detail page by goods_id and
		// shows the badge in rebate mode.
		if ("0".equals(getData("istk"))) {
			AlibcBasePage alibcBasePage = new AlibcDetailPage(getData("goods_id"));
			AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
			AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
			AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient, alibcBasePage, alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
			showCouponLayout(0);
			mWebView.setObScrollListener(mObScrollListener);
		} else {
			//强制用H5打开
			AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
			AlibcTradeSDK.setForceH5(true);
			AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
			//优惠券
			if (getData("cut_money") != null) {
				AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient, new AlibcPage(getData("goods_link")), alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
				//显示领券角标
				showCouponLayout(1);
				mWebView.setObScrollListener(mObScrollListener);
			} else {//打开单独页面,普通页面、订单详情页面
				String openUrl = getData("url");
				//打开订单详情
				if(openUrl != null && openUrl.equals("http://h5.m.taobao.com/mlapp/olist.html")) {
					AlibcBasePage ordersPage = new AlibcMyOrdersPage(0, true);
					AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient, ordersPage, alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
				}else{// 普通页面
					AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient,
							new AlibcPage(getData("url")), alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
				}
			}
		}
	}

	/**
	 * Builds the layout, creates the WebView in code and adds it to the content container, turns
	 * on JavaScript and DOM storage, and sets the title. The title comes from the raw "title"
	 * extra first, then getData("title"), then a default string.
	 */
	private void initView() {
		setContentView(RTool.layout(this, "activity_taobaohtml"));
		mWebView = new ObscrollWebView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mContentLinearLayout = (LinearLayout) findViewById(RTool.id(this, "activity_taobaohtml_content"));
		mContentLinearLayout.addView(mWebView, params);
		mWebView.getSettings().setAppCacheEnabled(true);
		// 设置webview可以使用js
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// The JavaScriptObject gets the one-argument constructor for coupon goods and false as a
		// second argument for all others.
		if(getData("cut_money") != null) {
			mJsObject = new JavaScriptObject(this);
		}else{
			mJsObject = new JavaScriptObject(this, false);
		}
		mWebView.addJavascriptInterface(mJsObject, "myObject");
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		if(getIntent().getStringExtra("title") != null) {
			((TextView) findViewById(RTool.id(this, "strategy_activity_title"))).setText((getIntent()
					.getStringExtra("title")));
		}else if(getData("title") != null){
			((TextView) findViewById(RTool.id(this, "strategy_activity_title"))).setText((getData("title")));
		}
		else{
			((TextView) findViewById(RTool.id(this, "strategy_activity_title")))
			.setText(getResources().getString(RTool.string(this, "layout_taobaohtml_title")));
		}
		// Close starts hidden; refreshView shows it after the page has navigated more than once.
		View finish = findViewById(RTool.id(this, "strategy_activity_close"));
		finish.setVisibility(View.GONE);
		finish.setOnClickListener(mOnClickListener);
		View back = findViewById(RTool.id(this, "strategy_activity_back"));
		back.setOnClickListener(mOnClickListener);
		
		mProgressBar = (ProgressBar)findViewById(RTool.id(this, "web_progressbar"));
		mCouponLayout = findViewById(RTool.id(this, "layout_coupon_info"));
		mCouponLayoutShow = findViewById(RTool.id(this, "layout_coupon_info_show"));
		findViewById(RTool.id(this, "activity_webview"));
		findViewById(RTool.id(this, "activity_taobaohtml_share")).setOnClickListener(mOnClickListener);
	}
	/**
	 * Fills exParams and turns start_time/end_time into "yyyy.MM.dd" strings. Both values must be
	 * present and both must parse; if either parse throws, neither field is set.
	 */
	private void initParams(){
		// 提供给三方传递配置参数
		exParams.put("isv_code", "appisvcode");
		exParams.put("alibaba", "阿里巴巴"); // 自定义参数部分，可任意增删改
		if(getData("start_time") != null && getData("end_time") != null) {
			//格式化时间
			SimpleDateFormat originalsdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.0");
			SimpleDateFormat changesdf = new SimpleDateFormat("yyyy.MM.dd");
			Date startDate = null;
			Date endDate = null;
			try {
				startDate = originalsdf.parse(getData("start_time"));
				endDate = originalsdf.parse(getData("end_time"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (startDate != null && endDate != null) {
				mStartTime = changesdf.format(startDate);
				mEndTime = changesdf.format(endDate);
			}
		}
	}
	/**
	 * Looks up one goods value by key and returns it as a String, or null when it cannot be found.
	 * Without an Intent data URI it reads the "goods" JSON extra, else the "taoke_goods" JSON
	 * extra, else a plain String extra of that name. JSONObject.get throws for a missing key and
	 * the exception is caught, so an absent key yields null rather than an error.
	 */
	private String getData(String param) {
		Object value;
		if (getIntent().getData() == null) {
			try {
				String goods = getIntent().getStringExtra("goods");
				String taoke_goods = getIntent().getStringExtra("taoke_goods");
				if (goods  != null && goods.length() > 0) {
					JSONObject jsonObject = new JSONObject(goods);
					// istk is handled apart: absent gives "1", true gives "0", false gives "1".
					if (param.equals("istk")) {
						value = !jsonObject.has("istk") ? "1" : (jsonObject
								.getBoolean("istk") ? "0" : "1");
						return (String) value;
					}
					value = jsonObject.get(param);
					// Numbers become their string form, so 12.5 gives "12.5"; booleans map true to
					// "0" and false to "1", as istk does; any other type is cast to String.
					if (value instanceof Integer || value instanceof Long || value instanceof Double)
						value = "" + value;
					else if (value instanceof Boolean)
						value = (Boolean) value ? "0" : "1";
					else
						value = (String) value;
					return (String) value;
				} else if (taoke_goods  != null && taoke_goods.length() > 0) {
					JSONObject jsonObject = new JSONObject(taoke_goods);
					if (param.equals("istk")) {
						value = !jsonObject.has("istk") ? "1" : (jsonObject
								.getBoolean("istk") ? "0" : "1");
						return (String) value;
					}
					value = jsonObject.get(param);
					if (value instanceof Integer || value instanceof Long || value instanceof Double)
						value = "" + value;
					else if (value instanceof Boolean)
						value = (Boolean) value ? "0" : "1";
					else
						value = (String) value;
					return (String) value;
				} else {
					// Plain extras are read only when both JSON extras are missing or empty.
					value = getIntent().getStringExtra(param);
					return (String) value;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			Uri uri = getIntent().getData();
			try {
				JSONObject paramsJSON = (JSONObject) ((new JSONObject(uri
						.toString().replace(uri.getScheme() + "://", "")))
						.get("data"));
				// getString turns non-string values into text and throws for a missing key, which
				// is caught here and yields null.
				value = paramsJSON.getString(param);
				return (String) value;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result on to the SDK's CallbackContext; nothing else is done with it here.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back steps through WebView history first and finishes only when there is nothing left to
		// go back to.
		if (mWebView.canGoBack()) {
			if(getData("cut_money") !=null && !isReceiveBefore){
				mNeedAddCoupon = true;
			}
			mWebView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Builds share text in one of three forms, chosen by which values exist: coupon goods list the
	 * coupon amount, the after-coupon price and the share URL, plus the command once mTaoKouLing
	 * is set; rebate goods list the price and URL; other goods only the name and URL. Callers
	 * URL-decode the result, except the popup's copy item.
	 */
	public String getShareText() {
		String shareText;
		if (getData("cut_money") != null) {
			// This pattern drops trailing zeros and a bare point, so "20.0" prints "20" and
			// "12.50" prints "12.5".
			DecimalFormat decimalFormat = new DecimalFormat(
					"###################.###########");
			shareText = getData("goods_name") + "\n【优惠券】"
					+ getData("cut_money") + "元\n【券后价】"
					+ decimalFormat.format(Double.parseDouble(getData("coupons_money"))) + "元\n【下单链接 】"
					+ configShareUrl();
			if (mTaoKouLing != null && mTaoKouLing.length() > 0) {
				shareText += "\n-----------------------------\n 复制这条信息，"
						+ mTaoKouLing + "\u00A0，打开【手机淘宝】即可查看";
			}
		} else if (getData("tkRate") != null) {
			DecimalFormat decimalFormat = new DecimalFormat(
					"###################.###########");
			shareText = getData("goods_name") + "\n【商品价格】"
					+ decimalFormat.format(Double.parseDouble(getData("coupons_money"))) + "元"
					+ "\n【下单链接 】 " + configShareUrl();
		} else {
			shareText = getData("goods_name") + "\n【下单链接 】 "
					+ configShareUrl();
		}
		return shareText;
	}
	/**
	 * Builds the share popup on first use and reuses it afterwards; each call toggles it, showing
	 * it at the bottom of the window with the window dimmed to 0.7 alpha, or dismissing it if it
	 * is already showing.
	 */
	private void showSharePopWindow() {
		if (mSharePop == null) {
			WindowManager windowManager = getWindow().getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			View shareContent = LayoutInflater.from(this).inflate(
					RTool.layout(this, "layout_coupondetail_share"), null);
			TextView benefitMoneyText = (TextView) shareContent
					.findViewById(RTool.id(AliWebActivity.this,
							"layout_coupondetail_share_benefitdes_frontpart"));
			String shareMoney = getData("share_money");
			// The layout text holds a "$" marker that is replaced by share_money, or by "0" when
			// there is none.
			String text = benefitMoneyText.getText().toString()
					.replace("$", shareMoney != null ? shareMoney : "0");
			benefitMoneyText.setText(text);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_ruledetail")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_copy")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_qq")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_qqzone")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_weixin")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_wxcircle")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_cancel")).setOnClickListener(mOnClickListener);
			shareContent.findViewById(
					RTool.id(this, "layout_coupondetail_share_image")).setOnClickListener(mOnClickListener);
			// Popup spans the full screen width; it is focusable and has a background drawable,
			// and its dismissal runs mPopWindowDismissListener.
			mSharePop = new PopupWindow(shareContent, dm.widthPixels,
					WindowManager.LayoutParams.WRAP_CONTENT);
			mSharePop.setFocusable(true);
			mSharePop.setBackgroundDrawable(new BitmapDrawable());
			mSharePop.setOnDismissListener(mPopWindowDismissListener);
		}
		if (mSharePop != null && !mSharePop.isShowing()) {
			WindowManager.LayoutParams windowLp = getWindow().getAttributes();
			windowLp.alpha = 0.7f;
			getWindow().setAttributes(windowLp);
			View decorView = getWindow().getDecorView();
			mSharePop.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

		} else if (mSharePop != null && mSharePop.isShowing()) {
			mSharePop.dismiss();
		}
	}


	/**
	 * Shows the copy-command dialog with the URL-decoded share text and two button labels, each
	 * keyed by view id; button clicks come back to mDialogClickListener under mDialog_CopyCommand.
	 */
	public void showCopyCommandDialog() {
		View xmlLayout = LayoutInflater.from(this).inflate(
				RTool.layout(this, "dialog_copy_command"), null);
		HashMap<Integer, String> idAndContents = new HashMap<Integer, String>();
		try {
			idAndContents.put(RTool.id(AliWebActivity.this,
					"dialog_copy_command_content"),
					URLDecoder.decode(getShareText(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idAndContents
				.put(RTool.id(AliWebActivity.this,
						"dialog_copy_command_firstbtn"),
						getString(RTool.string(AliWebActivity.this,
								"dialog_copy_command_firstbtn")));
		idAndContents
				.put(RTool.id(AliWebActivity.this,
						"dialog_copy_command_secondbtn"),
						getString(RTool.string(AliWebActivity.this,
								"dialog_copy_command_secondbtn")));

		DialogManager.getDialogManager().onShow(this, xmlLayout,
				idAndContents, mDialog_CopyCommand, mDialogClickListener);

	}

	/**
	 * Puts the window alpha back to 1 after the popup closes; does nothing if the popup was never
	 * built.
	 */
	private void recoverSharePopWindow() {
		if (mSharePop != null) {
			WindowManager.LayoutParams windowLp = getWindow().getAttributes();
			windowLp.alpha = 1f;
			getWindow().setAttributes(windowLp);
		}
	}
	/**
	 * Called from shouldOverrideUrlLoading: the first intercepted load leaves the count at 1, the
	 * second makes it 2 and shows close.
	 */
	private void refreshView() {
		// 页面内发生跳转后显示关闭按钮
		if (openUrlCount > 1) {
			findViewById(RTool.id(this, "strategy_activity_close")).setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Shows the floating badge with the goods image; type 1 is coupon mode and type 0 rebate mode,
	 * and any other value shows only the image.
	 */
	private void showCouponLayout(int type){
		mCouponLayout.setVisibility(View.VISIBLE);
		
		MyImageView couponImage = (MyImageView)findViewById(RTool.id(this, "image_coupon_info_goods"));
		TextView name = (TextView)findViewById(RTool.id(this, "tv_coupon_info_name"));
		TextView quanhou = (TextView)findViewById(RTool.id(this, "tv_coupon_info_quanhou"));
		TextView price = (TextView)findViewById(RTool.id(this, "tv_coupon_info_price"));
		
		View getCoupon = findViewById(RTool.id(this, "layout_coupon_info_get_coupon"));
		couponImage.setImagePath(getData("goods_image")) ;
		if(type == 1){
			name.setText("内部优惠券" + getData("cut_money") + "元");
			quanhou.setText("券后");
			price.setText(getData("coupons_money") );
			
			//领券角标的点击事件，与下单跳转一样
			mCouponLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideRightCornerLayout();
					AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
					AlibcTradeSDK.setForceH5(true);
					AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
					AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient, new AlibcPage(getData("promote_links")), alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
					DataCollect.getInstance(App.mContext).addEvent(AliWebActivity.this,
							App.string("click_receive_coupon"), getData("from_where"));
				}
			});
		}
		else if(type == 0){
			name.setText("内部返利优惠");
			quanhou.setText("返利");
			price.setText(getData("tkRate"));
			// Rebate mode has no claim button; tapping the badge opens the applyrebate_help page
			// in the same WebView instead.
			getCoupon.setVisibility(View.GONE);
			mCouponLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideRightCornerLayout();
					Intent intent = new Intent(AliWebActivity.this, WebActivity_old.class);
					intent.putExtra("title",getString(RTool.string(AliWebActivity.this,
							"activity_applyrebate")));
					intent.putExtra("showUri",getString(RTool.string(AliWebActivity.this,
							"applyrebate_help")));


					AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
					AlibcTradeSDK.setForceH5(true);
					AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
					AlibcTrade.show(AliWebActivity.this, mWebView, mMyWebViewClient, mWebChromeClient,
							new AlibcPage(getString(RTool.string(AliWebActivity.this,
							"applyrebate_help")))
							, alibcShowParams, alibcTaokeParams, exParams, mAlibcTradeCallback);
				}
			});
		}
	}
	
	/**
	 * Hides the whole badge; mObScrollListener leaves it alone once it is GONE, so it stays
	 * hidden.
	 */
	private void hideRightCornerLayout(){
		mCouponLayout.setVisibility(View.GONE);
	}

	/**
	 * Appends the goods id, the current user's id, app key, platform, package, app version,
	 * channel and a fixed web_source to the loader's share URL, or to a built-in default when the
	 * loader has none or an empty one.
	 */
	private String configShareUrl() {
		String shareUrl = GoodsShareLoader.getInstance(this).getShareUrl();
		String urlHost = "https://www.share.example/share.html";
		if (shareUrl != null && shareUrl.length() > 0)
			urlHost = shareUrl;
		return urlHost + "?goods_id=" + getData("goods_id") + "&user_id="
				+ CouponAccountManager.getInstance(AliWebActivity.this).getCouponUser().getUser_id() 
				+ "&app_key=" + getString(RTool.string(AliWebActivity.this, "appkey")) + "&askSrc=android"
				+ "&packageName=" + getPackageName() + "&version=" + SoftwareData.getAppliactionVersion(this)
				+ "&market=" + SoftwareData.getMetaData("UMENG_CHANNEL", this)
                + "&web_source=app_android_share";
	}

	@Override
	protected void onResume() {
		// WebView pause/resume and statistics follow the activity lifecycle.
		mWebView.onResume();
		DataCollect.getInstance(this).onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mWebView.onPause();
		DataCollect.getInstance(this).onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Detaches the WebView from its container before it is destroyed.
		mContentLinearLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			// Marks the bridge object not alive, then unregisters it and turns off JavaScript
			// before the WebView is destroyed.
			mJsObject.setIsAlive(false);
			mWebView.removeJavascriptInterface("myObject");
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearCache(true);
			mWebView.removeAllViews();
			mWebView.destroy();
		   mWebView = null;
		}
		//释放百川SDK资源
		AlibcTradeSDK.destory();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		DialogManager.getDialogManager().onDestory(this);
		super.onDestroy();
	}
	/**
	 * Client passed into every AlibcTrade.show; it counts navigations and detects the coupon-claim
	 * link.
	 */
	class MyWebViewClient extends WebViewClient {

		// 返回false，由webview继续打开URL；在此检测领券跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each intercepted load counts toward showing the close button.
			openUrlCount++;
			refreshView();
			if(isReceiveBefore){
				hideRightCornerLayout();
			}
			// A claim is counted once: the URL must contain the click path and its "e=" must come
			// before "spm=". With "spm=" absent, indexOf gives -1 and the test fails, so such URLs
			// are not counted.
			if(url.contains("s.click.taobao.com/t") && !isReceiveBefore && (url.indexOf("e=") < url.indexOf("spm="))) {
				isReceiveBefore = true;
				if(getData("cut_money") != null) {
					String format = getResources().getString(
							RTool.string(AliWebActivity.this, "layout_taobaohtml_tips"));
					String value = String.format(format, getData("cut_money"));
					Toast.makeText(AliWebActivity.this,
							value, Toast.LENGTH_LONG).show();

				}
				DataCollect.getInstance(AliWebActivity.this)
						.addEvent(AliWebActivity.this,
								getString(RTool.string(AliWebActivity.this, "statistics_coupon_receive")),
								getData("from_where"));

			}
			// false lets the WebView load the URL itself.
			return false;
		}

		@Override
		// 指示已完成对主框架的内容进行解析。
		public void onPageFinished(WebView view, String url) {
			// 自动登录
			CouponAccountManager.getInstance(AliWebActivity.this).autoLogin();
			//通过js点击页面元素并回传页面源码
			view.loadUrl("javascript:function setTop(){document.querySelector('._3Lu7Mc5xFXsGgOVGPt8e2w').click();}setTop();");
			view.loadUrl("javascript:window.myObject.showHtmlSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			String function = "var jump = document.getElementById('J_smartjump');"+
					"if (jump != null) {"+
					"    jump.setAttribute('style','display:none;');"+
					"}"+
					"document.getElementsByTagName('iframe')[0].remove();";
				// Defines setTop again with the hiding script, replacing the earlier definition,
				// and calls it.
				view.loadUrl("javascript:function setTop(){" + function + "}setTop();");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {			
			super.onPageStarted(view, url, favicon);
		}
	}
}
