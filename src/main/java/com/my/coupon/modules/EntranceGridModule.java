/*
 * Home-page grid of Entry shortcuts. Each bind creates a HomeHeaderGridAdapter over mData and
 * attaches a shared click listener. A tap logs a DataCollect event and hands the tapped Entry to
 * EntryManager. The mGridView field is set on bind and reshow and cleared on release, and the
 * listener reads the tapped item through it.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.activity.view.tools.MyGridView;
import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.lf.app.App;
import com.lf.entry.Entry;
import com.lf.entry.EntryManager;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;
import com.my.coupon.adapter.HomeHeaderGridAdapter;

import java.util.List;

/**
 * 首页功能区
 * 
 */
public class EntranceGridModule extends RVBaseModule<List<Entry>>{
	
	private MyGridView mGridView;
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DataCollect.getInstance(parent.getContext()).addEvent(parent.getContext(), parent.getContext().getString(RTool.string(parent.getContext(), "statistics_clickentry")), parent.getContext().getString(RTool.string(parent.getContext(), "statistics_entry_grid")));
			// The item is read back through mGridView's current adapter, so this relies on the
			// field pointing at the grid that was tapped.
			Entry entry = (Entry) mGridView.getAdapter().getItem(position);
			// Navigation uses the application-wide App.mContext, not the grid's context.
			EntryManager.getInstance(App.mContext).goTo(App.mContext, entry);
		}
	};

	public EntranceGridModule(List<Entry> t) {
		super(t);
	}
	
	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		mGridView = null;
	}

	@Override
	public int span() {
		return 1;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup viewgroup, int itemtype) {
		return RVBaseViewHolder.get(viewgroup.getContext(), RTool.layout(viewgroup.getContext(), "layout_home_entrance_grid"), viewgroup);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
		mGridView = (MyGridView)viewHolder.getView(RTool.id(context, "fragment_home_header_grid"));
		HomeHeaderGridAdapter headerAdapter = new HomeHeaderGridAdapter(context, mData);
		// The listener and the adapter are both replaced on every bind.
		mGridView.setOnItemClickListener(mOnItemClickListener);
		mGridView.setAdapter(headerAdapter);
	}
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_ENTRANCE_GRID;
	}

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		mGridView = (MyGridView)holder.getView(RTool.id(context, "fragment_home_header_grid"));
	}

}
