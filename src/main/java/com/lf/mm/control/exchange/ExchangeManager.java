/*
 * Front door of the exchange feature, kept as a process-wide singleton that wraps ExchangeImpl and
 * holds two in-memory caches: the goods catalogue, grown page by page, and product details fetched
 * by id. A cache hit answers synchronously on the caller's thread, while a miss answers on the
 * main thread after storing the result. Orders and order history pass straight through to
 * ExchangeImpl.
 */
package com.lf.mm.control.exchange;

import android.content.Context;

import com.lf.mm.control.exchange.bean.ExchangeDetailBean;
import com.lf.mm.control.exchange.bean.GoodsBean;
import com.lf.mm.control.exchange.bean.GoodsDetailBean;
import com.lf.mm.control.tool.DataResponse;

import java.util.ArrayList;
import java.util.List;

public class ExchangeManager {
	/**
	 * Catalogue in server order; it is only ever appended to and handed to callers as this same
	 * list instance.
	 */
	private List<GoodsBean> allGoodsList;
	private List<GoodsDetailBean> allGoodsDetailBeanList;
	private Context context;
	private ExchangeImpl exchangeImpl;
	
	private static ExchangeManager instance = null;
	
	/**
	 * The first call's context builds the instance; contexts passed on later calls are ignored.
	 */
	public static ExchangeManager getInstance(Context context){
		if (instance == null) {
			instance = new ExchangeManager(context);
		}
		
		return instance;
	}
	
	public ExchangeManager(Context context){
		this.context = context;
		exchangeImpl = new ExchangeImpl(context);
		allGoodsList = new ArrayList<GoodsBean>();
		allGoodsDetailBeanList = new ArrayList<GoodsDetailBean>();
	}
	
	public void requestGetAllExchangeBean(String userId, int startPage, final int size, final DataResponse<List<GoodsBean>> response){
		
		// A hit needs more than startPage+size cached items and returns the whole list, not a
		// page: with 20 cached, (0,10) is a hit, but (10,10) fetches because 20 > 20 fails.
		if (allGoodsList.size() > (startPage+size)) {
			// response is called here without a null check, so callers must pass one.
			response.onSuccess(allGoodsList);
		} else {
			DataResponse<List<GoodsBean>> dataResponse = new DataResponse<List<GoodsBean>>() {				
				@Override
				public void onSuccess(List<GoodsBean> t) {
					for(GoodsBean bean : t){
						allGoodsList.add(bean);
					}
					response.onSuccess(allGoodsList);
				}				
				@Override
				public void onErr(int errCode, String errMsg) {
					response.onErr(errCode, errMsg);
				}
			};
			// Fetches from the current cache size rather than from startPage, so pages append
			// contiguously: with 20 cached and size 10, the request starts at 20.
			exchangeImpl.requestGetAllExchangeBean(userId, allGoodsList.size(), size, dataResponse);
			
		}		
	}
	
	/**
	 * Linear search of the loaded catalogue; returns null for goods not yet fetched.
	 */
	public GoodsBean getGoodsById(String id){
		GoodsBean bean = null;
		for(GoodsBean b : allGoodsList){
			if (b.getmId().equals(id)) {
				bean = b;
				break;
			}
		}		
		return bean;
	}
	
	public void requestExchangeBeanById(String goodId, final DataResponse<GoodsDetailBean> response){
		GoodsDetailBean detailBean = null;
		// The loop does not stop at a match, so if duplicates exist the last one wins.
		for (GoodsDetailBean bean : allGoodsDetailBeanList) {
			if (bean.getmId().equals(goodId)) {
				detailBean = bean;
			}
		}
		
		if (detailBean != null) {
			response.onSuccess(detailBean);
		} else {
			DataResponse<GoodsDetailBean> requestExchangeBeanResponse = new DataResponse<GoodsDetailBean>() {				
				@Override
				public void onSuccess(GoodsDetailBean t) {
					// Stores the fetched detail so that the next call for this id is answered from
					// the cache.
					allGoodsDetailBeanList.add(t);
					response.onSuccess(t);
				}				
				@Override
				public void onErr(int errCode, String errMsg) {
					response.onErr(errCode, errMsg);				
				}
			};
			exchangeImpl.requestGetExchangeBeanById(goodId, requestExchangeBeanResponse);
		}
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
		exchangeImpl.requestExchangeGoods(userId, goodsId, goodsInfoId, addressId, number, response);
	}
	
	/**
	 * 虚拟商品兑换
	 * @param userId
	 * @param goodsId
	 * @param goodsInfoId
	 * @param account
	 * @param number
	 * @param response
	 */
	public void requestExchangeVirtualGoods(String userId, String goodsId, String goodsInfoId, String account, int number, final DataResponse<Boolean> response){
		// Short form for accounts that need no holder name; payName is sent as an empty string.
		requestExchangeVirtualGoods(userId, goodsId, goodsInfoId, account, "", number, response);
	}
	
	/**
	 * 虚拟商品兑换
	 * @param userId
	 * @param goodsId
	 * @param goodsInfoId
	 * @param account 账号
	 * @param payName 姓名
	 * @param number
	 * @param response
	 */
	public void requestExchangeVirtualGoods(String userId, String goodsId, String goodsInfoId, String account, String payName, int number, final DataResponse<Boolean> response){
		exchangeImpl.requestExchangeVirtualGoods(userId, goodsId, goodsInfoId, account, payName, number, response);
	}
	
	public void requestGetExchangeList(String userId, int startPage, final int size, final DataResponse<List<ExchangeDetailBean>> response){
		exchangeImpl.requestGetExchangeList(userId, startPage, size, response);
	}
}
