/*
 * One row of the merged list: either a coupon GoodsBean or a TaoKeBean, with isCoupon telling
 * which field the merge filled (true for goodsBean, false for taokeBean), so readers should check
 * isCoupon first.
 */
package com.lf.coupon.logic.goods.all;

import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.TaoKeBean;

public class TaokeGoodsAndCouponBean {

	private GoodsBean goodsBean;
	public GoodsBean getGoodsBean() {
		return goodsBean;
	}

	public void setGoodsBean(GoodsBean goodsBean) {
		this.goodsBean = goodsBean;
	}

	private TaoKeBean taokeBean;
	
   
	private boolean isCoupon;

	public TaoKeBean getTaokeBean() {
		return taokeBean;
	}

	public void setTaokeBean(TaoKeBean taokeBean) {
		this.taokeBean = taokeBean;
	}

	public boolean isCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(boolean isCoupon) {
		this.isCoupon = isCoupon;
	}
}
