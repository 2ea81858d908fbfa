/*
 * Base activity for a screen whose bottom GridView acts as a tab bar, with one hidden or shown
 * Fragment per tab. Subclasses implement initPage and call addPage for each tab. addPage adds the
 * fragment hidden into the content container (a recreated activity keeps the page restored in its
 * place) and appends a Page that TabAdapter renders as one grid cell. Tab clicks and clickPosition show the chosen fragment, hide the rest, and notify an
 * optional TabListener. Pressing back twice within 800 ms closes the activity.
 */
package com.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.tools.BaseActivity;
import com.lf.view.tools.CustomToastShow;
import com.lf.app.App;
import com.lf.view.tools.MyImageButton;
import com.mobi.tool.RTool;

import java.util.ArrayList;
import java.util.List;

public abstract class TabClickActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Callback fired with the tab index whenever a tab is shown by a click or by clickPosition.
	 */
	public static interface TabListener{
		public void clickTab(int position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		
		mPages = new ArrayList<Page>();
		initPage();

		GridView tab = getTab();
		tab.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		TabAdapter tabAdapter = new TabAdapter(this, mPages);
		
		tab.setAdapter(tabAdapter);
		tab.setOnItemClickListener(this);
		tab.setSelection(0);
		tab.setNumColumns(mPages.size());
		tab.setItemChecked(0, true);
		/*1.去除拉伸效果；2.去除GridView点击时背景色。*/
		tab.setFadingEdgeLength(0);
		tab.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		if(mPages.size() > 0 && savedInstanceState == null){
			FragmentManager fm=getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(mPages.get(0).mFragment).commit();
		}
	}
	
	protected abstract void initPage();
	
	/**
	 * Meant to be called from initPage; the fragment is added to the container and hidden in the
	 * same transaction, and tab order follows call order.
	 */
	protected void addPage(String text, String image, Fragment fragment){
		FragmentManager fm=getSupportFragmentManager();
		String tag = "page" + mPages.size();
		Fragment restored = fm.findFragmentByTag(tag);
		if (restored != null) {
			fragment = restored;
		}
		Page page = new Page();
		page.mText = text;
		page.mImage = image;
		page.mFragment = fragment;
		mPages.add(page);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(App.id("activity_main_content"), fragment, tag);
			ft.hide(fragment).commit();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for(int i=0;i<mPages.size();i++){
			if(i==position){
				if (mTabListener!=null) {
					mTabListener.clickTab(position);
				}
				ft.show(mPages.get(i).mFragment);
			}else{
				ft.hide(mPages.get(i).mFragment);
			}
		}
		ft.commit();
	}
	
	public class Page{
		public String mText;
		public String mImage;
		public Fragment mFragment;
	}
	
	public class TabAdapter extends ArrayAdapter<Page> {

		public class ViewHolder{
			public TextView mTextView;
			public MyImageButton mImageView;
		}
		
		public TabAdapter(Context context, List<Page> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getTabItemView();

				viewHolder = new ViewHolder();
				viewHolder.mTextView = (TextView) convertView.findViewById(App.id("tab_text"));
				viewHolder.mImageView = (MyImageButton) convertView.findViewById(App.id("tab_image"));
				
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			
			if(viewHolder.mTextView != null && getItem(position).mText != null && getItem(position).mText.length() > 0)
				viewHolder.mTextView.setText(getItem(position).mText);
			
			viewHolder.mImageView.setImageDrawable(App.drawable(getItem(position).mImage));
			return convertView;
		}
	}

	protected int getContentView(){
		return  App.layout("base_layout_tab");
	}
	
	protected GridView getTab() {
		return (GridView)findViewById(App.id("tab_grid_clicktab"));
	}
	
	protected View getTabItemView(){
		return View.inflate(this, App.layout("base_item_tab_1"), null);
	}
	
	/*********************************OnTabClickListener********************************/
	TabListener mTabListener;
	public void setOnTabClickListener(TabListener tabListener){
		mTabListener = tabListener;
	}

	public ArrayList<Page> mPages;
	
	//选择第几页
	public void clickPosition(int position){
		getTab().setSelection(position); 
	    getTab().setItemChecked(position,true);  
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for(int i=0;i<mPages.size();i++){
			if(i==position){
				if (mTabListener!=null) {
					mTabListener.clickTab(position);
				}
				ft.show(mPages.get(i).mFragment);
			}else{
				ft.hide(mPages.get(i).mFragment);
			}
		}
		ft.commit();
	}

	/**
	 * Static, so the time of the last back press is shared by every instance of this activity.
	 */
	private static long mLastClickTime = 0L;
	private CustomToastShow mToast = new CustomToastShow();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			long time = System.currentTimeMillis();
			long timeD = Math.abs(time - mLastClickTime);
			mLastClickTime = time;
			if(timeD < 800){
				if(mToast!= null ){
					mToast.cancel();
				}
				finish();
			}

            if(mToast == null){
				mToast = new CustomToastShow();
			}
			mToast.showToast(this, getString(RTool.string(this, "activity_main_quit")), Toast.LENGTH_SHORT);

			bRet = true;
		}
		else
			bRet = super.onKeyDown(keyCode, event);
		return bRet;
	}
	
}
