/*
 * Renders a list of exchange records as rows of two kinds: a recharge layout for phone-charge,
 * Alipay, electronic-coupon and QCash records, and a store layout for goods records. getView
 * inflates a row once per type through createViewByExchangeHistory, which keeps the row's child
 * views in a HistoryCache tag, then fills it with showExchangePrice or showExchangeStore.
 * getItemViewType and getViewTypeCount sort rows into the two types, so a recycled view always
 * comes back to a record of the same kind. A successful record gets a share-order click listener
 * through setClickListener; other statuses clear it.
 */
package com.lf.mm.activity.content.exchange;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.control.exchange.ExchangeConsts;
import com.lf.mm.control.exchange.bean.ExchangeDetailBean;
import com.mobi.tool.RTool;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeHistoryAdapter extends ArrayAdapter<ExchangeDetailBean> {
	public static final String TAG = "ExchangeHistoryAdapter";

	public ExchangeHistoryAdapter(Context context, int textViewResourceId,
			List<ExchangeDetailBean> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View-holder pattern: the child views are looked up only when a row is first inflated,
		// and later calls reuse them through the view's tag.
		HistoryCache hinstoryCache = null;
		final ExchangeDetailBean orderDetail = this.getItem(position);
		// The layout is chosen from the record at this position only on first inflation; reuse is
		// safe because the list recycles views per item view type.
		if (null == convertView) {
			hinstoryCache = new HistoryCache();
			convertView = createViewByExchangeHistory(hinstoryCache,orderDetail);
			convertView.setTag(hinstoryCache);
		} else {
			hinstoryCache = (HistoryCache) convertView.getTag();
		}
		// The same four type constants pick the layout in createViewByExchangeHistory and the type
		// in getItemViewType, so all three checks must change together.
		if (ExchangeConsts.PHONE_CHARGES.equals(orderDetail.getType()) || ExchangeConsts.ALIPAY.equals(orderDetail.getType()) || ExchangeConsts.ELECTRONIC_COUPONS.equals(orderDetail.getType()) 
				|| ExchangeConsts.QCash.equals(orderDetail.getType()) ) {
			showExchangePrice(hinstoryCache, orderDetail);
		} else if (ExchangeConsts.GOODS.equals(orderDetail.getType())) {
			showExchangeStore(hinstoryCache, orderDetail);
		}
		return convertView;

	}
	
	//列表项缓存
	public class HistoryCache {
		// 礼品icon
		public ImageView mSrcImage;
		// 标题
		public TextView mTitleText;
		// 时间
		public TextView mTimeText;
		// 电话
		public TextView mPhoneText;
		// 状态
		public TextView mStatusText;
		//规格参数
		public TextView mSpecification;
		//提示
		public TextView mTipText;
        //文字内容
		public TextView mContentText;
		//晒单
		public TextView mShareOrder;

	}

	/**
	 * Inflates one of two layouts and fills the holder with only that layout's views: mPhoneText
	 * and mTipText exist only in the recharge layout, and mSpecification only in the store layout.
	 */
	private View createViewByExchangeHistory(HistoryCache hinstoryCache,ExchangeDetailBean orderDetail) {
		View view = null;
		if (ExchangeConsts.PHONE_CHARGES.equals(orderDetail.getType()) || ExchangeConsts.ALIPAY.equals(orderDetail.getType()) || ExchangeConsts.ELECTRONIC_COUPONS.equals(orderDetail.getType()) || ExchangeConsts.QCash.equals(orderDetail.getType())) {
			view = LayoutInflater.from(getContext()).inflate(
					RTool.layout(getContext(),
							"ssmm_item_exchange_history"),null);
			hinstoryCache.mSrcImage = (ImageView) view.findViewById(RTool.id(getContext(), "exchange_history_image_icon"));
			hinstoryCache.mTitleText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_text_title"));
			hinstoryCache.mTimeText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_text_time"));
			hinstoryCache.mPhoneText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_text_phone"));
			hinstoryCache.mStatusText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_text_status"));
			hinstoryCache.mTipText=(TextView) view.findViewById(RTool.id(getContext(), "exchange_history_txt_tip"));
			hinstoryCache.mContentText=(TextView) view.findViewById(RTool.id(getContext(), "exchange_history_txt_content"));
			hinstoryCache.mShareOrder=(TextView) view.findViewById(RTool.id(getContext(), "exchange_history_recharge_shareorder"));
		} else {
			view = LayoutInflater.from(getContext()).inflate(
					RTool.layout(getContext(),
							"ssmm_item_exchange_history_store"),null);
			hinstoryCache.mSrcImage = (ImageView) view.findViewById(RTool.id(getContext(), "exchange_history_store_image_icon"));
			hinstoryCache.mTitleText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_store_text_title"));
			hinstoryCache.mSpecification = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_store_text_specification"));
			hinstoryCache.mTimeText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_store_text_time"));
			hinstoryCache.mStatusText = (TextView) view.findViewById(RTool.id(getContext(), "exchange_history_store_checkstatus"));
			hinstoryCache.mContentText=(TextView) view.findViewById(RTool.id(getContext(), "exchange_history_store_txt_content"));
			hinstoryCache.mShareOrder=(TextView) view.findViewById(RTool.id(getContext(), "exchange_history_store_shareorder"));
		}
		// Inflating with a null parent leaves the row without layout params, so full-width,
		// wrap-height list params are set here.
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * 兑换现金或者话费
	 * @param hinstoryCache
	 * @param orderDetail
	 */
	private void showExchangePrice(HistoryCache hinstoryCache,ExchangeDetailBean orderDetail) {
        // Each status sets the status label, the share-order listener, the tip label and the
        // content text, so a recycled row shows nothing left over from its last record.
        if (ExchangeConsts.EXCHANGE_SUCCESS.equals(orderDetail.getStatus())) {
            hinstoryCache.mStatusText.setText("兑换成功");
            hinstoryCache.mStatusText.setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "warning_text_1")));
            setClickListener(hinstoryCache.mShareOrder);
            hinstoryCache.mTipText.setText("到帐时间：");
            String orderTime=orderDetail.getOrderFinishTime();
            // The finish time is parsed with the full pattern and reformatted without the year and
            // seconds, so an hour-and-minute value such as 14:05 keeps only that part; a parse
            // failure is caught and leaves arrivalStr null.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat fmt2 = new SimpleDateFormat("MM-dd HH:mm");
            String arrivalStr=null;
            try {
            	if(orderTime!=null){
            		arrivalStr=fmt2.format(fmt.parse(orderTime));
            	}
			} catch (Exception e) {
				e.printStackTrace();
			}
            String content=null;
            // With no finish time, or one that cannot be parsed, only the fixed arrival note is
            // shown, without a time prefix.
            if(arrivalStr==null){
            	content="10分钟左右到账。";
            }else{
            	content=arrivalStr+"充值，10分钟左右到账。";
            }
            hinstoryCache.mContentText.setText(content);
        } else if (ExchangeConsts.EXCHANGE_FAIL.equals(orderDetail.getStatus())) {
            hinstoryCache.mStatusText.setText("兑换失败");
            // Clearing the listener stops a recycled row that last showed a successful record from
            // still opening the share action.
            hinstoryCache.mShareOrder.setOnClickListener(null);
            hinstoryCache.mTipText.setText("失败原因：");
            hinstoryCache.mContentText.setText(orderDetail.getFailReason());
        } else if (ExchangeConsts.EXCHANGE_ING.equals(orderDetail.getStatus())) {
            hinstoryCache.mStatusText.setText("审核中");
            hinstoryCache.mShareOrder.setOnClickListener(null);
            hinstoryCache.mTipText.setText("审核周期：");
            hinstoryCache.mContentText.setText("每周五充值到账。");
        } else {
            hinstoryCache.mStatusText.setText("兑换失败");
        }
		// The localized exchange word is removed from the product format and then put back as a
		// prefix, so the title shows it once even when the format already contains it.
		String type = getContext().getResources().getString(
				RTool.string(getContext(), "ssmm_exchange"));
		hinstoryCache.mTitleText.setText(getContext().getResources().getString(
				RTool.string(getContext(), "ssmm_exchange"))
                + orderDetail.getProductFormat().replace(type,""));
		// 处理时间显示
		try {
			// Keeps the text before the first space, so a value whose date part is 10 characters
			// shows only those 10; with no space, indexOf gives -1, substring throws, and the
			// catch shows the whole string.
			hinstoryCache.mTimeText.setText(orderDetail.getOrderTime().substring(0,orderDetail.getOrderTime().indexOf(" ")));
		} catch (Exception e) {
			hinstoryCache.mTimeText.setText(orderDetail.getOrderTime());
		}
		// Every recharge-type row gets the same phone icon whatever its exact type.
		hinstoryCache.mSrcImage.setImageDrawable(getContext().getResources().getDrawable(RTool.drawable(getContext(),"ssmm_image_exchange_history_phone")));
		hinstoryCache.mPhoneText.setText(orderDetail.getAddess());
	}

	/**
	 * 兑换实物
	 * @param hinstoryCache
	 * @param orderDetail
	 */
	private void showExchangeStore(HistoryCache hinstoryCache,ExchangeDetailBean orderDetail) {
		hinstoryCache.mTitleText.setText(orderDetail.getOrderName());
		// 处理时间显示
		try {
			// Same first-space trimming as in showExchangePrice, with the full string as the
			// fallback.
			hinstoryCache.mTimeText.setText(orderDetail.getOrderTime().substring(0,orderDetail.getOrderTime().indexOf(" ")));
		} catch (Exception e) {
			hinstoryCache.mTimeText.setText(orderDetail.getOrderTime());
		}
        if (ExchangeConsts.EXCHANGE_SUCCESS.equals(orderDetail.getStatus())) {
            hinstoryCache.mStatusText.setText("兑换成功");
            hinstoryCache.mStatusText.setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
            setClickListener(hinstoryCache.mShareOrder);
            hinstoryCache.mContentText.setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
            hinstoryCache.mContentText.setText(orderDetail.getDesc());
        } else if (ExchangeConsts.EXCHANGE_FAIL.equals(orderDetail.getStatus())) {
            hinstoryCache.mStatusText.setText("兑换失败");
            hinstoryCache.mShareOrder.setOnClickListener(null);
            hinstoryCache.mContentText.setText(orderDetail.getDesc());
        } else if (ExchangeConsts.EXCHANGE_ING.equals(orderDetail.getStatus())) {
            hinstoryCache.mStatusText.setText("审核中");
            hinstoryCache.mShareOrder.setOnClickListener(null);
            hinstoryCache.mContentText.setText("2~3个工作日，周末不审核。");
        } else {
            hinstoryCache.mStatusText.setText("兑换失败");
        }
		// Builds the specification line; for price "9.9", format "red" and number "2" the text is
		// "¥ 9.9 red ×2".
		StringBuilder sb = new StringBuilder();
		sb.append("¥ ");
		String price = orderDetail.getPrice();
		sb.append(price + " ");
		String poductFormat = orderDetail.getProductFormat();
		sb.append(poductFormat + " ");
		String number = orderDetail.getNumber();
		// The quantity must parse as an integer; when it is 0 or less the "×n" suffix is left out
		// and the line ends with the format and a space.
		if (Integer.valueOf(number) > 0){
			sb.append("×" + number);
		}
		hinstoryCache.mSpecification.setText(sb.toString());
		hinstoryCache.mSrcImage.setImageDrawable(getContext().getResources().getDrawable(RTool.drawable(getContext(),"ssmm_image_shopping_cart")));
	}

    /**
     * Holds only the listener made most recently; each call to setClickListener replaces it, and
     * each button keeps its own reference through setOnClickListener.
     */
    private View.OnClickListener mOnClickListener = null;
    private void setClickListener(final View view){
        // each row's button gets its own listener, which knows that button
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is acted on only when it comes from the view this listener was made
                // for.
                if(v==view){
                    //晒单
                   Intent intent=new Intent();
                   getContext().startActivity(intent);
                }
            }
        };
        view.setOnClickListener(mOnClickListener);
    }

	/**
	 * Item view types; their count must match getViewTypeCount, because the list keeps one
	 * recycling pool per type and getView relies on getting back a view of the right layout.
	 */
	private static final int RECHARGE = 0;
	private static final int GOODS = 1;

	@Override
	public int getItemViewType(int position) {
		ExchangeDetailBean orderDetail = this.getItem(position);
		if (ExchangeConsts.PHONE_CHARGES.equals(orderDetail.getType()) || ExchangeConsts.ALIPAY.equals(orderDetail.getType()) || ExchangeConsts.ELECTRONIC_COUPONS.equals(orderDetail.getType()) || ExchangeConsts.QCash.equals(orderDetail.getType()) ) {
			return RECHARGE;
		} else if (ExchangeConsts.GOODS.equals(orderDetail.getType())) {
			return GOODS;
		} else {
			return -1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
