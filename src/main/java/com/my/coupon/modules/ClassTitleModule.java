/*
 * Shows the fixed category-recommendation title row. It inflates one layout, carries no data
 * (super(null)), and its bind, release and reshow steps do nothing.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.ViewGroup;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.mobi.tool.RTool;

/**
 * 分类推荐标题
 * 
 */
public class ClassTitleModule extends RVBaseModule{

	public ClassTitleModule() {
		super(null);
	}

	@Override
	public int span() {
		// Returns 2, the same span as the banner and loaded-footer modules.
		return 2;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup viewgroup, int itemtype) {
		return RVBaseViewHolder.get(viewgroup.getContext(), RTool.layout(viewgroup.getContext(), "layout_class_recommend_title"), viewgroup);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
	}
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_HOME_TITLE;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
	}
	
	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
	}

}
