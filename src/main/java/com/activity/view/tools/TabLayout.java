/*
 * Lays out a horizontal strip of equal-width text tabs, with an indicator view under the selected
 * one. addTab inflates one item per name, keeps its views in a TabViewBean and tags the item with
 * that bean. The shared click listener finds the tab's index by looking the tag up in mTabLists. A
 * click recolors all tabs through refreshView and then reports the index to OnTabClickListener.
 * refreshView can also be called directly to select a tab without a callback.
 */
package com.activity.view.tools;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobi.tool.RTool;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {

    /**
     * Does nothing until a listener is set, so until then clicks leave the highlight unchanged.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTabClickListener != null) {
                // The tag is the bean stored by addTab, so the position equals the order in which
                // tabs were added.
                int position = mTabLists.indexOf(v.getTag());
                refreshView(position);
                mOnTabClickListener.onTabItemClick(position);
            }
        }
    };
    private ArrayList<TabViewBean> mTabLists;
    public OnTabClickListener mOnTabClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTabLists = new ArrayList<>();
    }

    public void addTab(String name) {
        TabViewBean tab = new TabViewBean();
        RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(RTool.layout(getContext(), "fragment_home_main_item_tab"), null);
        // Zero width with weight 1 splits the strip's width evenly among all tabs.
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tab.layout = tabLayout;
        TextView nameText = (TextView) tabLayout.findViewById(RTool.id(getContext(), "tab_text"));
        tab.text = nameText;
        View tabLine = tabLayout.findViewById(RTool.id(getContext(), "tab_line"));
        tab.line = tabLine;
        mTabLists.add(tab);
        nameText.setText(name);
        tabLayout.setTag(tab);
        tabLayout.setOnClickListener(mOnClickListener);
        this.addView(tabLayout, lp);
    }

    /**
     * A position outside 0 to size-1, such as -1, matches no tab, so every tab is drawn
     * unselected.
     */
    public void refreshView(int position) {
        for (int i = 0; i < mTabLists.size(); i++) {
            TabViewBean viewBean = mTabLists.get(i);
            if (i == position) {
                viewBean.text.setTextColor(getResources().getColor(RTool.color(getContext(), "main")));
                viewBean.line.setVisibility(VISIBLE);
            } else {
                viewBean.text.setTextColor(getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
                viewBean.line.setVisibility(GONE);
            }
        }

    }

    class TabViewBean {
        RelativeLayout layout;
        TextView text;
        View line;

        int position;
    }

    public interface OnTabClickListener {
        void onTabItemClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }


}
