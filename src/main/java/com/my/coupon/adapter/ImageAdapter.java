/*
 * Shows a list of image strings, each in an EntryItemView built in code around one full-size
 * MyImageView. getView reuses a recycled view when given one, tags it with its string, finds the
 * image child through getImageId() and lets Glide load the string into it. Subclasses may override
 * getView() and getImageId() together.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lf.entry.helper.EntryItemView;
import com.lf.view.tools.imagecache.MyImageView;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<String>
{
	public ImageAdapter(Context context, List objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntryItemView itemView;
		if (convertView == null)
		{
			itemView = getView();
		} else
		{
			itemView = (EntryItemView) convertView;
		}

		// The tag is replaced on each bind, so it always holds the string the view currently
		// shows.
		itemView.setTag(getItem(position));
		MyImageView imageView = (MyImageView) itemView.findViewById(getImageId());
		
		Glide.with(getContext()).load(getItem(position)).into(imageView);
		
		return itemView;
	}

	protected EntryItemView getView()
	{
		EntryItemView entryItemView = new EntryItemView(getContext());
		
		MyImageView imageView = new MyImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The child gets its id from getImageId(), which is how findViewById in getView finds it
		// again; an override of one must match the other.
		imageView.setId(getImageId());
		entryItemView.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		return entryItemView;
	}

	protected int getImageId() {
		return 1;
	}
}
