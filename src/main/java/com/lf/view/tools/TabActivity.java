/*
 * Builds a row of equal-width text tabs above a ViewPager from a list of title and fragment pages.
 * Tapping a tab moves the pager, and the pager's page-change callback marks the matching tab as
 * selected, so the tabs follow the pager whether the user taps or swipes. The subclass must set
 * its content view before calling setupViewPager, because this method looks both views up in the
 * current layout.
 */
package com.lf.view.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.RTool;

import java.util.List;

/**
 * 一排标签加一个 ViewPager 的页面。子类 setContentView 的布局里要有
 * id 为 tab_activity_tabs 的 LinearLayout（标签行）和 tab_activity_pager 的 ViewPager，
 * 再调 setupViewPager。
 */
public abstract class TabActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private LinearLayout mTabs;

    protected void setupViewPager(final List<Page> pages) {
        mViewPager = (ViewPager) findViewById(RTool.id(this, "tab_activity_pager"));
        mTabs = (LinearLayout) findViewById(RTool.id(this, "tab_activity_tabs"));
        // The row is cleared first, so calling this again rebuilds the tabs instead of adding
        // more.
        mTabs.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(pages.get(i).mTitle);
            tab.setTextColor(getResources().getColorStateList(RTool.color(this, "view_tab_text")));
            // Width 0 with weight 1 splits the row equally among the tabs.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab);
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the fragment instance stored in the page rather than creating one.
                return pages.get(position).mFragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the page shown at start, so the current tab is marked
        // here by hand.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // The selected state drives the color state list set on each tab's text.
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }

    public static class Page {
        public String mTitle;
        public Fragment mFragment;

        public Page(String title, Fragment fragment) {
            mTitle = title;
            mFragment = fragment;
        }
    }
}
