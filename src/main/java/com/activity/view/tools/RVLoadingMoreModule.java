/*
 * Footer row with a ProgressBar shown while more items load. The bar is created in code from
 * mContext, which is set on holder creation and on reshow and cleared on release.
 */
package com.activity.view.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.lf.view.tools.UnitConvert;
import com.my.coupon.modules.RVItemType;

public class RVLoadingMoreModule extends RVBaseModule {
    private Context mContext;

    public RVLoadingMoreModule() {
        super(null);
    }

    @Override
    public int span() {
        return 2;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext must be set here before getLoadingView runs, since that method builds the views
        // with it.
        this.mContext = parent.getContext();
        return RVBaseViewHolder.get(mContext, getLoadingView(), parent);
    }

    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_LOADINGMORE;
    }


    public View getLoadingView() {
        int height = UnitConvert.DpToPx(mContext, 40);
        ProgressBar progressBar = new ProgressBar(mContext);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        progressBar.setLayoutParams(layoutParams);
        // Top and bottom padding are each a fifth of the row height; for example, if 40 converts
        // to 120 px, each is 24 px, leaving 72 px for the spinner.
        progressBar.setPadding(0, height / 5, 0, height / 5);
        return progressBar;

    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {
        this.mContext = context;
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {
        this.mContext = null;
    }
}
