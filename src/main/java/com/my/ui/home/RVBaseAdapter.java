/*
 * Flattens an ordered list of RVModule objects into one sorted list of RVItem rows for a
 * RecyclerView. Every module change goes through refresh, which rebuilds mItems, sorts them with
 * compare and notifies the view. View types, bindings and grid spans are then read from mItems by
 * position, while view holders are created by asking the modules in turn.
 */
package com.my.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RVBaseAdapter extends RecyclerView.Adapter<RVModule<?>.RVBaseViewHolder> implements Comparator<RVModule<?>.RVItem>{
    
	protected List<RVModule<?>> mModules;
	protected List<RVModule<?>.RVItem> mItems;
	
	
	public RVBaseAdapter(List<RVModule<?>> modules){
		mModules = modules;
		mItems = new ArrayList<RVModule<?>.RVItem>();
		refresh();
	}
	
	public Object getItem(int position) {
		return mItems.get(position).data;
	}
	
	@Override
	public int getItemCount() {
		return mItems == null ? 0: mItems.size();
	}

	@Override
	public void onBindViewHolder(RVModule.RVBaseViewHolder baseViewHolder, int position) {
		// bindViewHolder stores the data as the view tag before filling the views, and
		// RVModule.onClick later reads that tag.
		baseViewHolder.bindViewHolder(mItems.get(position).data);
	}

	@Override
	public RVModule<?>.RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RVModule<?>.RVBaseViewHolder baseViewHolder = null;
		// The first module in list order that returns a holder wins. A module answers only for its
		// own item type, and null is returned if no module matches.
		for(RVModule<?> module : mModules){
			baseViewHolder = module.getBaseViewHolder(parent, parent.getContext(), viewType);
			if(baseViewHolder != null){
				break;
			}
		}
		return baseViewHolder;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();   
		if (layoutManager instanceof GridLayoutManager) {   
			final GridLayoutManager gridLayoutManager = ((GridLayoutManager)layoutManager);   
		    GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
		    	@Override
		    	public int getSpanSize(int position) {
		    		RVModule<?>.RVItem item = mItems.get(position);
		    		// In a GridLayoutManager each position takes the span set on its module, which
		    		// is 1 unless setSpan changed it.
		    		return item.span;
		    	}
		    };
		    gridLayoutManager.setSpanSizeLookup(lookup);   
		} 
	}
	
	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).itemType;
	}
	
	public void add(RVModule<?> m){
		if(null != mModules){
			mModules.add(m);
			refresh();
		}
	}
	
	public void add(int index , RVModule<?> m) {
		if(mModules != null && index <= mModules.size()){
			mModules.add(index, m);
			refresh();
		}
	}
	
	public void remove(RVModule<?> m){
		if(null != mModules){
			int removeindex = mModules.indexOf(m);
			remove(removeindex);
		}
	}
	
	public void remove(int index){
		mModules.remove(index);
		refresh();
	}

    public int getDataIndex(RVModule<?> m) {
    	return mModules==null || m==null ? -1: mModules.indexOf(m);
    }
	
	protected void clearData() {
		mModules.clear();
		refresh();
	}

	public void refresh(){
		mItems.clear();
		for(RVModule<?> m : mModules){
			if(m.getDatas()==null){
				// A module with no data list still yields one row, built from index -1 and
				// carrying null data, as RVNoDataModule relies on.
				RVModule<?>.RVItem item = m.getRVItem(-1);
				mItems.add(item);
				continue;
			}
			for(int i = 0 ; i < m.getDatas().size() ; i++){
				RVModule<?>.RVItem item = m.getRVItem(i);
				mItems.add(item);
			}
		}
		//排序
		Collections.sort(mItems, this);
		notifyDataSetChanged();
	}
	
	@Override
	public int compare(RVModule<?>.RVItem lItem, RVModule<?>.RVItem rItem) {
		// Two ranked items order by rank, then by subRank, so ranks 1 and 2 give -1 and rank 1
		// comes first. An unset item against a ranked one yields 1 or -1 and goes last. Two unset
		// items, or a full tie, return 0, and the stable Collections.sort keeps their module
		// order.
		if(lItem.rank != -1 && rItem.rank != -1){
			int diff = lItem.rank - rItem.rank;
			if(diff == 0){
				diff = lItem.subRank - rItem.subRank;
			}
			if(diff != 0){
				return diff;
			}
		}
		//未设rank的排在后面, 彼此保持原顺序
		return (lItem.rank == -1 ? 1 : 0) - (rItem.rank == -1 ? 1 : 0);
	}
	
}
