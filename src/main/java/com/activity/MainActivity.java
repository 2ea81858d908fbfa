/*
 * Runs the main tabbed screen on top of TabClickActivity, which calls initPage, getContentView and
 * getTab to build four pages. onCreate also starts an update check, calls checkClipBoard, requests
 * hot search words with the app key and logs an open event.
 */
package com.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.data.LocalConsts;
import com.lf.coupon.logic.goods.SearchHotWordsLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.update.UpdateManager;
import com.mobi.tool.RTool;

public class MainActivity extends TabClickActivity {

	UpdateManager mManager;
	
	public interface OnClickHomeListener{
		void clickHome();
	}
	
	/**
	 * Switches to position 0, the home page added first in initPage.
	 */
	OnClickHomeListener mOnClickHomeListener=new OnClickHomeListener() {
		
		@Override
		public void clickHome() {
			MainActivity.this.clickPosition(0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mManager==null){
			mManager = new UpdateManager(this);
		}
		mManager.checkUpdate(LocalConsts.getUpdateDownloadTask(this), true);

		checkClipBoard();

		LoadParam loadParam = new LoadParam();
		loadParam.addParams("appKey", App.string("appkey"));
		SearchHotWordsLoader.getInstance(this).loadResource(loadParam);
		DataCollect.getInstance(this).addEvent(this, App.string("collect_open"));
	}

	/**
	 * The order of addPage calls sets tab positions: 0 home, 1 class, 2 cart, 3 me. clickHome
	 * relies on home staying first.
	 */
	@Override
	protected void initPage() {
		addPage(App.string("activity_main_home"), "qq_image_activity_main_btm_home", new HomeFragment());
		addPage(App.string("activity_main_class"), "qq_image_activity_main_btm_class", new ClassFragment());
		CartFragment cartfragment = new CartFragment();
		addPage(App.string("activity_main_shop"), "qq_image_activity_main_btm_cart", cartfragment);
		addPage(App.string("activity_main_my"), "qq_image_activity_main_btm_me", new MeFragment());
	}

	@Override
	protected int getContentView() {
		return RTool.layout(this, "qq_activity_main");
	}

	@Override
	public GridView getTab() {
		return (GridView) findViewById(RTool.id(this, "main_grid_tab"));
	}

	@Override
	protected void onResume() {
		DataCollect.getInstance(this).onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		DataCollect.getInstance(this).onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mManager!=null){
			mManager.release();
		}
	}
	
	
	
}
