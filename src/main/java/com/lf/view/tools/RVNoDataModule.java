/*
 * Shows one inflated layout, such as a header, as a RecyclerView module that carries no data.
 * getDatas returns null and binding does nothing. The most recently inflated view is kept so
 * callers can reach it through getView.
 */
package com.lf.view.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/***
 * 表头模块  不显示数据
 * 
 *
 */
public class RVNoDataModule extends RVModule<Object>{

	protected int mLayoutId;
	protected View mView;
	
	public RVNoDataModule(int layoutId) {
		mLayoutId = layoutId;
	}

	@Override
	public ArrayList<Object> getDatas() {
		return null;
	}

	@Override
	public RVBaseViewHolder getViewHolder(ViewGroup parent, Context context, int itemType) {
		try {
			// If inflation throws for any reason, an empty View is used instead, so a holder is
			// still returned.
			mView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
		}catch (Exception e) {
			mView = new View(context);
		}
		return new MyRVBaseViewHolder(mView);
	}
	public class MyRVBaseViewHolder extends RVBaseViewHolder{

		public MyRVBaseViewHolder(View v) {
			super(v);
		}

		@Override
		public void onBindViewHolder(Object data) {}
		
	}

	public View getView(){
		return mView;
	}
	@Override
	public void onItemClick(View v, Object data) {
	}
}
