/*
 * Category tab: on first creation it adds a ClassContentFragment into its coupons area and wires
 * the search bar to open SearchActivity. When destroyed, it releases the AllClassifyLoader
 * singleton.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.fragment.ClassContentFragment;
import com.lf.app.App;
import com.lf.coupon.logic.classify.AllClassifyLoader;
import com.mobi.tool.RTool;

public class ClassFragment extends Fragment implements View.OnClickListener {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(App.layout("qq_activity_class"), null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 初始化分类内容
		final FragmentManager fm = getChildFragmentManager();
		// Skipped after a restore, where the child fragment manager brings the content fragment
		// back by itself.
		if (savedInstanceState == null) {
			final Fragment classContentFragment = new ClassContentFragment();
			// commitAllowingStateLoss lets the add go through even after state has been saved,
			// accepting that such a transaction may be missing on restore.
			fm.beginTransaction().add(RTool.id(getActivity(), "home_layout_coupons"), classContentFragment).commitAllowingStateLoss();
		}
		
		View findViewById = getView().findViewById(App.id("home_layout_search"));
		findViewById.setOnClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loader is shared through getInstance, so this tab releases it when it is destroyed;
		// getContext is still non-null here because onDetach has not run yet.
		AllClassifyLoader.getInstance(getContext()).release();
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == App.id("home_layout_search")) {
			Intent searchIntent = new Intent();
			searchIntent.setClass(getContext(), SearchActivity.class);
			startActivity(searchIntent);
		}
		
	}
}
