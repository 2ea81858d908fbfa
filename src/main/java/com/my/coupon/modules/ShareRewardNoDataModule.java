/*
 * Shows the empty state of the share-reward list. It inflates a fixed layout, binds nothing and
 * holds no data. It returns the same view type as ShareFriendsNoDataModule, so both empty rows
 * report one type.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.ViewGroup;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.mobi.tool.RTool;

public class ShareRewardNoDataModule extends RVBaseModule {


    public ShareRewardNoDataModule() {
        super(null);
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {
    }

    @Override
    public int span() {
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "layout_sharereward_nodata"), parent);
    }

    /**
     * The layout has no views that depend on data, so nothing is set here.
     */
    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_SHARE_REWARD_NODATA;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
