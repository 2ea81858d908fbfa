/*
 * Shows one GoodsBean as a coupon list item and opens its detail page when tapped.
 * onBindViewHolder fills the platform badge, image, name, coupon amount, monthly sales, price
 * after coupon, rebate and shop name. It also stores the bind Context and sets one shared click
 * listener on the whole item. The listener reads that Context and mData to log analytics, then
 * starts AliWebActivity with the goods serialised to JSON.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.AliWebActivity;
import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lf.app.App;
import com.lf.controler.tools.SoftwareData;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class CouponModule extends RVBaseModule<GoodsBean>{
	
	private Context mContext;
	
	/**
	 * Relies on mContext having been set by onBindViewHolder. The same listener instance serves
	 * every bind of this module.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Umeng event is sent only when SoftwareData reports 2 or more user days. The
				// DataCollect event below is sent on every tap.
				if (SoftwareData.getUserDays(mContext) >= 2) {
					MobclickAgent.onEvent(mContext, mContext.getString(RTool.string(mContext, "statistics_click_coupon")),  mData.getFrom_where());
				}
				Intent intent = new Intent(mContext, AliWebActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("title", mContext.getResources().getString(RTool.string(mContext, "layout_taobaohtml_title")));
		    	// The whole GoodsBean is passed as a fastjson string under "goods", not as an id.
		    	bundle.putString("goods", JSON.toJSONString(mData));
		    	intent.putExtras(bundle);
		    	DataCollect.getInstance(mContext).addEvent(mContext, App.string("click_goods_detail"), mData.getFrom_where());
				mContext.startActivity(intent);
			}
		};
	
	public CouponModule(GoodsBean t) {
		super(t);
	}
	
	@Override
	public int span() {
		return -1;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup viewgroup, int itemtype) {
		return RVBaseViewHolder.get(viewgroup.getContext(), RTool.layout(viewgroup.getContext(), "activity_goods_listitem"), null);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
		mContext = context;
		// An exact "天猫" shop type picks one platform badge; any other value, including null, picks
		// the _tb badge.
		if("天猫".equals(mData.getShop_type())){
			((ImageView)viewHolder.getView(RTool.id(context, "activity_classification_listitem_name_platform"))).setImageDrawable(context.getResources().getDrawable(RTool.drawable(context, "activity_classification_listitem_name_platform")));
		}else{
			((ImageView)viewHolder.getView(RTool.id(context, "activity_classification_listitem_name_platform"))).setImageDrawable(context.getResources().getDrawable(RTool.drawable(context, "activity_classification_listitem_name_platform_tb")));
		}
		Glide.with(context).load(mData.getGoods_image()).into((ImageView)viewHolder.getView(RTool.id(context, "activity_classification_listitem_image")));
    	((TextView)viewHolder.getView(RTool.id(context, "activity_classification_listitem_name"))).setText(mData.getGoods_name());
    	// Formats the after-coupon price with no forced digits and up to eleven decimal places, so
    	// 12.50 shows as "12.5" and 30.0 as "30".
    	DecimalFormat df = new DecimalFormat("###################.###########");
    	((TextView)viewHolder.getView(RTool.id(context, "coupon_text_coupon_money"))).setText(App.string("coupon_coupon_money").replace("#", mData.getCut_money() + ""));
    	((TextView)viewHolder.getView(RTool.id(context, "text_coupons_num"))).setText("月销" + mData.getGoods_sales());
    	((TextView)viewHolder.getView(RTool.id(context, "coupon_text_after"))).setText("" + df.format(mData.getCoupons_money()));
    	((TextView)viewHolder.getView(RTool.id(context, "coupon_text_coupon_fan"))).setText("收货返" + mData.getRebate_money() + "元");
    	((TextView)viewHolder.getView(RTool.id(context, "coupon_text_coupon_dian"))).setText(mData.getShop_name());
    	viewHolder.mConvertView.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_COUPON;
	}

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		
	}

}
