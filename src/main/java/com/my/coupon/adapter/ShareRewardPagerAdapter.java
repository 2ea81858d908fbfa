/*
 * Feeds a fixed list of list fragments to a ViewPager, one page per element in list order. The
 * page count and the page at each position come straight from the list passed in, so the list must
 * not change without notifying the adapter.
 */
package com.my.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.activity.view.tools.ScrollableLoadMorePagerFragment;

import java.util.ArrayList;

/**
 * 分享有赏的分页: 每页一个列表 Fragment, 标题由 TabLayout 显示
 */
public class ShareRewardPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ScrollableLoadMorePagerFragment> mFragments;

    public ShareRewardPagerAdapter(ArrayList<ScrollableLoadMorePagerFragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
