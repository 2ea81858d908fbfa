/*
 * Builds a tab bar whose cells switch which of several fragments is visible in one shared
 * container. Subclasses register pages in initPage through addPage, which records each page and
 * adds its fragment hidden. onCreate then binds the page list to the tab GridView through
 * TabAdapter and shows the first fragment. A tap (onItemClick) or a call to clickPosition walks
 * mPages in one transaction, showing the chosen fragment, hiding the rest and notifying the
 * optional TabListener. The order of mPages sets the tab order.
 */
package com.activity.view.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.view.tools.MyImageButton;

import java.util.ArrayList;
import java.util.List;

public abstract class TabClickActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Optional; while null, tabs still switch but no callback is made.
	 */
	TabListener mTabListener;
	/**
	 * Created in onCreate just before initPage, so addPage may only be called from initPage or
	 * later; an index in this list equals a grid position.
	 */
	public ArrayList<Page> mPages;

	protected abstract void initPage();

	public class TabAdapter extends ArrayAdapter<Page> {

		public TabAdapter(Context context, List<Page> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// Each cell is inflated once from getTabItemView and its subviews are cached in a
				// ViewHolder tag, so recycled cells skip findViewById.
				convertView = getTabItemView();
				viewHolder = new ViewHolder();
				viewHolder.mTextView = (TextView) convertView
						.findViewById(App.id("tab_text"));
				viewHolder.mImageView = (MyImageButton) convertView
						.findViewById(App.id("tab_image"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Null or empty page text skips setText, leaving whatever label the cell already
			// shows.
			if (viewHolder.mTextView != null && getItem(position).mText != null
					&& getItem(position).mText.length() > 0) {
				viewHolder.mTextView.setText(getItem(position).mText);
			}
			viewHolder.mImageView.setImageDrawable(App
					.drawable(getItem(position).mImage));
			return convertView;
		}

		public class ViewHolder {
			public TextView mTextView;
			public MyImageButton mImageView;
		}
	}

	public class Page {
		public String mText;
		public String mImage;
		public Fragment mFragment;
	}

	protected void addPage(String text, String image, Fragment fragment) {
		Page page = new Page();
		page.mText = text;
		page.mImage = image;
		page.mFragment = fragment;
		mPages.add(page);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment goes into the container hidden; show and hide transactions decide later
		// which one is visible.
		ft.add(App.id("activity_main_content"), fragment);
		ft.hide(fragment);
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		mPages = new ArrayList<TabClickActivity.Page>();
		// initPage must fill mPages before the adapter is built and before the column count is
		// read from its size.
		initPage();
		GridView tab = getTab();
		tab.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		TabAdapter tabAdapter = new TabAdapter(this, mPages);

		tab.setAdapter(tabAdapter);
		tab.setOnItemClickListener(this);
		tab.setSelection(0);
		// One column per page puts every tab in a single row.
		tab.setNumColumns(mPages.size());
		// Checking item 0 in single choice mode marks the first tab, which matches the fragment
		// shown below.
		tab.setItemChecked(0, true);
		tab.setFadingEdgeLength(0);
		tab.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// With no pages there is no fragment to show.
		if (mPages.size() > 0) {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(mPages.get(0).mFragment).commit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Every page fragment is visited: only the one at position is shown and all others are
		// hidden, then one commit applies the whole switch.
		for (int i = 0; i < mPages.size(); i++) {
			if (i == position) {
				if (mTabListener != null) {
					mTabListener.clickTab(position);
				}
				ft.show(mPages.get(i).mFragment);
			} else {
				ft.hide(mPages.get(i).mFragment);
			}
		}
		ft.commit();
	}

	/**
	 * 返回主要view
	 */
	protected int getContentView() {
		return App.layout("base_layout_tab");
	}

	/**
	 * 底下 获取 切换栏
	 */
	protected GridView getTab() {
		return (GridView) this.findViewById(App.id("tab_grid_clicktab"));
	}

	/**
	 * 获得一条 切换条的 view
	 */
	protected View getTabItemView() {
		return View.inflate(this, App.layout("base_item_tab_1"), null);
	}

	/**
	 * 设置 事听 监听
	 */
	public void setOnTabClickListener(TabListener listener) {
		mTabListener = listener;
	}

	public interface TabListener {
		public void clickTab(int position);
	}

	/**
	 * Switches fragments the same way as onItemClick, and also moves the grid's selection and
	 * checked item so tabs can be changed from code; the TabListener still fires.
	 */
	public void clickPosition(int position) {
		getTab().setSelection(position);
		getTab().setItemChecked(position, true);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < mPages.size(); i++) {
			if (i == position) {
				if (mTabListener != null) {
					mTabListener.clickTab(position);
				}
				ft.show(mPages.get(i).mFragment);
			} else {
				ft.hide(mPages.get(i).mFragment);
			}
		}
		ft.commit();
	}
}
