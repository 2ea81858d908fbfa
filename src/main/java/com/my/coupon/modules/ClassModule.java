/*
 * Home-page module that shows categories in a horizontal RecyclerView. Each bind builds a new
 * LinearLayoutManager and GalleryAdapter, reading the category list from AllClassifyLoader rather
 * than from the module's own data. The adapter tints each title from a fixed colour table and
 * loads its icon through Glide. Tapping an icon opens SearchActivity with the category's name and
 * description.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.SearchActivity;
import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.bumptech.glide.Glide;
import com.lf.coupon.logic.classify.AllClassifyLoader;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.mobi.tool.RTool;

import java.util.List;

/**
 * 首页后面的分类
 * 
 */
public class ClassModule extends RVBaseModule<List<ClassifyBean>>{

	private RecyclerView mRecyclerView;
	private GalleryAdapter mAdapter;

	public ClassModule(List<ClassifyBean> t) {
		super(t);
	}

	@Override
	public int span() {
		return 1;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup viewgroup, int itemtype) {
		return RVBaseViewHolder.get(viewgroup.getContext(), RTool.layout(viewgroup.getContext(), "qq_layout_class"), viewgroup);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
		mRecyclerView = (RecyclerView) viewHolder.getView(RTool.id(context, "recyclerview_horizontal"));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The list comes from the AllClassifyLoader singleton at bind time, so the constructor
		// argument is not what the row shows.
		mAdapter = new GalleryAdapter(context, AllClassifyLoader.getInstance(context).get());
		mRecyclerView.setAdapter(mAdapter);
	}
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_BANNER;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
	}

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
	}
	
	public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{
		/**
		 * Colour values for the category titles; onBindViewHolder indexes them by position modulo
		 * 16.
		 */
		private int[] colors = {-1875096, -5603227, -2321855, -16729930, -50795, -14771509, -6391809, -9404699, -11234344, -2723763
				, -8286291, -5208514, -10250335, -1875096, -5603227, -2321855, -16729930};
		private LayoutInflater mInflater;
		private List<ClassifyBean> mDatas;
		private Context mContext;

		public GalleryAdapter(Context context, List<ClassifyBean> datas){
			mInflater = LayoutInflater.from(context);
			mDatas = datas;
			mContext = context;
		}

		public class ViewHolder extends RecyclerView.ViewHolder{
			public ViewHolder(View itemView){
				super(itemView);
			}
			ImageView mImg;
			TextView mTxt;
		}

		@Override
		public int getItemCount(){
			// Counts the list passed to the constructor, which is held by reference, not copied.
			return mDatas.size();
		}

		/**
		 * 创建ViewHolder
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
			// Inflated against the parent but not attached, so the layout parameters come from the
			// parent and the RecyclerView adds the view itself.
			View view = mInflater.inflate(RTool.layout(viewGroup.getContext(), "qq_item_class_1"), viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.mImg = (ImageView) view.findViewById(RTool.id(viewGroup.getContext(), "class_1_icon"));
			viewHolder.mTxt = (TextView) view.findViewById(RTool.id(viewGroup.getContext(), "class_1_title"));
			return viewHolder;
		}


		/**
		 * 设置值
		 */
		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, final int position){
			viewHolder.mTxt.setText(mDatas.get(position).getName());
			// Only the first sixteen colours are reached: position 17 gives 17 % 16 = 1 and reuses
			// colors[1].
			viewHolder.mTxt.setTextColor(colors[position % 16]);
			Glide.with(mContext).load(mDatas.get(position).getIcon()).into(viewHolder.mImg);
			// A new listener is set on every bind and captures that bind's position. A tap sends
			// title = category name and word = category description to SearchActivity.
			viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, SearchActivity.class);
					intent.putExtra("title", mDatas.get(position).getName());
					intent.putExtra("word", mDatas.get(position).getDes());
					mContext.startActivity(intent);
				}
			});
		}
	}
}
