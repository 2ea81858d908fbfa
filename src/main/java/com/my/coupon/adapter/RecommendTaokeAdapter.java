/*
 * Fills a paginated list of TaoKeBean recommendations for FenYeAdapter, which asks getView for
 * each row and getLoadingView for its loading row. getView inflates the item layout once per
 * recycled view and caches the image, title and price views in a ViewHolder tag. It then fills
 * those views from the data list, but only for positions below getRealCount().
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.view.tools.FenYeAdapter;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.RTool;

import java.util.ArrayList;

public class RecommendTaokeAdapter extends FenYeAdapter<TaoKeBean>{
 	
	public RecommendTaokeAdapter(Context context, ArrayList<TaoKeBean> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int location, View convertview) {
		ViewHolder vh;
    	if(convertview == null){
    		vh = new ViewHolder();
    		convertview = LayoutInflater.from(getContext()).inflate(RTool.layout(getContext(), "layout_search_recommend_listitem"), null);
    		vh.image = (MyImageView) convertview.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_image"));
    		vh.name = (TextView) convertview.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_name"));
    		vh.afterconpou = (TextView) convertview.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_afterconpon"));

    		// Each cell takes weight 1.0 in a TableRow. Even positions get a 3dp right margin and
    		// odd ones a 3dp left margin, so two neighbouring cells end up 6dp apart. The margin
    		// is chosen only when the view is first inflated.
    		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(  
    	              TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);  
    		if(location % 2 == 0){
    			layoutParams.rightMargin = UnitConvert.DpToPx(getContext(), 3);
    		}else{
    			layoutParams.leftMargin = UnitConvert.DpToPx(getContext(), 3);
    		}
    		convertview.setLayoutParams(layoutParams);
    		convertview.setTag(vh);
    	}else{
    		vh = (ViewHolder) convertview.getTag();
    	}
    	// Positions at or past getRealCount() are not filled from the data list.
    	if(location < getRealCount()){
    		TaoKeBean goods = getItem(location);
            vh.image.setImagePath(goods.getPict_url());
            vh.name.setText(goods.getTitle());
            vh.afterconpou.setText("" + goods.getZk_final_price());
    	}
        return convertview;
	}
	
	@Override
	public View getLoadingView() {
		// The spinner row is 60dp tall. height / 5 is in pixels: 180px at a 3x density gives 36px
		// of padding top and bottom.
		int height = UnitConvert.DpToPx(getContext(), 60);
		ProgressBar progressBar = new ProgressBar(getContext());
		progressBar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		progressBar.setPadding(0, height / 5, 0, height / 5);
		return progressBar;
	}

    class ViewHolder{
        MyImageView image;
        TextView name;
        TextView afterconpou;
    }
}
