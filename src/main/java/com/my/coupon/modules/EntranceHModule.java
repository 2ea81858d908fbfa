/*
 * Shows a list of entries as a horizontal strip of images inside one list row, and tapping an
 * image opens that entry through EntryManager. The outer onCreateViewHolder sizes the strip from
 * the first entry's image name and stores the size of each image in mImageW and mImageH.
 * onBindViewHolder then builds a GalleryAdapter, whose item holders read those two fields when
 * they are created. The outer create step must run before the adapter makes any item views, and
 * the usual create-then-bind order of a recycler list gives that order.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.bumptech.glide.Glide;
import com.lf.app.App;
import com.lf.entry.Entry;
import com.lf.entry.EntryManager;
import com.lf.view.tools.ScreenParameter;
import com.mobi.tool.RTool;

import java.util.List;

public class EntranceHModule extends RVBaseModule<List<Entry>> {

    /**
     * Both are set again on every bind, so they refer to the holder that was bound last.
     */
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * Image height and width in pixels, shared with GalleryAdapter. They stay 0 when the first
     * image name carries no size, and the items then keep the size from their own layout.
     */
    private int mImageH;
    private int mImageW;


    public EntranceHModule(List<Entry> t) {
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
        // Inflates the strip layout. The list inside is fetched as a plain View because only its
        // layout params change here.
        RVBaseViewHolder holder = RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "qq_layout_h_entrance"), parent);
        View recyclerView = holder.getView(RTool.id(parent.getContext(), "recyclerview_horizontal"));


        // The image file name carries its size as "<name>_<width>x<height>"
        String imagePath = mData.get(0).getImage();
        // Keeps the name after the last slash, then only the part before the first dot. A name
        // with more than one dot therefore loses everything after its first dot and will not match
        // the size pattern.
        String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        imageName = imageName.split("\\.")[0];
        // Only the first entry is read, so mData must hold at least one entry, and every image is
        // sized like that one. For "icon_300x150.png" on a 1080 pixel wide screen, w_h is 300 and
        // 150, mImageW is 360, mImageH is 150 / 300 * 360 = 180, and the strip is made 280 pixels
        // high.
        if (imageName.matches(".*_\\d+x\\d+")) {
            String[] w_h = imageName.substring(imageName.lastIndexOf("_") + 1).split("x");
            ViewGroup.LayoutParams para = recyclerView.getLayoutParams();
            int[] screen_wh = ScreenParameter.getDisplayWidthAndHeight(parent.getContext());
            mImageW = screen_wh[0] / 3;
            // The ratio is computed in double before the multiply, so integer division does not
            // drop it to zero. The product is then truncated to int.
            mImageH = (int) ((double) Integer.parseInt(w_h[1]) / Integer.parseInt(w_h[0]) * (screen_wh[0] / 3));
            para.height = mImageH + 100;
            recyclerView.setLayoutParams(para);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final Context context, final RVBaseViewHolder viewHolder, final int position) {
        mRecyclerView = (RecyclerView) viewHolder.getView(RTool.id(context, "recyclerview_horizontal"));
        // A new horizontal manager and a new adapter are made on every bind. They replace whatever
        // a recycled holder held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //横向

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(context, mData);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_H_ENTRANCE;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }

    /**
     * The adapter is a non-static inner class so that item creation can read the outer mImageW and
     * mImageH. It is handed the module's own entry list.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private List<Entry> mDatas;
        private Context mContext;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public GalleryAdapter(Context context, List<Entry> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(RTool.layout(viewGroup.getContext(),"qq_item_h_entrance"),
                    viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.mImg = (ImageView) view
                    .findViewById(RTool.id(viewGroup.getContext(),"class_1_icon"));
            // A height of zero means no size was found, so the item keeps the width and height set
            // in its layout.
            if (mImageH > 0) {
                ViewGroup.LayoutParams para = viewHolder.mImg.getLayoutParams();
                para.height = mImageH;
                para.width = mImageW ;
                viewHolder.mImg.setLayoutParams(para);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Glide loads each image asynchronously from the entry's image address into the item
            // view.
            Glide.with(mContext)
                    .load(mDatas.get(position).getImage()) //图片地址
                    .into(viewHolder.mImg);


            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up at click time from the position bound here. It is
                    // opened with the application-wide context from App, not the item's context.
                    Entry entry = mDatas.get(position);
                    EntryManager.getInstance(App.mContext).goTo(App.mContext, entry);
                }
            });
        }
    }

}
