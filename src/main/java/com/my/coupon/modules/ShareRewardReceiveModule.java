/*
 * Binds one share-reward order into a list row showing its order date, a fixed received-state
 * label, goods image and name, rebate text and price. The row layout and views are found by
 * resource name through RTool. onBindViewHolder fills every view from mData on each bind. span,
 * item type and the empty release and reshow hooks describe the row to the surrounding list.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.bumptech.glide.Glide;
import com.lf.coupon.logic.goods.ShareRewardOrderBean;
import com.mobi.tool.RTool;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareRewardReceiveModule extends RVBaseModule<ShareRewardOrderBean>{

	public ShareRewardReceiveModule(ShareRewardOrderBean t) {
		super(t);
	}

	@Override
	public int span() {
		return 0;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "fragment_sharereward_recycleritem_receive"), parent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder holder, int position) {
		//订单时间
		TextView ordertime = (TextView) holder.getView(RTool.id(context, "fragment_sharereward_recycleritem_ordertime"));
		// The resource string is a format template, and its single placeholder receives the date
		// built below.
		String timeformat = context.getString(RTool.string(context, "fragment_sharereward_recycleritem_ordertime"));
		// The raw create time is parsed with this pattern only so it can be reformatted as
		// year-month-day. If parsing fails, oriDate stays null and the unparsed string is shown as
		// is.
		SimpleDateFormat orisdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.0");
		Date oriDate = null;
		try {
			oriDate = orisdf.parse(mData.getCreate_time());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		timeformat = String.format(timeformat, oriDate == null ? mData.getCreate_time() : sdf.format(oriDate)) ;
		ordertime.setText(timeformat);
		//订单状态、待审核、待收货
		TextView statedes = (TextView) holder.getView(RTool.id(context, "fragment_sharereward_recycleritem_statedes"));
		// The state label is the same fixed received text for every order bound by this module.
		statedes.setText(context.getString(RTool.string(context, "fragment_sharereward_recycleritem_receive")));
		//商品图片
		ImageView image = (ImageView) holder.getView(RTool.id(context, "fragment_sharereward_recycleritem_image"));
		Glide.with(context).load(mData.getGoods_image()).into(image);
		//商品名称
		TextView name = (TextView) holder.getView(RTool.id(context, "fragment_sharereward_recycleritem_name"));
		name.setText(mData.getGoods_name());
		//返现金额
		DecimalFormat df = new DecimalFormat("0.00");
		// The rebate line is marked up as HTML so that only the amount is drawn in red between the
		// two resource strings. The amount is formatted to two decimals, so 3.5 becomes 3.50.
		String rebatestr = context.getString(RTool.string(context, "fragment_sharereward_recycleritem_arriveddes")) +
				"<font color='#cc0000'>"+ df.format(mData.getShare_money()) + "</font>" + 
				context.getString(RTool.string(context, "fragment_sharereward_recycleritem_arrivedmoney"));
		TextView rebatemoney = (TextView) holder.getView(RTool.id(context, "fragment_sharereward_recycleritem_rebatemoney"));
		rebatemoney.setText(Html.fromHtml(rebatestr));
		//商品价格
		TextView money = (TextView) holder.getView(RTool.id(context,"fragment_sharereward_recycleritem_money"));
		money.setText("¥" + mData.getGoods_price());
	}

	@Override
	public int getItemType() {
		return RVItemType.TYPE_SHARE_REWARD_RECEIVE;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		
	}

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		
	}

}
