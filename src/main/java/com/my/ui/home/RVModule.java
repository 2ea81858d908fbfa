/*
 * Base for a group of list rows that share a rank, sub-rank settings, span and view type, consumed
 * by RVBaseAdapter. getRVItem turns each data element into an RVItem with sort keys, or builds a
 * single placeholder when getDatas is null. The view holders a subclass creates register the
 * module as click listener and tag their view with the bound data, so onClick can pass that data
 * to onItemClick.
 */
package com.my.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lf.app.App;
import com.lf.view.tools.Bean2View;

import java.util.ArrayList;

public abstract class RVModule<T> implements View.OnClickListener{
    
	/**
	 * -1 means unranked, and the adapter sorts such rows after all ranked ones.
	 */
	private int mRank = -1;
	
	private int mSubRank = 1;
	private int mSubRankStart = 0;
	private int mSubRankItemCount = 1;
	private int mSubRankGroupCount = 1;
	
	private int mSpan = 1;
	
	public void setRank(int rank){
		mRank = rank;
	}

	public void setSubRank(int subRank, int subRankStart, int subRankItemCount, int subRankGroupCount){
		mSubRank = subRank;
		mSubRankStart = subRankStart;
		mSubRankItemCount = subRankItemCount;
		mSubRankGroupCount = subRankGroupCount;
	}

	public void setSpan(int span){
		mSpan = span;
	}
	
    public RVBaseViewHolder getBaseViewHolder(ViewGroup rvParent, Context context, int itemType) {
		// By default the view type is the module's identity hash, so each module instance creates
		// holders only for its own rows.
		if(itemType != this.getItemType(null)) {
			return null;
		}
    	return getViewHolder(rvParent, context, itemType);
	}

    @Override
	public void onClick(View v) {
		// The tag holds the data set by bindViewHolder, so a view clicked before binding passes
		// null.
		T t = (T)v.getTag(App.id("tag_id"));
		onItemClick(v, t);
	}
	
	public abstract void onItemClick(View v, T t);
    
	public RVItem getRVItem(int index) {
		RVItem item = new RVItem();
		if(index < 0) {
			item.rank  = getRank();
			item.subRank = getSubRankStart();
			item.itemType = getItemType(null);
			item.span = getSpan();
		}else {
			item.data = getDatas().get(index);
			item.rank  = getRank();
			// Indexes before subRankStart get subRank*10000+index. Later indexes are grouped by
			// subRankItemCount, each group adding (group+1)*groupCount*1000000, with the position
			// inside the group as the last term. With subRank 2, start 1, item count 3 and group
			// count 1, index 0 gives 20000, index 1 gives 1020000 and index 4 gives 2020000.
			if (index < getSubRankStart()) {
				item.subRank= getSubRank() * (int) Math.pow(10, 4) + index;
			} else {
				item.subRank= (1 + (index-getSubRankStart()) / getSubRankCount()) * getSubRankGroupCount() * (int) Math.pow(10, 6) 
						+ getSubRank() * (int) Math.pow(10, 4) + (index-getSubRankStart()) % getSubRankCount();
			}
			if(item.rank == 3) {
				Log.i("subRank", "index = " + index + ", sun = " +item.subRank);
			}
			item.itemType = getItemType(item.data);
			item.span = getSpan();
		}
		return item;
	}
	
	
	public abstract RVBaseViewHolder getViewHolder(ViewGroup rvParent, Context context, int itemType);
	public abstract ArrayList<T> getDatas();
	
    public int getRank() {
    	return mRank;
    }
    
    public int getSubRank() {
    	return mSubRank;
    }
    
    public int getSubRankStart() {
    	return mSubRankStart;
    }

    public int getSubRankCount() {
    	return mSubRankItemCount;
    }

    public int getSubRankGroupCount() {
    	return mSubRankGroupCount;
    }

    public int getSpan() {
    	return mSpan;
    }

    public int getItemType(T t) {
		return System.identityHashCode(RVModule.this);
	}

	public abstract class RVBaseViewHolder extends RecyclerView.ViewHolder{
		
		protected View mView;
		
		public RVBaseViewHolder(View itemView){
			super(itemView);
			this.mView = itemView;
			// AdapterView subclasses do not support setOnClickListener, so they are not given the
			// module as listener.
			if(!(itemView instanceof AdapterView<?>)){
				itemView.setOnClickListener(RVModule.this);
			}
		}
		
		public void bindViewHolder(T data) {
			mView.setTag(App.id("tag_id"), data);
			onBindViewHolder(data);
		}
		
		public abstract void onBindViewHolder(T t);
		
	}
	

	public class SimpleViewHolder extends RVModule<T>.RVBaseViewHolder{

		public ArrayList<View> mHolderViews;
		
		public SimpleViewHolder(View itemView , Class<T> tClass) {
			super(itemView);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if(itemView instanceof ViewGroup){
				mHolderViews = Bean2View.holdViews(tClass, (ViewGroup)itemView);
			}
		}

		@Override
		public void onBindViewHolder(T t) {
			if(this.mView instanceof ViewGroup){
				Bean2View.showViews(this.mView.getContext(), t, mHolderViews);
			}else{
				Bean2View.show(this.mView.getContext(), t, this.mView);
			}
		}
		
	}
	
	public class  RVItem{
		public int rank;
		public int subRank;
		public int span;
		public int itemType;
		public T data;
	}
	
}
