/*
 * Shows a title row with span 2 that holds a heading and a description, both supplied by the
 * caller through setContent. It reports the home title view type.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.mobi.tool.RTool;

public class RecommendTitleModule extends RVBaseModule {

    public String title;
    public String content;

    public RecommendTitleModule() {
        super(null);
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {

    }

    @Override
    public int span() {
        return 2;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "layout_class_recommend_title"), parent);
    }

    /**
     * Must be called before the row is bound. Otherwise both text views receive null, which a
     * TextView shows as empty text.
     */
    public void setContent(String title, String des){
        this.title = title;
        this.content = des;
    }

    /**
     * Writes the stored title to tv_title and the description to tv_des on each bind, so a later
     * setContent only appears after the next bind.
     */
    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
        ((TextView)viewHolder.getView(RTool.id(context,"tv_title"))).setText(title);
        ((TextView)viewHolder.getView(RTool.id(context,"tv_des"))).setText(content);
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_HOME_TITLE;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
