/*
 * Supplies EntryAdapter with a grid cell. getView inflates qq_item_grid_entry for each new cell,
 * and the two id getters name the icon and title children inside it.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.View;

import com.lf.app.App;
import com.lf.entry.Entry;
import com.lf.entry.helper.EntryAdapter;
import com.lf.entry.helper.EntryItemView;

import java.util.List;

public class GridEntryAdapter extends EntryAdapter{
	public GridEntryAdapter(Context context, List<Entry> objects) {
		super(context, objects);
	}
	
	@Override
	protected EntryItemView getView()
	{
		// The layout's root must be an EntryItemView or this cast throws.
		EntryItemView view = (EntryItemView) View.inflate(getContext(), App.layout("qq_item_grid_entry"), null);
		return view;
	}
	
	@Override
	protected int getImageId() {
		return App.id("grid_entry_icon");
	}

	@Override
	protected int getTextId() {
		return App.id("grid_entry_title");
	}
}
