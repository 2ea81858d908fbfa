/*
 * Home-page module that binds a list of Entry items into an auto-scrolling CouponBanner with a
 * FlowIndicator. The first bind installs the adapter, touch listener and indicator, then starts
 * auto-flow; later binds only refresh the existing adapter. releaseResource and reshowResource
 * stop and restart auto-flow. A touch listener reports dragging through BannerMoveListener.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.activity.tools.CouponBanner;
import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.lf.entry.Entry;
import com.lf.entry.helper.EntryAdapter;
import com.lf.entry.helper.FlowIndicator;
import com.mobi.tool.RTool;

import java.util.List;

/**
 * 首页banner
 * 
 */
public class BannerModule extends RVBaseModule<List<Entry>>{
	
	public BannerMoveListener mBannerMoveListener;
    public void setBannerMoveListener(BannerMoveListener bannerMoveListener) {
        this.mBannerMoveListener = bannerMoveListener;
    }
	
	/**
	 * Reports true while the finger moves over the banner and false once the gesture ends or is
	 * cancelled. Returning false leaves the touch for the banner itself to handle.
	 */
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) { 
			    case MotionEvent.ACTION_MOVE: 
			    	if(mBannerMoveListener != null){
			    		mBannerMoveListener.bannerMove(true);
			    	}
			        break; 
			    case MotionEvent.ACTION_UP: 
			    case MotionEvent.ACTION_CANCEL: 
			    	if(mBannerMoveListener != null){
			    		mBannerMoveListener.bannerMove(false);
			    	}
			        break; 
			} 
			return false;
		}
	};
	
	public static interface BannerMoveListener{
		public void bannerMove(boolean isMove);
	}
	
	/**
	 * Set on each bind or reshow. releaseResource reads it, so a bind must come before a release.
	 */
	private CouponBanner banner;
	
	public BannerModule(List<Entry> t) {
		super(t);
	}

	@Override
	public int span() {
		return 2;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup viewgroup, int itemtype) {
		return RVBaseViewHolder.get(viewgroup.getContext(), RTool.layout(viewgroup.getContext(), "layout_home_banner"), viewgroup);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
		banner = (CouponBanner) viewHolder.getView(RTool.id(context, "fragment_home_header_banner"));
		EntryAdapter adapter = new EntryAdapter(context, mData);
        // The adapter is installed only when the banner has none; otherwise the existing adapter
        // is told its data changed.
        if(banner.getAdapter() == null){
        	banner.setAdapter(adapter);
    		banner.setSideBuffer(mData.size()); //广告数量
			banner.setOnTouchListener(mOnTouchListener);
    		banner.setSelection(0); //设置初始位置
    		banner.startAutoFlow();
    		FlowIndicator flowIndicator = (FlowIndicator) viewHolder.getView(RTool.id(context, "fragment_home_header_viewflowindic"));
    		banner.setFlowIndicator(flowIndicator);
      	}else{
      		((EntryAdapter) banner.getAdapter()).notifyDataSetChanged();
      	}
	}
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_BANNER;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		banner.stopAutoFlow();
	}
	

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		banner = (CouponBanner)holder.getView(RTool.id(context, "fragment_home_header_banner"));
		((EntryAdapter) banner.getAdapter()).notifyDataSetChanged();
		// Auto-flow resumes after the refresh, reversing what releaseResource stopped.
		banner.startAutoFlow();
	}

}
