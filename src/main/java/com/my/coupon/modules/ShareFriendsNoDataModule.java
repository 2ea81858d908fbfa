/*
 * Shows the empty state of the friends share list. Tapping its no-order area opens a help web
 * page. The module holds no data and shares its view type with ShareRewardNoDataModule.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.lf.app.App;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;

public class ShareFriendsNoDataModule extends RVBaseModule {


    public ShareFriendsNoDataModule() {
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
        return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "layout_friends_nodata"), parent);
    }

    @Override
    public void onBindViewHolder(final Context context, RVBaseViewHolder viewHolder, int position) {
        // The click starts WebActivity_old with a "title" extra and a "showUri" extra, both read
        // from string resources through App. It uses the context passed to this bind.
        viewHolder.getView(App.id("layout_noorder")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent targetIntent = new Intent(context, WebActivity_old.class);
                targetIntent.putExtra("title", App.string("fragment_underline_add_des"));
                targetIntent.putExtra("showUri", App.string("share_friends_how"));
                context.startActivity(targetIntent);
            }
        });
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_SHARE_REWARD_NODATA;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
