/*
 * A single placeholder row that inflates the given layout. getDatas returns null, so the adapter
 * adds one item with null data for it, and binding and clicks do nothing.
 */
package com.my.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RVNoDataModule extends RVModule<Object>{

	private int mLayoutId;
	
	public RVNoDataModule(int no_data_id) {
		mLayoutId = no_data_id;
	}
	
	@Override
	public void onItemClick(View v, Object t) {
		
	}

    @Override
    public RVModule<Object>.RVBaseViewHolder getViewHolder(ViewGroup rvParent, Context context, int itemType) {
    	View v = LayoutInflater.from(context).inflate(mLayoutId, rvParent, false);
		return new RVBaseViewHolder(v){
			@Override
			public void onBindViewHolder(Object t) {
				
			}
		};
	}
	
	@Override
	public ArrayList<Object> getDatas() {
		return null;
	}

}
