/*
 * Turns a list of GoodsSelectorElementBean into fixed-size cells that show each item's name and
 * formatted pay price, with exactly one cell styled as chosen. The cell size is computed once in
 * the constructor from the screen width so that three cells fit per row after fixed dp margins.
 * getView compares each position with mChooseIndex and hands the row to one of two styling
 * helpers.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lf.mm.control.exchange.bean.GoodsSelectorElementBean;
import com.lf.view.tools.UnitConvert;
import com.mobi.tool.RTool;

import java.util.List;

public class ChargeAdapter extends ArrayAdapter<GoodsSelectorElementBean> {
	/**
	 * Position of the highlighted cell, 0 by default; it is stored without any range check.
	 */
	private int mChooseIndex = 0;
	private int mItemWidth=0;
	private int mItemHeight=0;

	/**
	 * The context is cast to Activity to read the display metrics, so any other Context type
	 * throws ClassCastException here.
	 */
	public ChargeAdapter(Context context,
			List<GoodsSelectorElementBean> objects) {
		super(context, 0, objects);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Example: on a 1080 px wide screen where 6 dp converts to 18 px and 30 dp to 90 px, the
		// width is (1080 - 36 - 90) / 3 = 318.
		mItemWidth = (dm.widthPixels- UnitConvert.DpToPx(getContext(), 6)*2-UnitConvert.DpToPx(getContext(), 30)) / 3;
		// Keeps a fixed aspect ratio; 318 / 1.7 = 187.06, which is truncated to 187.
		mItemHeight=(int) (mItemWidth/1.7);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not consulted; with a null
		// parent, the cell size comes only from the params set below.
		View view = LayoutInflater.from(getContext()).inflate(
				RTool.layout(getContext(), "ssmm_layout_exchange_charge_item"),
				null);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(mItemWidth, mItemHeight);
		view.setLayoutParams(params);
		// item_value
		TextView name = (TextView) view.findViewById(RTool.id(getContext(),
				"ssmm_telcharge_item_value"));
		GoodsSelectorElementBean goodsElement = getItem(position);
		name.setText(goodsElement.getmName());
		
		// salePrice
		TextView salePrice = (TextView) view.findViewById(RTool.id(
				getContext(), "ssmm_telcharge_item_exchange_sale"));
		String paypricePattern= getContext().getResources().getString(
                RTool.string(getContext(),
                        "ssmm_exchange_sale"));
		// The price is inserted into the resource pattern, so the pattern's placeholder must match
		// the type returned by getmPayPrice.
		String payprice=String.format(paypricePattern, goodsElement.getmPayPrice());
		salePrice.setText(payprice);

		if (position == mChooseIndex) {
			selectChooseItem(view, name, salePrice);
		} else {
			selectUnChosenItem(view, name, salePrice);
		}

		return view;
	}

	/**
	 * The second argument receives the name TextView from getView, although it is named price.
	 */
	private void selectChooseItem(View content, TextView price,
			TextView salePrice) {

		content.setBackgroundDrawable(getContext()
				.getResources()
				.getDrawable(RTool.drawable(getContext(), "button_4_bg")));
		price.setTextColor(getContext()
				.getResources()
				.getColor(
						RTool.color(getContext(), "module_1")));
		 salePrice.setTextColor(getContext()
		 .getResources()
		 .getColor(
                 RTool.color(getContext(), "module_1")));
	}

	private void selectUnChosenItem(View content, TextView price,
			TextView salePrice) {
		content.setBackgroundDrawable(getContext()
				.getResources()
				.getDrawable(RTool.drawable(getContext(), "ssmm_layout_exchange_item_bg")));
		price.setTextColor(getContext()
				.getResources()
				.getColor(
						RTool.color(getContext(), "ssmm_color_text_21")));
		 salePrice.setTextColor(getContext()
		 .getResources()
		 .getColor(
				 RTool.color(getContext(), "ssmm_color_text_20")));
	}

	/**
	 * Only stores the index; the highlight moves on the next getView pass, for example after
	 * notifyDataSetChanged.
	 */
	public void setChoose(int chooseIndex) {
		mChooseIndex = chooseIndex;
	}

	public int getChoose() {
		return mChooseIndex;
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
}
