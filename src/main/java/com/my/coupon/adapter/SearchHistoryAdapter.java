/*
 * Shows search-history words, one TextView per row, taken from a word list held by ArrayAdapter.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lf.app.App;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String>{
	
	public SearchHistoryAdapter(Context context, List<String> words) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0, words);
	}
	
	@Override
	public int getCount() {
		// At most 10 rows are reported: 15 words give 10 rows and 4 words give 4, so words past
		// the tenth are never requested.
		if(super.getCount() <= 10){
			return super.getCount();
		}else{
			return 10;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView = View.inflate(getContext(), App.layout("qq_item_search_history"), null);
			vh = new ViewHolder();
			vh.mTextView = (TextView) convertView.findViewById(App.id("search_history_word"));
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mTextView.setText(getItem(position));
		return convertView;
	}
	
	class ViewHolder{
		public TextView mTextView;
	}

}
