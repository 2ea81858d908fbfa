/*
 * Sends the shop's HTTP requests through the shared DownloadCenter and turns the JSON replies into
 * beans or booleans for a DataResponse. Two methods place orders by POST, sending device and app
 * details along with the app's cookie file, and then broadcast the negated 'value' from the reply.
 * Three methods use GET to fetch order history, the goods catalogue and one product's detail. Each
 * reply that follows a network call is posted through a Handler on the main looper, so the
 * caller's callbacks run on the UI thread. A null response is allowed and is simply skipped.
 */
package com.lf.mm.control.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.DeviceData;
import com.lf.controler.tools.SoftwareData;
import com.lf.controler.tools.download.DownloadCenter;
import com.lf.controler.tools.download.DownloadTask;
import com.lf.coupon.logic.data.AppPath;
import com.lf.coupon.logic.data.LocalConsts;
import com.lf.mm.control.exchange.bean.ExchangeDetailBean;
import com.lf.mm.control.exchange.bean.GoodsBean;
import com.lf.mm.control.exchange.bean.GoodsDetailBean;
import com.lf.mm.control.tool.ApiResponseInserter;
import com.lf.mm.control.tool.DataResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeImpl{

	private Context context;	
	/**
	 * Bound to the main looper in the constructor, whatever thread builds this object; every
	 * network callback hands its result to the caller through it.
	 */
	private Handler handler;
	
	public ExchangeImpl(Context context){
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * 商品兑换
	 * @param userId
	 * @param goodsId
	 * @param goodsInfoId
	 * @param addressId
	 * @param number
	 * @param response
	 */
	public void requestExchangeGoods(String userId, String goodsId, String goodsInfoId,  String addressId, int number, final DataResponse<Boolean> response){
		// user_id goes in the URL itself, while the order fields are built separately into
		// queryString, which starts with '&' rather than '?'.
		String url = ExchangeUrl.EXCHANGE_RATES_URL + "?user_id=" + userId;
		// Order fields plus device and build details: IMEI, package name, version name and the
		// manifest meta-data keys market, template and update, the last one sent as
		// templateVersion.
		String queryString = "&codeversion=1&product_formatId=" + goodsInfoId + "&product_id=" + goodsId + "&num=" + number + "&address_id=" + addressId
				+ "&appKey=" + LocalConsts.APP_KEY_EXCHANGE + "&imei=" + DeviceData.getImei(context)
				+ "&packageName=" + context.getPackageName() + "&market=" + SoftwareData.getMetaData("market", context)
				+ "&version=" + SoftwareData.getVersionName(context) + "&template=" + SoftwareData.getMetaData("template", context)
				+ "&templateVersion=" + SoftwareData.getMetaData("update", context);
						
		DownloadTask task = new DownloadTask();	
		task.mIsSimple = true;
		task.isPost = true;
		task.queryString = queryString;		
		// Tag and id carry the current time, so repeated orders get distinct values; the two clock
		// reads may differ by a millisecond, so tag and id need not match each other.
		task.mTag = "requestExchangeGoods" + System.currentTimeMillis();
		task.mId = "requestExchangeGoods" + System.currentTimeMillis();
		task.mUrl = url;		
		// Order requests use the cookie file at the app's cookie path; the list, catalogue and
		// detail requests below set no cookie fields.
		task.cookiePath = AppPath.getCookiePath(context);
		task.cookieStatus = 2;
				
		DownloadCenter center = DownloadCenter.getInstance(context);
		center.start(task, new ApiResponseInserter() {
			
			@Override
			public void onSuccess(JSONObject data) {
				super.onSuccess(data);
				try {
					// The reply's data object must hold a numeric 'value'; a missing key or a
					// non-number throws JSONException, which skips the broadcast but not the
					// success callback in finally.
					JSONObject json = data.getJSONObject("data");
					DecimalFormat df = new DecimalFormat("###.##");
					
					double value = json.getDouble("value");
					Intent intent = new Intent(ExchangeConsts.BROADCAST_EXCHANGE_SCUUESS);
					// The extra is the reply value negated as a double: a reply value of 150 gives
					// an extra 'value' of -150.0.
					intent.putExtra("value", 0-value);
					// The broadcast is sent on the callback thread, before the caller's onSuccess
					// is even posted to the main thread.
					context.sendBroadcast(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					handler.post(new Runnable() {					
						@Override
						public void run() {
							if (response != null) {
								response.onSuccess(true);
							}
						}
					});
				}
			}

			@Override
			public void onErr(final int errCode, final String errMsg) {
				super.onErr(errCode, errMsg);
				handler.post(new Runnable() {					
					@Override
					public void run() {
						if (response != null) {
							response.onErr(errCode, errMsg);
						}
					}
				});
				
			}
			
		});
				
	}
	
	/**
	 * 虚拟商品兑换
	 * @param userId
	 * @param goodsId
	 * @param goodsInfoId
	 * @param account
	 * @param payName
	 * @param number
	 * @param response
	 */
	public void requestExchangeVirtualGoods(String userId, String goodsId, String goodsInfoId, String account, String payName, int number,final DataResponse<Boolean> response){
		// Same flow as requestExchangeGoods against the virtual-goods endpoint: the account is
		// sent as 'number', payName as 'pay_name', and no address is sent.
		String url = ExchangeUrl.EXCHANGE_VIRTUAL_GOODS_URL + "?user_id=" + userId;
		String queryString = "&codeversion=1&product_formatId=" + goodsInfoId + "&number=" + account + "&pay_name=" + payName + "&num=" + number + "&product_id=" + goodsId
				+ "&appKey=" + LocalConsts.APP_KEY_EXCHANGE + "&imei=" + DeviceData.getImei(context)
				+ "&packageName=" + context.getPackageName() + "&market=" + SoftwareData.getMetaData("market", context)
				+ "&version=" + SoftwareData.getVersionName(context) + "&template=" + SoftwareData.getMetaData("template", context)
				+ "&templateVersion=" + SoftwareData.getMetaData("update", context);
						
		DownloadTask task = new DownloadTask();	
		task.mIsSimple = true;
		task.isPost = true;
		task.queryString = queryString;		
		task.mTag = "requestExchangeGoods" + System.currentTimeMillis();
		task.mId = "requestExchangeGoods" + System.currentTimeMillis();
		task.mUrl = url;		
		task.cookiePath = AppPath.getCookiePath(context);
		task.cookieStatus = 2;
				
		DownloadCenter center = DownloadCenter.getInstance(context);
		// Reply handling matches requestExchangeGoods: broadcast of the negated value, then
		// onSuccess(true) even when parsing fails.
		center.start(task, new ApiResponseInserter() {
			
			@Override
			public void onSuccess(JSONObject data) {
				super.onSuccess(data);
				try {
					JSONObject json = data.getJSONObject("data");
					DecimalFormat df = new DecimalFormat("###.##");
					
					double value = json.getDouble("value");
					Intent intent = new Intent(ExchangeConsts.BROADCAST_EXCHANGE_SCUUESS);
					intent.putExtra("value", 0-value);
					context.sendBroadcast(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					handler.post(new Runnable() {					
						@Override
						public void run() {
							if (response != null) {
								response.onSuccess(true);
							}
						}
					});
				}
			}

			@Override
			public void onErr(final int errCode, final String errMsg) {
				super.onErr(errCode, errMsg);
				handler.post(new Runnable() {					
					@Override
					public void run() {
						if (response != null) {
							response.onErr(errCode, errMsg);
						}
					}
				});
				
			}
			
		});
				
	}
	
	public void requestGetExchangeList(String userId, int startPage, final int size, final DataResponse<List<ExchangeDetailBean>> response){		
		// Without a user id no request is made, and the -9 error is delivered synchronously on the
		// caller's thread, not through the handler.
		if (userId == null || userId.equals("")) {
			if (response != null) {
				response.onErr(-9, "请先登录");
			}
			return;
		}
		
		// Every parameter goes in the GET URL; startPage and size are passed to the server
		// unchanged.
		String url = ExchangeUrl.EXCHANGE_LIST_URL;
		url = url + "?user_id=" + userId;
		url = url + "&packageName=" + context.getPackageName();
		url = url + "&market=" + SoftwareData.getMetaData("market", context);
		url = url +	"&version=" + SoftwareData.getVersionName(context);
		url = url + "&startPage=" +startPage;
		url = url + "&size=" + size;
		url = url + "&appKey=" + LocalConsts.APP_KEY_EXCHANGE;
					
		
		DownloadTask task = new DownloadTask();
		task.mIsSimple = true;
		task.mTag = "requestGetExchangeList" + System.currentTimeMillis();
		task.mId = "requestGetExchangeList" + System.currentTimeMillis();
		task.mUrl = url;
		
		DownloadCenter center = DownloadCenter.getInstance(context);
		center.start(task, new ApiResponseInserter() {
			
			@Override
			public void onSuccess(final JSONObject data) {
				super.onSuccess(data);
				// Unlike the other fetches, parsing happens inside the posted Runnable, that is,
				// on the main thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						ArrayList<ExchangeDetailBean> dataList = new ArrayList<ExchangeDetailBean>();
						try {
							// A JSON null in 'data' yields an empty list; a missing 'data' key
							// throws and also ends in an empty list.
							if (!JSONObject.NULL.equals(data.get("data"))) {
								JSONArray array = data.getJSONArray("data");
								int length = array.length();
								for(int i=0; i<length;i++){			
									JSONObject item = array.getJSONObject(i);
									ExchangeDetailBean bean = new ExchangeDetailBean(item);
									dataList.add(bean);
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							if (response != null) {
								response.onSuccess(dataList);
							}
						}
						
					}
				});
				
			}
			
			@Override
			public void onErr(final int errCode, final String errMsg) {
				super.onErr(errCode, errMsg);
				handler.post(new Runnable() {				
					@Override
					public void run() {
						if (response != null) {
							response.onErr(errCode, errMsg);
						}					
					}
				});
				
			}
		});		
		
	}
	
	/**
	 * 获取所有兑换商品
	 * @param userId
	 * @param start
	 * @param size
	 * @param response
	 */
	public void requestGetAllExchangeBean(String userId, int start, int size, final DataResponse<List<GoodsBean>> response){
		// start and size reach the server as startPage and size; ExchangeManager passes its cached
		// item count as start.
		String url = ExchangeUrl.GET_ALL_EXCHANGE_URL;
		url = url + "?startPage=" + start + "&size=" + size + "&appKey=" + LocalConsts.APP_KEY_EXCHANGE + "&user_id=" + userId;
		// Strips every space from the finished URL, including any inside userId or the app key.
		url = url.replace(" ", "");
				
		DownloadTask task = new DownloadTask();
		task.mIsSimple = true;
		task.mTag = "requestGetAllExchangeBean" + System.currentTimeMillis();
		task.mId = "requestGetAllExchangeBean" + System.currentTimeMillis();
		task.mUrl = url;
		
		DownloadCenter center = DownloadCenter.getInstance(context);
		center.start(task, new ApiResponseInserter() {
			
			@Override
			public void onSuccess(final JSONObject data) {
				super.onSuccess(data);															
				
				// Parsing happens on the callback thread; the list is final so that the posted
				// Runnable can deliver it.
				final ArrayList<GoodsBean> dataList = new ArrayList<GoodsBean>();
				try {					
					JSONArray array = data.getJSONArray("data");
					int length = array.length();
					for(int i=0; i<length;i++){			
						JSONObject item = array.getJSONObject(i);
						GoodsBean bean = new GoodsBean(item);
						dataList.add(bean);
					}					
					
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// As with the order calls, success is reported even if parsing stopped early,
					// carrying the items parsed so far, or none at all.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (response != null) {
								response.onSuccess(dataList);
							}									
						}
					});
				}
			}
			
			@Override
			public void onErr(final int errCode, final String errMsg) {
				super.onErr(errCode, errMsg);
				handler.post(new Runnable() {				
					@Override
					public void run() {
						if (response != null) {
							response.onErr(errCode, errMsg);
						}					
					}
				});
				
			}
		});		
	}
	
	/**
	 * 获取兑换商品详情
	 * @param id
	 * @param response
	 */
	public void requestGetExchangeBeanById(String id, final DataResponse<GoodsDetailBean> response){
		// The detail lookup sends only the product id and the app key, with no user or device
		// fields.
		String url = ExchangeUrl.GET_EXCHANGE_BY_ID_URL;
		url = url + "?productId=" + id + "&appKey=" + LocalConsts.APP_KEY_EXCHANGE;
				
		DownloadTask task = new DownloadTask();
		task.mIsSimple = true;
		task.mTag = "requestGetAllExchangeBean" + System.currentTimeMillis();
		task.mId = "requestGetAllExchangeBean" + System.currentTimeMillis();
		task.mUrl = url;
		
		DownloadCenter center = DownloadCenter.getInstance(context);
		center.start(task, new ApiResponseInserter() {			
			@Override
			public void onSuccess(final JSONObject data) {
				super.onSuccess(data);
				try {
					// A missing or non-object 'data' jumps straight to the catch below.
					JSONObject detailJson = data.getJSONObject("data");					
					final GoodsDetailBean bean = new GoodsDetailBean(detailJson);
					handler.post(new Runnable() {						
						@Override
						public void run() {
							if (response != null) {
								response.onSuccess(bean);
							}
						}
					});
					
				} catch (final JSONException e) {
					e.printStackTrace();
					// Parse failures are reported as onSuccess(null), not onErr, so callers must
					// check the bean for null.
					handler.post(new Runnable() {						
						@Override
						public void run() {
							if (response != null) {
								response.onSuccess(null);
							}
						}
					});
				}
				
				
			}
			
			@Override
			public void onErr(final int errCode, final String errMsg) {
				super.onErr(errCode, errMsg);
				handler.post(new Runnable() {
					
					
					@Override
					public void run() {
						if (response != null) {
							response.onErr(errCode, errMsg);
						}					
					}
				});
				
			}
		});		
	}
	
	
}
