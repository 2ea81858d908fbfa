/*
 * Shows Entry objects as fixed-size grid cells with a label and an image. getView inflates
 * fragment_home_header_griditem only when no recycled view is given and caches its image and text
 * views in a ViewHolder tag. On every call it sets the entry's text and starts a Glide load of the
 * entry's image.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lf.entry.Entry;
import com.lf.view.tools.UnitConvert;
import com.mobi.tool.RTool;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class HomeHeaderGridAdapter extends ArrayAdapter<Entry> {

    public HomeHeaderGridAdapter(Context context, List<Entry> entries) {
        // Resource id 0 is never used, since getView is overridden and inflates its own layout.
        super(context, 0, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(RTool.layout(getContext(),"fragment_home_header_griditem"), null);

            viewHolder.image = (ImageView) convertView.findViewById(RTool.id(getContext(),"fragment_home_header_griditem_image"));
            viewHolder.name = (TextView) convertView.findViewById(RTool.id(getContext(),"fragment_home_header_griditem_text"));
            // Inflating with a null parent leaves the root without layout params, so the fallback
            // gives the cell a fixed 65 by 89 dp size.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (lp == null) {
                lp = new AbsListView.LayoutParams(UnitConvert.DpToPx(getContext(), 65), UnitConvert.DpToPx(getContext(), 89));
                convertView.setLayoutParams(lp);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Entry entry = getItem(position);
        viewHolder.name.setText(entry.getText());
        Log.d("HomeHeaderGridAdapter","entry.getText()-->"+entry.getText());
        // Glide cancels any earlier request on the same ImageView, so a recycled cell does not end
        // up with the previous entry's image.
        Glide.with(getContext()).load(entry.getImage()).into(viewHolder.image);
        Log.d("HomeHeaderGridAdapter","entry.getImage()-->"+entry.getImage());

        return convertView;
    }

    class ViewHolder {
        private ImageView image;
        private TextView name;
    }
}
