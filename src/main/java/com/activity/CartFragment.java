/*
 * Shows the shopping cart page in a child AliWebFragment, loading it at most once and only after
 * login. Loading is tried both when a pager marks this fragment visible and when it is unhidden.
 * goBack lets the host step back through the web history first.
 */
package com.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.lf.app.App;

public class CartFragment extends Fragment {
	/**
	 * Stays false until the cart page has actually been shown, so a logged-out visit tries again
	 * on the next visibility change.
	 */
	boolean mIsLoaded;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(App.layout("qq_activity_cart"), null);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// setUserVisibleHint can arrive before onCreateView, when the child web fragment
			// cannot be found yet.
			if (getView() != null) {
				if (mIsLoaded == false) {
					AlibcLogin alibcLogin = AlibcLogin.getInstance();
					if (alibcLogin.isLogin() == true) {
						AliWebFragment fragmentById = (AliWebFragment) getChildFragmentManager().findFragmentById(App.id("cart_layout_web"));
						fragmentById.showWeb("https://h5.m.taobao.com/mlapp/cart.html");
						mIsLoaded = true;
						
					} else {
						Toast.makeText(App.mContext,App.string("cart_unlogin"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false) {
			if (getView() != null) {
				if (mIsLoaded == false) {
					AlibcLogin alibcLogin = AlibcLogin.getInstance();
					if (alibcLogin.isLogin() == true) {
						AliWebFragment fragmentById = (AliWebFragment) getChildFragmentManager().findFragmentById(App.id("cart_layout_web"));
						fragmentById.showWeb("https://h5.m.taobao.com/mlapp/cart.html");
						mIsLoaded = true;
					} else {
						Toast.makeText(App.mContext,App.string("cart_unlogin"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	public boolean goBack() {
		boolean result = false;
		// Returns true only when the web view had history to go back through, so otherwise the
		// caller handles back itself.
		AliWebFragment fragmentById = (AliWebFragment) getChildFragmentManager().findFragmentById(App.id("cart_layout_web"));
		if(fragmentById.getWebView().canGoBack() == true){
			fragmentById.getWebView().goBack();
			result = true;
		}
		return result;
	}
}
