/*
 * Shows one TaoKeBean goods item as a search-recommendation row and opens its detail page when the
 * row is tapped. onBindViewHolder fills the image, title, discounted price, rebate rate and shop
 * nick from mData. It also stores the bind Context in mContext, which the shared click listener
 * later uses to build the intent, so a row must be bound before it can be clicked. The click packs
 * the item's fields into a Bundle, records a click event through DataCollect and then starts
 * AliWebActivity.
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
import com.bumptech.glide.Glide;
import com.lf.app.App;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;

public class TaokeModule extends RVBaseModule<TaoKeBean>{
	
	private Context mContext;

	
	public TaokeModule(TaoKeBean t) {
		super(t);
	}

	@Override
	public int span() {
		return -1;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "layout_search_recommend_listitem"), parent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder holder, int position) {
		mContext = context;
		
		ImageView image = (ImageView) holder.getView(RTool.id(context,"layout_search_recommend_listitem_image"));
		Glide.with(context).load(mData.getPict_url()).into(image);
		
		TextView goodsName = (TextView) holder.getView(RTool.id(context,"layout_search_recommend_listitem_name"));
		goodsName.setText(mData.getTitle());
		
		TextView afterPrice = (TextView) holder.getView(RTool.id(context,"layout_search_recommend_listitem_afterconpon"));
		afterPrice.setText(mData.getZk_final_price());//券后价格
		
		TextView rebate = (TextView) holder.getView(RTool.id(context,"layout_search_recommend_listitem_conpourebate"));
		rebate.setText(mData.getTkRate() + context.getString(RTool.string(context, "activity_goods_listitem_couponrebate"))); //返现比例
		
		TextView shopname = (TextView) holder.getView(RTool.id(context, "tx_shop_name"));
		shopname.setText(mData.getNick());
		
		// Every bound row gets the same listener instance, so a click reads the mData and mContext
		// this module holds rather than any per-view state.
		holder.mConvertView.setOnClickListener(mOnClickListener);
		
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, AliWebActivity.class);
			Bundle bundle = new Bundle();
			// All extras are strings. The numeric id and share money are turned into text by
			// string concatenation, and istk and need_share are fixed to 0 for this entry point.
			bundle.putString("title",mContext.getResources().getString(RTool.string(mContext, "layout_taobaohtml_title")));
			bundle.putString("url",mData.getItem_url());
			bundle.putString("goods_image",mData.getPict_url());
			bundle.putString("goods_id","" + mData.getNum_iid());
			bundle.putString("goods_name", mData.getTitle());
			bundle.putString("tkRate", mData.getTkRate());
			bundle.putString("from_where", mData.getFrom_where());
			bundle.putString("share_money", "" + mData.getShare_money());
			bundle.putString("coupons_money", mData.getZk_final_price());
			bundle.putString("istk", "0");
			bundle.putString("need_share", "0");
			intent.putExtras(bundle);
			// The click event is added with the item's source before the activity is started.
			DataCollect.getInstance(mContext).addEvent(mContext, App.string("click_goods_detail"), mData.getFrom_where());
			mContext.startActivity(intent);
		}
	};
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_TAOKE;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		
	}

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		
	}

}
