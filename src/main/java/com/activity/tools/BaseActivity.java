/*
 * Turns clipboard text into coupon lookups for any activity that extends this class, and shows the
 * result in a dialog. When the app comes back to the foreground, checkClipBoard sorts the
 * clipboard text into an invite code, a share code, a link or a product title, then starts a
 * login, a hidden WebView load or a loader request. A single receiver collects loader results,
 * falls back from the coupon search to the recommend search, and opens either the result dialog or
 * the no-result dialog. mCouponLp and mTaokeLp hold the current search words across these steps,
 * and the dialog click listeners read them again to open the matching page.
 */
package com.activity.tools;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AliWebActivity;
import com.activity.BindInviteCodeActivity;
import com.activity.ClipBoardSearchActivity;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lf.app.App;
import com.lf.chat.ChatMsgManager;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.ClipboardSearchLoader;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.SearchCouponByIdLoader;
import com.lf.coupon.logic.goods.SearchRecommendLoader;
import com.lf.coupon.logic.goods.SearchTaoKeBean;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.tool.RegularMatchTool;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.mobi.tool.RTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends FragmentActivity{
	/**
	 * Never attached to a layout; it only loads copied links so that shouldOverrideUrlLoading can
	 * catch a redirect that carries a goods id.
	 */
	private WebView mWebView;
	/**
	 * Dialog tags passed to DialogManager so that each click handler can cancel the right dialog.
	 */
	private String TAG_CLIPBOARD_SEARCH = "tag_clipboard_search";
	private String TAG_CLIPBOARD_SEARCH_NORESULT = "tag_clipboard_search_noresult";
	/**
	 * Shared by checkClipBoard, the result receiver and the "go" click handler, so the params of
	 * the latest search stay readable until the user acts on the dialog.
	 */
	private LoadParam mCouponLp = new LoadParam();
	private LoadParam mTaokeLp = new LoadParam();
	/**
	 * Added to the shared ClipboardSearchLoader each time the result receiver is registered.
	 */
	private String ACTION_CLIPBOARD = "action_clipboard";
	/**
	 * The WebView is built here because checkClipBoard may call loadUrl on it; JavaScript is
	 * enabled so that script-driven redirects reach the client.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Stops at the first URL that has a non-empty "id" query parameter and loads that goods id
	 * instead.
	 */
	WebViewClient mWebViewClient = new WebViewClient(){
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("ccc","shouldOverrideUrlLoading   "+url);
			Uri uri = Uri.parse(url);
			String id = uri.getQueryParameter("id");
			if(id!=null&&id.length()>0){
				loadGoodsId(id);
				mWebView.stopLoading();
				return true;
			}
			// With no id, returning false lets the WebView keep following the redirect chain until
			// an id appears.
			return false;
		}
	};

	/**
	 * 检查剪切板
	 */
	protected void checkClipBoard() {
		// Only the first clip item is read; an empty clip, or one without text, leaves this method
		// doing nothing.
		ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clipboardManager.getPrimaryClip();
		if(clipData!=null&&clipData.getItemCount()>0&&clipData.getItemAt(0).getText()!=null){
			String clipBoardContent = clipData.getItemAt(0).getText().toString();
			// Text that RegularMatchTool.isNumber or isEnglish accepts is skipped before any
			// branch runs.
			if(RegularMatchTool.isNumber(clipBoardContent)||RegularMatchTool.isEnglish(clipBoardContent))
				return;
			String agent_switch = App.string("agent_switch");
			// The invite branch runs only when the remote "agent_switch" value is "1". The code is
			// the text between the first and last '#'.
			if(agent_switch.equals("1")&&clipBoardContent.contains("下载链接")&&clipBoardContent.contains("#")
					&&clipBoardContent.contains("还能领现金红包哦#")){
				// 检测到邀请码
				String inviteCode = clipBoardContent.substring(clipBoardContent.indexOf("#") + 1, clipBoardContent.lastIndexOf("#"));
				// 注册是否登录完成的广播
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("login_success");
				intentFilter.addAction("login_fail");
				// Registered before bindInviteCode because that call may start a login whose
				// result comes back as a broadcast; a logged-in user starts none.
				if(!CouponAccountManager.getInstance(this).isLogin()){
					registerReceiver(mAccountBr, intentFilter);
					mAccountBrRegistered = true;
				}
				bindInviteCode(inviteCode);
				DataCollect.getInstance(this).addEvent(this, App.string("collect_agent_bind"), "bind");
			}else if(clipBoardContent.contains("https://www.share.example/share.html")){

			}else if(clipBoardContent.contains(getString(RTool.string(this, "checkclipboard_taokouling")))
					||clipBoardContent.contains(getString(RTool.string(this, "checkclipboard_taokouling_1")))
					||clipBoardContent.contains(getString(RTool.string(this, "checkclipboard_taokouling_2")))){
				// 是淘口令，需要查出淘口令的商品是什么
				String[] clipBoardContents = clipBoardContent.split("，");
				String needContent = "";
				for (String split : clipBoardContents) {
					if(split.contains("http://")||split.contains("https://")){
						needContent = split;
					}
				}
				// If no piece holds a URL, the share code is searched as text. When the text has 【
				// and 】, only the part between the first 【 and the last 】 is kept.
				if(needContent.equals("")){
					if(clipBoardContent.contains("【")&&clipBoardContent.contains("】")){
						clipBoardContent = clipBoardContent.substring(
										clipBoardContent.indexOf("【") + 1,
										clipBoardContent.lastIndexOf("】"));
					}
					// 不包含网址，使用淘口令进行搜索
					String encoderSearchContent = clipBoardContent;
					try {
						encoderSearchContent = URLEncoder.encode(encoderSearchContent, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The same encoded word goes into both param sets, so the recommend search
					// that the receiver may start later queries the same text.
					mCouponLp.addParams("word", encoderSearchContent);
					mCouponLp.addParams("from_where", getString(RTool.string(this, "statistics_clipboard_search")));
					mCouponLp.addParams("search_tkl", "tkl");
					mTaokeLp.addParams("word",encoderSearchContent);
					mTaokeLp.addParams("from_where", getString(RTool.string(this, "statistics_clipboard_search")));
					mTaokeLp.addParams("search_tkl", "tkl");
					initClipBoardSearchBroadcastReceiver();
					Toast.makeText(this, "正在查找该商品优惠信息...", Toast.LENGTH_LONG).show();
					// The result arrives later as a broadcast, which is why the receiver is
					// registered before this call.
					ClipboardSearchLoader.getInstance(this).loadResource(mCouponLp);
					DataCollect.getInstance(this).addEvent(this, App.string("collect_search_copyfind"), "goods_msg");
				}else{
					// 有网址，转到网页进行查找
					Toast.makeText(this, "正在查找该商品优惠信息...", Toast.LENGTH_LONG).show();
					Log.i("ccc","web load url");
					String url = needContent.substring(needContent.indexOf("http"));
					url = url + " ";
					url = url.substring(0,url.indexOf(" "));
					mWebView.loadUrl(url);
				}
			}else if(clipBoardContent.length()>15&&clipBoardContent.length()<40){
				// 搜索标题
				String searchContent = clipBoardContent;
				// Title search covers only text longer than 15 and shorter than 40 characters.
				// Spaces are removed before encoding, and this path sets no search_tkl key.
				searchContent = searchContent.replace(" ","");
				String encoderSearchContent = "";
				try {
					encoderSearchContent = URLEncoder.encode(searchContent, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mCouponLp.addParams("word", encoderSearchContent);
				mCouponLp.addParams("from_where",getString(RTool.string(this, "statistics_clipboard_search")));
				mTaokeLp.addParams("word", encoderSearchContent);
				mTaokeLp.addParams("from_where",getString(RTool.string(this, "statistics_clipboard_search")));
				initClipBoardSearchBroadcastReceiver();
				Toast.makeText(this, "正在查找该商品优惠信息...", Toast.LENGTH_LONG).show();
				ClipboardSearchLoader.getInstance(this).loadResource(mCouponLp);
			}
		}
	}
	/**
	 * 加载商品id的优惠信息
	 * @param goodsId
	 */
	private void loadGoodsId(String goodsId){
		// The id loader is created lazily. It must exist before the receiver is registered, so
		// that its action goes into the filter.
		if(mSearchCouponByIdLoader==null)
			mSearchCouponByIdLoader = new SearchCouponByIdLoader(this);
		initClipBoardSearchBroadcastReceiver();
		LoadParam lp = new LoadParam();
		lp.addParams("goods_id",goodsId);
		lp.addParams("from_where",getString(RTool.string(this, "statistics_clipboard_search")));
		// The id search runs on a fresh LoadParam, apart from mCouponLp and mTaokeLp.
		mSearchCouponByIdLoader.addParam(lp);
		mSearchCouponByIdLoader.loadResource();
		DataCollect.getInstance(this).addEvent(this, App.string("collect_search_copyfind"), "goods_id");
	}
	private SearchCouponByIdLoader mSearchCouponByIdLoader;
	/**
	 * Builds one filter covering the id loader (if it exists), the clipboard loader and the
	 * recommend loader, so a single receiver handles every result path.
	 */
	private void initClipBoardSearchBroadcastReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		if(mSearchCouponByIdLoader!=null)
			intentFilter.addAction(mSearchCouponByIdLoader.getAction());
		ClipboardSearchLoader.getInstance(this).addAction(ACTION_CLIPBOARD);
		intentFilter.addAction(ClipboardSearchLoader.getInstance(this).getAction());
		intentFilter.addAction(SearchRecommendLoader.getInstance(this).getAction());
		registerReceiver(mClipBoardSearchBroadcastReceiver,intentFilter);
	}
	/**
	 * The id result is sorted by its runtime type: SearchTaoKeBean, GoodsBean, or anything else,
	 * which counts as no result. Each outcome shows a dialog, unregisters, and logs a different
	 * event label.
	 */
	BroadcastReceiver mClipBoardSearchBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mSearchCouponByIdLoader!=null&&intent.getAction().equals(mSearchCouponByIdLoader.getAction())){
				if(mSearchCouponByIdLoader.get() instanceof SearchTaoKeBean){
					SearchTaoKeBean searchTaoKeBean = (SearchTaoKeBean) mSearchCouponByIdLoader.get();
					showClipBoardSearchDialog(searchTaoKeBean,1);
					unregisterReceiver(this);
					DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this, App.string("collect_search_copyfind"), "id_tk");
				}else if(mSearchCouponByIdLoader.get() instanceof GoodsBean){
					GoodsBean goodsBean = (GoodsBean) mSearchCouponByIdLoader.get();
					showClipBoardSearchDialog(goodsBean,1);
					unregisterReceiver(this);
					DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this, App.string("collect_search_copyfind"), "id_coupon");
				}else{
					ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = clipboardManager.getPrimaryClip();
					// The no-result dialog shows the current clipboard text as its title.
					showClipBoardSearchNoResultDialog(clipData.getItemAt(0).getText().toString());
					unregisterReceiver(this);
					DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this, App.string("collect_search_copyfind"), "id_null");
				}
			}

			// A coupon list that isn't empty shows its first item. The dialog gets the list size,
			// so a size above 1 gives the count view instead of a tagged single item.
			if(ClipboardSearchLoader.getInstance(BaseActivity.this).getAction().equals(intent.getAction())){
				ArrayList<GoodsBean> couponList = ClipboardSearchLoader.getInstance(BaseActivity.this).get(mCouponLp);
				if(couponList.size()>0){
					GoodsBean goodsBean = couponList.get(0);
					showClipBoardSearchDialog(goodsBean, couponList.size());
					unregisterReceiver(this);
					DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this,
							App.string("collect_search_copyfind"), "msg_coupon");
				}else{
					// An empty coupon list moves on to the recommend search with mTaokeLp. The
					// receiver stays registered, because it still has to get that second
					// broadcast.
					SearchRecommendLoader.getInstance(BaseActivity.this).loadResource(mTaokeLp);
				}
			}else if(SearchRecommendLoader.getInstance(BaseActivity.this).getAction().equals(intent.getAction())){
				// The list is read by the same mTaokeLp passed to loadResource; only an empty list
				// here leads to the no-result dialog.
				ArrayList<TaoKeBean> taokeList = SearchRecommendLoader.getInstance(BaseActivity.this).get(mTaokeLp);
				if(taokeList.size()>0){
					TaoKeBean taokeBean = taokeList.get(0);
					showClipBoardSearchDialog(taokeBean, taokeList.size());
					unregisterReceiver(this);
					DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this,
							App.string("collect_search_copyfind"), "msg_tk");
				}else{
					ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = clipboardManager.getPrimaryClip();
					showClipBoardSearchNoResultDialog(clipData.getItemAt(0).getText().toString());
					unregisterReceiver(this);
					DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this,
							App.string("collect_search_copyfind"), "msg_null");
				}
			}
		}
	};
	private boolean mAccountBrRegistered;
	/**
	 * Waits for the login started by bindInviteCode. On success it opens the bind screen with the
	 * stored inviteCode and unregisters. On failure it only shows a toast and stays registered
	 * until a later success or onDestroy.
	 */
	BroadcastReceiver mAccountBr = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("login_success")){
				Intent i = new Intent(BaseActivity.this,BindInviteCodeActivity.class);
				i.putExtra("invite_code", inviteCode);
				startActivity(i);
				unregisterReceiver(this);
				mAccountBrRegistered = false;
			}else if(intent.getAction().equals("login_fail")){
				Toast.makeText(BaseActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Set by bindInviteCode so that mAccountBr can still reach the code after an asynchronous
	 * login.
	 */
	private String inviteCode;
	private void bindInviteCode(String inviteCode){
		this.inviteCode = inviteCode;
		// A user who is already logged in goes straight to BindInviteCodeActivity. Otherwise a
		// login starts, and mAccountBr finishes the step.
		if(CouponAccountManager.getInstance(this).isLogin()){
			Intent i = new Intent(BaseActivity.this,BindInviteCodeActivity.class);
			i.putExtra("invite_code", inviteCode);
			startActivity(i);
			DataCollect.getInstance(this).addEvent(this, App.string("collect_agent_bind"), "star_bind");
		}else{
			Toast.makeText(BaseActivity.this, "登陆后才能绑定邀请码", Toast.LENGTH_SHORT).show();
			CouponAccountManager.getInstance(BaseActivity.this).loginTaoBao(BaseActivity.this);
			DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this, App.string("collect_agent_bind"), "login");
		}
	}
	/**
	 * 清空剪切板
	 */
	private void clearClipBoard(){
		ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipboardManager!=null){
			// Setting a plain-text clip with empty text replaces the previous content.
			ClipData clipData = ClipData.newPlainText("label", "");
			clipboardManager.setPrimaryClip(clipData);
		}
	}
	/**
	 * Click handler for the result dialog. "first" closes it. "second" routes by the tag set in
	 * showClipBoardSearchDialog, and no tag means several results, which opens the full search
	 * list.
	 */
	DialogClickListener mDialogClickListener = new DialogClickListener(){
		@Override
		public void onDialogItemClick(View view, String tag) {
			// Both dialogs use the same button ids, so the tag passed to onCancel picks which
			// dialog closes.
			if(view.getId()==RTool.id(BaseActivity.this, "dialog_clipboard_search_first")){
				// 关闭操作
				DialogManager.getDialogManager().onCancel(BaseActivity.this,TAG_CLIPBOARD_SEARCH);
			}else if(view.getId()==RTool.id(BaseActivity.this, "dialog_clipboard_search_second")){
				// A GoodsBean is passed whole as fastjson JSON under "goods". The two taoke types
				// are instead spread into single string extras.
				if(view.getTag() instanceof GoodsBean){
					GoodsBean goodsBean = (GoodsBean) view.getTag();
					Intent intent = new Intent(BaseActivity.this,AliWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods", JSON.toJSONString(goodsBean));
					bundle.putString("title",
							getResources().getString(RTool.string(BaseActivity.this, "layout_taobaohtml_title")));
					intent.putExtras(bundle);
					startActivity(intent);
					DialogManager.getDialogManager().onCancel(BaseActivity.this,TAG_CLIPBOARD_SEARCH);
				}else if(view.getTag() instanceof SearchTaoKeBean){
					SearchTaoKeBean taoke = (SearchTaoKeBean) view.getTag();
					Intent intent = new Intent(BaseActivity.this,AliWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title",
							getResources().getString(RTool.string(BaseActivity.this, "layout_taobaohtml_title")));
					bundle.putString("goods_image", taoke.getPicUrl());
					bundle.putString("goods_id",taoke.getOpenId());
					bundle.putString("goods_name",taoke.getTitle());
					bundle.putString("tkRate",taoke.getTkRate());
					bundle.putString("from_where",taoke.getFrom_where());
					bundle.putString("share_money", ""+taoke.getShare_money());
					// coupons_money is price minus tkRate.
					double price = Double.parseDouble(taoke.getPrice()) - Double.parseDouble(taoke.getTkRate());
					bundle.putString("coupons_money",""+price);
					bundle.putString("istk","0");
					bundle.putString("need_share","0");
					intent.putExtras(bundle);
					startActivity(intent);
					DialogManager.getDialogManager().onCancel(BaseActivity.this,TAG_CLIPBOARD_SEARCH);
				}else if(view.getTag() instanceof TaoKeBean){
					TaoKeBean taoke = (TaoKeBean) view.getTag();
					Intent intent = new Intent(BaseActivity.this,AliWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title",
							getResources().getString(RTool.string(BaseActivity.this, "layout_taobaohtml_title")));
					bundle.putString("goods_image", taoke.getPict_url());
					bundle.putString("goods_id",taoke.getNum_iid()+"");
					bundle.putString("goods_name",taoke.getTitle());
					bundle.putString("tkRate",taoke.getTkRate());
					bundle.putString("from_where",taoke.getFrom_where());
					bundle.putString("share_money", ""+taoke.getShare_money());
					// For TaoKeBean, zk_final_price is used as coupons_money without further
					// arithmetic.
					bundle.putString("coupons_money",taoke.getZk_final_price());
					bundle.putString("istk","0");
					bundle.putString("need_share","0");
					intent.putExtras(bundle);
					startActivity(intent);
					DialogManager.getDialogManager().onCancel(BaseActivity.this,TAG_CLIPBOARD_SEARCH);
				}else{
					// Without a tagged bean, the search params stored in mCouponLp are passed on,
					// so the list screen repeats the same query.
					Intent intent = new Intent(BaseActivity.this,ClipBoardSearchActivity.class);
					intent.putExtra("word",mCouponLp.getParams().get("word"));
					intent.putExtra("from_where",mCouponLp.getParams().get("from_where"));
					intent.putExtra("search_tkl",mCouponLp.getParams().get("search_tkl"));
					startActivity(intent);
					DialogManager.getDialogManager().onCancel(BaseActivity.this,TAG_CLIPBOARD_SEARCH);
				}
			}else if(view.getId()==RTool.id(BaseActivity.this, "dialog_clipboard_search_close")){
				// Closes the no-result dialog when its close id is clicked through this listener.
				DialogManager.getDialogManager().onCancel(BaseActivity.this,TAG_CLIPBOARD_SEARCH_NORESULT);
			}
		}
	};
	/**
	 * Click handler for the no-result dialog. "first" closes it, and "second" sends the clipboard
	 * text to chat.
	 */
	DialogClickListener mNoResultDialogClickListener = new DialogClickListener(){
		@Override
		public void onDialogItemClick(View view, String tag) {
			if(view.getId()==RTool.id(BaseActivity.this, "dialog_clipboard_search_first")){
				DialogManager.getDialogManager().onCancel(BaseActivity.this, TAG_CLIPBOARD_SEARCH_NORESULT);
			}else if(view.getId()==RTool.id(BaseActivity.this, "dialog_clipboard_search_second")){
				// The clipboard is read again at click time, so the text sent is whatever is
				// copied now, not the text that was searched.
				ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = clipboardManager.getPrimaryClip();
				String content = clipData.getItemAt(0).getText().toString();
				// Trims trailing share instructions: the text is cut one character before the
				// marker.
				if(content.contains("点击链接再选择浏览器打开")&&
						content.indexOf("或复制这条信息")>0){
					content = content.substring(0,content.indexOf("或复制这条信息")-1);
				}
				ChatMsgManager.getInstance(BaseActivity.this).openChat(BaseActivity.this,content);
				DialogManager.getDialogManager().onCancel(BaseActivity.this, TAG_CLIPBOARD_SEARCH_NORESULT);
				DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this, App.string("collect_search_copyfind"), "qiuquan");
				DataCollect.getInstance(BaseActivity.this).addEvent(BaseActivity.this,
						getString(RTool.string(BaseActivity.this, "statistics_clipboard_search_dialog_show")),
						getString(RTool.string(BaseActivity.this, "statistics_clipboard_search_dialog_click_qiuquan")));
			}
		}
	};

	/**
	 * 显示剪切板搜索到了优惠券
	 * @param object
	 * @param resultCount
	 */
	public void showClipBoardSearchDialog(Object object,int resultCount){
		// Fills a result dialog from any of the three bean types. With exactly one result, the
		// bean is stored as the tag of the "go" button so that mDialogClickListener can open that
		// item directly.
		View xmlLayout = LayoutInflater.from(this).inflate(RTool.layout(this, "dialog_clipboard_search"), null);
		String image = "";
		String title = "";
		boolean istaoke = false;
		if(object instanceof GoodsBean){
			GoodsBean goodsBean = (GoodsBean) object;
			image = goodsBean.getGoods_image();
			title = goodsBean.getGoods_name();
			if(resultCount==1)
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_second")).setTag(object);
		}else if(object instanceof SearchTaoKeBean){
			SearchTaoKeBean searchTaoKeBean = (SearchTaoKeBean) object;
			image = searchTaoKeBean.getPicUrl();
			title = searchTaoKeBean.getTitle();
			// For SearchTaoKeBean, istk() decides between the rebate layout and the coupon layout.
			// TaoKeBean always takes the rebate layout, and GoodsBean never does.
			istaoke = searchTaoKeBean.istk();
			if(resultCount==1)
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_second")).setTag(object);
		}else if(object instanceof TaoKeBean){
			TaoKeBean taoKeBean = (TaoKeBean) object;
			image = taoKeBean.getPict_url();
			title = taoKeBean.getTitle();
			istaoke = true;
			if(resultCount==1)
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_second")).setTag(object);
		}
		ImageView imageView = (ImageView) xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_image"));
		Glide.with(this).load(image).into(imageView);
		HashMap<Integer,String> idAndContents = new HashMap<>();
		idAndContents.put(RTool.id(this, "dialog_clipboard_search_name"), title);
		String resultCountContent;
		String searchResultFormat = getString(RTool.string(this, "dialog_clipboard_search_resultcount"));
		// Rebate layout: one result shows the tkRate label and hides the count and price views.
		// Several results show only the formatted count.
		if(istaoke){
			if(resultCount==1){
				String tkRate = "";
				if(object instanceof TaoKeBean){
					TaoKeBean taokeBean = (TaoKeBean) object;
					tkRate = taokeBean.getTkRate();
				}else if(object instanceof SearchTaoKeBean){
					SearchTaoKeBean taokeBean = (SearchTaoKeBean) object;
					tkRate = taokeBean.getTkRate();
				}
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_resultcount")).setVisibility(View.GONE);
				xmlLayout.findViewById(RTool.id(this, "dialog_layout_price")).setVisibility(View.GONE);
				xmlLayout.findViewById(RTool.id(this, "layout_search_recommend_listitem_conpourebate")).setVisibility(View.VISIBLE);
				((TextView)xmlLayout.findViewById(RTool.id(this, "layout_search_recommend_listitem_conpourebate"))).setText(tkRate
						+getString(RTool.string(this, "activity_goods_listitem_couponrebate")));
				resultCountContent = getString(RTool.string(this, "dialog_clipboard_search_onetkresult"));
			}else{
				String searchResultCountUnit = getString(RTool.string(this, "dialog_clipboard_search_resultrebate"));
				// The format string takes the count and a unit word.
				resultCountContent = String.format(searchResultFormat, resultCount,searchResultCountUnit);
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_resultcount")).setVisibility(View.VISIBLE);
				xmlLayout.findViewById(RTool.id(this, "dialog_layout_price")).setVisibility(View.GONE);
				xmlLayout.findViewById(RTool.id(this, "layout_search_recommend_listitem_conpourebate")).setVisibility(View.GONE);
				idAndContents.put(RTool.id(this, "dialog_clipboard_search_resultcount"), resultCountContent);
			}
		}else{
			if(resultCount==1){
				// One non-rebate result shows the price row with cut_money followed by "元券" and
				// the coupon denomination of a GoodsBean; a SearchTaoKeBean has no coupon for it.
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_resultcount")).setVisibility(View.GONE);
				xmlLayout.findViewById(RTool.id(this, "dialog_layout_price")).setVisibility(object instanceof GoodsBean ? View.VISIBLE : View.GONE);
				xmlLayout.findViewById(RTool.id(this, "layout_search_recommend_listitem_conpourebate")).setVisibility(View.GONE);
				if(object instanceof GoodsBean){
					GoodsBean goodsBean = (GoodsBean) object;
					((TextView)xmlLayout.findViewById(RTool.id(this, "activity_goods_listitem_conpouprice"))).setText(goodsBean.getCut_money()+"元券");
					((TextView)xmlLayout.findViewById(RTool.id(this, "activity_goods_listitem_conpourebate"))).setText(goodsBean.getCoupons_denomination());
				}
				resultCountContent = getString(RTool.string(this, "dialog_clipboard_search_oneresult"));
			}else{
				xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_resultcount")).setVisibility(View.VISIBLE);
				xmlLayout.findViewById(RTool.id(this, "dialog_layout_price")).setVisibility(View.GONE);
				xmlLayout.findViewById(RTool.id(this, "layout_search_recommend_listitem_conpourebate")).setVisibility(View.GONE);
				String searchResultCountUnit = getString(RTool.string(this, "dialog_clipboard_search_resultcoupon"));
				resultCountContent = String.format(searchResultFormat, resultCount,searchResultCountUnit);
				idAndContents.put(RTool.id(this, "dialog_clipboard_search_resultcount"), resultCountContent);
			}
		}
		// DialogManager.onShow writes each mapped string into the view with that id; the button
		// labels are added last, for every layout.
		idAndContents.put(RTool.id(this, "dialog_clipboard_search_first"), getString(RTool.string(this, "dialog_clipboard_search_close")));
		idAndContents.put(RTool.id(this, "dialog_clipboard_search_second"), getString(RTool.string(this, "dialog_clipboard_search_go")));
		// Shown under TAG_CLIPBOARD_SEARCH, so the close and go handlers cancel it by that tag.
		DialogManager.getDialogManager().onShow(this,xmlLayout,idAndContents,TAG_CLIPBOARD_SEARCH,mDialogClickListener);
		DataCollect.getInstance(this).addEvent(this, getString(
				RTool.string(this, "statistics_clipboard_search_dialog_show")),
				getString(RTool.string(this, "statistics_clipboard_search_dialog_getresults")));
	}

	/**
	 * 显示剪切板搜索没有优惠券
	 * @param title
	 */
	public void showClipBoardSearchNoResultDialog(String title){
		View xmlLayout = LayoutInflater.from(this).inflate(RTool.layout(this, "dialog_clipboard_search_noresult"), null);
		HashMap<Integer,String> idAndContents = new HashMap<>();
		idAndContents.put(RTool.id(this, "dialog_clipboard_search_noresult_name"), title);
		idAndContents.put(RTool.id(this, "dialog_clipboard_search_first"),
				getString(RTool.string(this, "dialog_clipboard_search_close")));
		idAndContents.put(RTool.id(this, "dialog_clipboard_search_second"),
				getString(RTool.string(this, "dialog_clipboard_qiuquan_go")));
		// The ask-for-coupon button appears only for a logged-in user, because its click opens a
		// chat.
		if(!CouponAccountManager.getInstance(this).isLogin()){
			xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_second")).setVisibility(View.GONE);
		}else{
			xmlLayout.findViewById(RTool.id(this, "dialog_clipboard_search_second")).setVisibility(View.VISIBLE);
		}
		DialogManager.getDialogManager().onShow(this,xmlLayout,idAndContents,TAG_CLIPBOARD_SEARCH_NORESULT,mNoResultDialogClickListener);
		DataCollect.getInstance(this).addEvent(this, getString(
						RTool.string(this, "statistics_clipboard_search_dialog_show")),
				getString(RTool.string(this,"statistics_clipboard_search_dialog_noresult")));
	}
	private boolean isRunningForeground(){
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =am.getRunningAppProcesses();
		// Returns true only if a process with foreground importance has this app's process name.
		// Other activities of the same app being visible count as foreground.
		for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo :runningAppProcessInfoList){
			if (runningAppProcessInfo.importance ==
					ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
				if (runningAppProcessInfo.processName.equals(getApplicationInfo().processName)){
					return true;
				}
			}
		}
		return false;
	}
	private boolean mIsRunningBackground;
	/**
	 * Runs the clipboard check only when the last onStop found the whole app in the background, so
	 * moving between the app's own activities triggers no search.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(mIsRunningBackground){
			checkClipBoard();
			mIsRunningBackground = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// On leaving the app, clipboard content that the app did not copy itself is cleared, and
		// the flag is set for the next onStart.
		if(!isRunningForeground()){
			if(!checkSelfClipBoard()){
				clearClipBoard();
			}
			mIsRunningBackground = true;
		}
	}

	/**
	 * DataCollect is told before super in onResume, and in onPause below.
	 */
	@Override
	protected void onResume() {
		DataCollect.getInstance(this).onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		DataCollect.getInstance(this).onPause(this);
		super.onPause();
	}

	/**
	 * 检查剪切板内容是否是本软件内的内容
	 */
	private boolean checkSelfClipBoard(){
		// Compares the current clip text with the last text the app copied, stored in general and
		// in WeChat share form. Stored values default to an empty string.
		SharedPreferences sp = getSharedPreferences("coupon_clipboard", Context.MODE_PRIVATE);
		// 上一次应用自己复制的内容
		String value = sp.getString("clipboard","");
		// 微信上一次应用自己复制的内容
		String wxClicpBoard = sp.getString("clipboard_wx","");
		ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		// 获取当前内容
		ClipData clipData = clipboardManager.getPrimaryClip();
		String clipString = null;
		if(clipData!=null&&clipData.getItemCount()>0&&clipData.getItemAt(0).getText()!=null){
			clipString = clipData.getItemAt(0).getText().toString();
		}
		// A clip that is missing or has no text gives null here, which matches neither stored
		// value, so the result is false.
		if(!value.equals(clipString)&&!wxClicpBoard.equals(clipString))
			return false;
		return true;
	}

	/**
	 * The WebView is destroyed after super and set to null, so later code that checks it sees it
	 * is gone; a login receiver still waiting is let go.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mAccountBrRegistered){
			unregisterReceiver(mAccountBr);
		}
		if(mWebView!=null){
			mWebView.destroy();
			mWebView = null;
		}
	}
}
