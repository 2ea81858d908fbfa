/*
 * Builds one EntryItemView per entry and asks it to bind that entry, using the image and text view
 * ids this class supplies. The default item is a single full-size ImageView whose id is
 * getImageId(), so the bind step finds it. Subclasses that replace getView() must give their views
 * the ids that their getImageId() and getTextId() return.
 */
package com.lf.entry.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lf.entry.Entry;
import com.mobi.tool.RTool;

import java.util.List;

/**
 * 入口列表的 Adapter: 每一项是一个 EntryItemView, 绑定入口的图片和文字, 点击打开入口.
 * 子类可以换掉 getView() 给出的视图, 以及图片/文字控件的 id.
 */
public class EntryAdapter extends ArrayAdapter<Entry> {

    public EntryAdapter(Context context, List<Entry> objects) {
        // Resource id 0 is passed because getView is overridden and never inflates from a layout.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast and reused as-is, so convertView must be an EntryItemView.
        EntryItemView itemView = convertView == null ? getView() : (EntryItemView) convertView;
        itemView.setEntry(getItem(position), getImageId(), getTextId());
        return itemView;
    }

    /**
     * 默认视图: 只有一张铺满的图片
     */
    protected EntryItemView getView() {
        EntryItemView entryItemView = new EntryItemView(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setId(getImageId());
        entryItemView.addView(imageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return entryItemView;
    }

    protected int getImageId() {
        return RTool.id(getContext(), "entry_adapter_image");
    }

    /**
     * 默认视图没有文字
     */
    protected int getTextId() {
        return View.NO_ID;
    }
}
