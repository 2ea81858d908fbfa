/*
 * Base activity that starts an update check when created and releases the update manager when
 * destroyed. It reports resume and pause to DataCollect, and turns the back key into a double
 * press to quit.
 */
package com.activity.tools;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lf.view.tools.CustomToastShow;
import com.lf.coupon.logic.data.LocalConsts;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.update.UpdateManager;
import com.mobi.tool.RTool;

public class BaseMainActivity extends FragmentActivity{
	/**
	 * Static, so the last back press time is shared by every activity built on this class.
	 */
	private static long mLastClickTime;		// 上次点击时间 
	private UpdateManager mManager;
	private CustomToastShow mToast = new CustomToastShow();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检查更新 
	   	if( mManager == null )
			mManager = new UpdateManager(this);
	   	mManager.checkUpdate(LocalConsts.getUpdateDownloadTask(this), true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			ret = true;
			// 多次点击退出应用 
			long time = System.currentTimeMillis();
			long timeD = Math.abs( time - mLastClickTime );
			mLastClickTime = time;
			// Two presses under 800 ms apart finish the activity.
			if( timeD < 800 ){
				if( mToast != null )
					mToast.cancel();
				
				finish();
			}
			if( mToast == null )
				mToast = new CustomToastShow();
				
			mToast.showToast(this, getString(RTool.string(this, "activity_main_quit")), Toast.LENGTH_SHORT);
		}else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mManager != null )
			mManager.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataCollect.getInstance(this).onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		DataCollect.getInstance(this).onPause(this);
	}
}
