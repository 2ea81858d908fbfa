/*
 * Fills a list row with a friend's avatar, name and create time, read from a JSONObject under
 * friend_name, create_time and friend_icon.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.lf.view.tools.imagecache.CircleImageView;
import com.mobi.tool.RTool;

import org.json.JSONObject;

public class UnderLineModule extends RVBaseModule<JSONObject>{

	public UnderLineModule(JSONObject t) {
		super(t);
	}

	@Override
	public int span() {
		return 0;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(),"fragment_underline_item"), parent);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder holder, int position) {
		CircleImageView image = (CircleImageView) holder.getView(RTool.id(context, "image_head"));
		TextView name = (TextView) holder.getView(RTool.id(context, "tv_name"));
		TextView time = (TextView) holder.getView(RTool.id(context, "tv_time"));
		// getString throws when a key is missing or null. The empty catch then leaves that view
		// and every later one in this block unchanged, so a recycled row can keep its old content.
		try {
			name.setText(mData.getString("friend_name"));
			time.setText(mData.getString("create_time"));
			image.setImagePath(mData.getString("friend_icon"));
		} catch (Exception e) {}
	}

	@Override
	public int getItemType() {
		// A constant item type of 1 is returned for every instance.
		return 1;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		
	}

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		
	}

}
