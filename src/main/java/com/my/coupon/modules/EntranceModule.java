/*
 * Shows one entry as an image row that opens the entry through EntryManager when tapped. On bind,
 * it takes the image height from a "_<width>x<height>" suffix in the file name, loads the image
 * with Glide and attaches the single click listener the module owns.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lf.app.App;
import com.lf.entry.Entry;
import com.lf.entry.EntryManager;
import com.lf.view.tools.ScreenParameter;
import com.mobi.tool.RTool;

public class EntranceModule extends RVBaseModule<Entry> {

    /**
     * Created once per module and reused on every bind. It opens this module's own entry with the
     * application-wide context.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EntryManager.getInstance(App.mContext).goTo(App.mContext, mData);
        }
    };

    public EntranceModule(Entry t) {
        super(t);
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {

    }

    @Override
    public int span() {
        return 1;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "layout_home_entrance"), parent);
    }

    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
        // The image file name carries its size as "<name>_<width>x<height>"
        String imagePath = mData.getImage();
        // Drops the folder and everything from the first dot onward, so ".../top_750x300.jpg"
        // leaves "top_750x300".
        String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        imageName = imageName.split("\\.")[0];
        ImageView imageView = (ImageView) viewHolder.getView(RTool.id(context, "layout_home_entrance_image"));
        if (imageName.matches(".*_\\d+x\\d+")) {
            String[] w_h = imageName.substring(imageName.lastIndexOf("_") + 1).split("x");
            ViewGroup.LayoutParams para = imageView.getLayoutParams();
            int[] screen_wh = ScreenParameter.getDisplayWidthAndHeight(context);
            // Scales the named size to the screen width. A 750x300 image on a 1080 pixel screen
            // gives 1080 / 750 * 300 = 432 pixels high. Only the height changes, and a name
            // without a size suffix leaves the layout height as it is.
            para.height = (int) ((double) (screen_wh[0]) / (Integer.parseInt(w_h[0])) * (Integer.parseInt(w_h[1])));
            imageView.setLayoutParams(para);
        }

        // Any address that contains "gif" anywhere takes this branch, not only one that ends in
        // it. Glide's SOURCE strategy keeps the original downloaded data on disk.
        if (mData.getImage().contains("gif")) {
            Glide.with(context)
                    .load(mData.getImage()) //图片地址
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) viewHolder.getView(RTool.id(context, "layout_home_entrance_image")));
        } else {
            Glide.with(context)
                    .load(mData.getImage()) //图片地址
                    .into(imageView);
        }
        viewHolder.mConvertView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_ENTRANCE;
    }

    public int getPosition() {
        return 1;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
