/*
 * Hosts a WebView inside a pull-to-refresh layout and opens trade pages in it through the Alibaba
 * Baichuan SDK, forced to H5 mode. A caller first lets onCreateView build the WebView, then calls
 * one of the showWeb methods. Both hand that view, plus this fragment's own WebViewClient and
 * WebChromeClient, to AlibcTrade.show. The clients route links (native login prompt, external
 * schemes, logged coupon links), switch whether page script may reach the JavaScriptObject bridge,
 * pass page titles to an optional listener and drive the refresh spinner from load progress. A
 * successful payment is logged and the paid orders are posted to GoodsTradeLoader.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.GoodsTradeLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.tool.JavaScriptObject;
import com.mobi.tool.RTool;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliWebFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private WebView mWebView;
	private JavaScriptObject mJsObject;
	private String PID = "YOUR_TAOBAO_PID";
	public TitleRefreshListener mTitleRefreshListener;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated root must be a SwipeRefreshLayout, because onProgressChanged later casts
		// getView() back to that type.
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(App.layout("qq_layout_aliweb"), null);
		swipeRefreshLayout.setOnRefreshListener(this);
		mWebView = (WebView) swipeRefreshLayout.findViewById(App.id("aliweb_webview"));
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The bridge object is kept in a field so onPageStarted can switch it on or off for each
		// page.
		mJsObject = new JavaScriptObject(getContext());
		mWebView.addJavascriptInterface(mJsObject, "myObject");//添加js监听 这样html就能调用客户端
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置网页编码,避免各种乱码
		mWebView.getSettings().setJavaScriptEnabled(true);//是否允许执行js
		return swipeRefreshLayout;
	}

	/**
	 * Chooses the page from the intent. With the istaoke extra set, it opens a detail page for
	 * goods_id, which getData reads from the intent data URI or extras; otherwise it opens the
	 * given url. onCreateView must have run first, since mWebView is passed to the SDK.
	 */
	public void showWeb(Intent intent, String url) {
		boolean isTaoke = intent.getBooleanExtra("istaoke", false);
		AlibcBasePage alibcBasePage;
		if (isTaoke == true) {
			String goods_id = getData(intent, "goods_id");
			alibcBasePage = new AlibcDetailPage(goods_id);
		} else {
			alibcBasePage = new AlibcPage(url);
		}
		AlibcTradeSDK.setForceH5(true);
		// 实例化taokeParams
		AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
		AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
		AlibcTrade.show(getActivity(), mWebView, new MyWebViewClient(), new MyWebChromeClient(), alibcBasePage, alibcShowParams, alibcTaokeParams, null, mAlibcTradeCallback);
	}
	
	/**
	 * Plain-URL variant for callers without an intent, such as CartFragment loading the cart page.
	 */
	public void showWeb(String url) {
		AlibcTradeSDK.setForceH5(true);
		AlibcBasePage alibcBasePage = new AlibcPage(url);
		// 实例化taokeParams
		AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(PID, "", null);
		AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
		AlibcTrade.show(getActivity(), mWebView, new MyWebViewClient(), new MyWebChromeClient(), alibcBasePage, alibcShowParams, alibcTaokeParams, null, mAlibcTradeCallback);
	}
	
	private String getData(Intent intent, String param) {
		if (intent.getData() == null) {
			param = intent.getStringExtra(param);
		} else {
			Uri uri = intent.getData();
			
			try {
				JSONObject json = new JSONObject(uri.toString().replace(uri.getScheme() + "://", ""));
				
				JSONArray data = (JSONArray) json.get("data");
				JSONObject tempjs = (JSONObject) data.get(0);
				param = tempjs.getString(param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return param;
	}
	
	/**
	 * Invoked by the SDK when a trade page reports payment. It reads the hosting activity's
	 * intent, so it relies on the fragment still being attached.
	 */
	AlibcTradeCallback mAlibcTradeCallback = new AlibcTradeCallback() {
		@Override
		public void onTradeSuccess(AlibcTradeResult tradeResult) {
			Toast.makeText(App.mContext, getString(RTool.string(App.mContext, "taobao_paysuccess_toast")), Toast.LENGTH_SHORT).show();
			String from = getActivity().getIntent().getStringExtra("from");
			if (from == null || from.length() == 0) {// 没有传值过来时默认渠道为unknow
				from = "unknow";
			}
			// The same istaoke extra that chose the page in showWeb picks the source tag: taoke
			// for detail pages, quan otherwise.
			boolean isTaoke = getActivity().getIntent().getBooleanExtra("istaoke", false);
			String sourceType = "";
			if (isTaoke == true) {
				sourceType = "taoke";
			} else {
				sourceType = "quan";
			}
			DataCollect.getInstance(App.mContext).addEvent(getActivity(), "pay_success_from", from);
			DataCollect.getInstance(App.mContext).addEvent(getActivity(), "pay_success_by", sourceType);
			// Reports the paid orders to the server together with the current account's user and
			// taobao ids; order_num is the toString form of the SDK's success-order list.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", CouponAccountManager.getInstance(App.mContext).getCouponUser().getUser_id());
			params.put("taobao_id", CouponAccountManager.getInstance(App.mContext).getCouponUser().getTaobao_id());
			params.put("order_num", tradeResult.payResult.paySuccessOrders.toString());
			GoodsTradeLoader.getInstance(getActivity()).loadWithParams(params);
		}
		
		@Override
		public void onFailure(int code, String msg) {
		}
	};
	
	/**
	 * Reached from shouldOverrideUrlLoading when a login page is requested while logged out; the
	 * outcome is shown only as a toast.
	 */
	public void login() {
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		alibcLogin.showLogin(new AlibcLoginCallback() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public void onSuccess(int account_type) {
				Toast.makeText(getContext(), App.string("me_login_success"), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(getContext(), App.string("me_login_failed"), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public class MyWebViewClient extends WebViewClient {
		public MyWebViewClient() {
		}
		
		/**
		 * Returning true stops the WebView from loading the URL itself. While logged out, a
		 * login-page request opens native login. Non-HTTP schemes other than tbopen go to whatever
		 * activity can VIEW them, and tbopen links are consumed with no action. Everything else is
		 * loaded in this view.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean override = true;
			if (url.contains("https://login.m.taobao.com/login.htm") && !AlibcLogin.getInstance().isLogin()) {
				login();
				return override;
			} else if (!url.startsWith("http:") && !url.startsWith("https:")) {
				if (!url.startsWith("tbopen")) {
					try {
						// 以下固定写法
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Clearing component and selector leaves a plain browsable implicit
						// intent. If no activity accepts it, the exception is swallowed and the
						// link still counts as handled.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						return override;
					} catch (Exception e) {
						return  override;
					}
					
				}
				return override;
			}
			// Before a click-tracking link loads, the channel from the launching intent's from
			// extra is logged, defaulting to unknow as in onTradeSuccess.
			if (url.startsWith("https://s.click.taobao.com/t?e=")) {
				String from = getActivity().getIntent().getStringExtra("from");
				if (from == null || from.length() == 0) {// 没有传值过来时默认渠道为unknow
					from = "unknow";
				}
				DataCollect.getInstance(App.mContext).addEvent(getActivity(), "receive_coupon_from", from);
			}
			view.loadUrl(url);
			return !override;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 只有淘宝、天猫的页面能调用客户端
			String host = Uri.parse(url).getHost();
			// Runs at the start of every page load, so the flag follows navigation. For example,
			// host m.taobao.com enables it, while mytaobao.com or bare taobao.com does not,
			// because the leading dot is required. A URL with no host disables it.
			mJsObject.setIsAlive(host != null && (host.endsWith(".taobao.com") || host.endsWith(".tmall.com")));
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hands the page's whole html innerHTML, wrapped in head tags, to the bridge's
			// showHtmlSource once loading finishes.
			super.onPageFinished(view, url);
			// 页面加载完成后调用
			view.loadUrl("javascript:window.myObject.showHtmlSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
	}
	
	
	/**
	 * Pull-to-refresh reloads the current page; onProgressChanged clears the spinner once progress
	 * passes 98.
	 */
	public void onRefresh() {
		mWebView.reload();
	}
	
	public WebView getWebView() {
		return mWebView;
	}
	
	public class MyWebChromeClient extends WebChromeClient {
		public MyWebChromeClient() {
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The listener is optional, so titles received before setTitleRefreshListener is
			// called are dropped.
			if (mTitleRefreshListener != null) {
				mTitleRefreshListener.onRefresh(title);
			}
			super.onReceivedTitle(view, title);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// getView() is null once the fragment's view is gone, so progress callbacks arriving
			// then are ignored.
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) getView();
			if (swipe != null) {
				// Progress runs from 0 to 100: 99 and 100 stop the spinner, and any lower value,
				// including 0 at the start of a load, shows it.
				if (newProgress > 98) {
					
					if (swipe.isRefreshing()) {
						swipe.setRefreshing(false);
					}
				} else {
					
					swipe.setRefreshing(true);
				}
				
				super.onProgressChanged(view, newProgress);
			}
		}
	}
	
	public interface TitleRefreshListener {
		public void onRefresh(String title);
	}
	
	public void setTitleRefreshListener(TitleRefreshListener titleRefreshListener) {
		this.mTitleRefreshListener = titleRefreshListener;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//接收授权回传参数
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
}
