/*
 * Lists categories, each row a clickable title with name and icon plus up to two goods previews.
 * initParam builds one LoadParam per category id from the current items. getView looks up that
 * param, reads the goods GoodsListLoader currently holds for it and binds the first two into
 * CouponHolder slots. A title click opens SearchActivity for the category, and a preview click
 * opens AliWebActivity with the goods serialized as JSON.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.AliWebActivity;
import com.activity.SearchActivity;
import com.alibaba.fastjson.JSON;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.RTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends ArrayAdapter<ClassifyBean> implements View.OnClickListener {

    /**
     * Keyed by category id and filled only by initParam; a category with no entry here shows no
     * previews.
     */
    private HashMap<String, LoadParam> mLoadParams = new HashMap<String, LoadParam>();

    public RecommendAdapter(Context context, List<ClassifyBean> objects) {
        super(context, 0, objects);
    }

    class ViewHolder {
        public View mTitleLayout;//标题.
        public TextView mTextView;
        public MyImageView mImageView;//推荐
        public CouponHolder couponHolder1;
        public CouponHolder couponHolder2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), App.layout("qq_item_recommend"), null);
            viewHolder = new ViewHolder();
            //标题.
            viewHolder.mTitleLayout = convertView.findViewById(App.id("recommend_layout_title"));
            //点击.
            viewHolder.mTitleLayout.setOnClickListener(this);
            viewHolder.mTextView = (TextView) convertView.findViewById(App.id("recommend_title"));
            viewHolder.mImageView = (MyImageView) convertView.findViewById(App.id("recommend_icon"));
            viewHolder.couponHolder1 = new CouponHolder();
            //优惠卷位置.
            View couponView = convertView.findViewById(RTool.id(getContext(), "recommend_layout_coupon1"));
            viewHolder.couponHolder1.initView(couponView);
            viewHolder.couponHolder2 = new CouponHolder();
            couponView = convertView.findViewById(RTool.id(getContext(), "recommend_layout_coupon2"));
            viewHolder.couponHolder2.initView(couponView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassifyBean bean = getItem(position);
        viewHolder.mTextView.setText(bean.getName());
        viewHolder.mImageView.setImagePath(bean.getIcon());
        // Set on every bind so a recycled title opens the category it now shows.
        viewHolder.mTitleLayout.setTag(bean);
        // Null when initParam has not run for this category, in which case both slots stay hidden.
        LoadParam loadParam = mLoadParams.get(bean.getId());
        //未加载到的商品位不显示, 复用的行不留上一分类的商品.
        viewHolder.couponHolder1.mCouponView.setVisibility(View.INVISIBLE);
        viewHolder.couponHolder2.mCouponView.setVisibility(View.INVISIBLE);
        if (loadParam != null) {
            // Reads whatever list the loader holds for this param. The first goods fills slot one
            // and the second fills slot two, so with a single goods the second slot stays
            // invisible.
            ArrayList<GoodsBean> goodsBeans = GoodsListLoader.getInstance(getContext()).get(loadParam);
            if (goodsBeans.size() > 0) {
                viewHolder.couponHolder1.setCoupon(bean, goodsBeans.get(0));
            }
            if (goodsBeans.size() > 1) {
                viewHolder.couponHolder2.setCoupon(bean, goodsBeans.get(1));
            }
        }
        return convertView;
    }

    public void initParam() {
        // Walks the items present now, so it must run after they are added. A duplicate id keeps
        // the param of its last item, and ids of removed items stay in the map.
        for (int i = 0; i < getCount(); i++) {
            String id = getItem(i).getId();
            LoadParam loadParam = new LoadParam();
            loadParam.addParams("classify_id", id);
            mLoadParams.put(id, loadParam);
        }
    }

    /**
     * Binds one preview slot and remembers the goods it shows, so its own click handler can pass
     * them on.
     */
    public class CouponHolder implements View.OnClickListener {
        public ClassifyBean mClassifyBean;
        public GoodsBean mGoodsBean;
        public MyImageView mImagePic;//图片
        public MyImageView mImagePlatform;//平台ICON
        public TextView mTextName;//商品名称
        public TextView mTextCouponMoney;//优惠劵
        public TextView mTextAfter;//折后价..
        public TextView mTextOldPrice;//原价
        public ImageView mImageHot;//热.
        public View mCouponView;

        /**
         * Must run before setCoupon, which uses mCouponView and the looked-up views; it also makes
         * the slot its own click target.
         */
        public void initView(View couponView) {
            mCouponView = couponView;
            couponView.setOnClickListener(this);
            //图片
            mImagePic = (MyImageView) couponView.findViewById(RTool.id(getContext(), "coupon_image_pic"));
            //商品名.
            mTextName = (TextView) couponView.findViewById(RTool.id(getContext(), "coupon_text_name"));
            //优惠劵.
            mTextCouponMoney = (TextView) couponView.findViewById(RTool.id(getContext(), "coupon_text_coupon_money"));
            //折后价..
            mTextAfter = (TextView) couponView.findViewById(RTool.id(getContext(), "coupon_text_after"));
            //原价.
            mTextOldPrice = (TextView) couponView.findViewById(RTool.id(getContext(), "coupon_text_old_price"));
            //加线.
            mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //平台ICON
            mImagePlatform = (MyImageView) couponView.findViewById(RTool.id(getContext(), "coupon_image_platform_icon"));
            mImageHot = (ImageView) couponView.findViewById(RTool.id(getContext(), "coupon_image_hot"));
        }


        /**
         * Makes the slot visible again after getView hid it, and stores both beans for onClick.
         */
        public void setCoupon(ClassifyBean classifyBean, GoodsBean goodsBean) {
            mGoodsBean = goodsBean;
            mClassifyBean = classifyBean;
            mCouponView.setVisibility(View.VISIBLE);
            //图片.
            mImagePic.setImagePath(goodsBean.getGoods_image());
            mTextName.setText(goodsBean.getGoods_name());
            mTextCouponMoney.setText(App.string("coupon_coupon_money").replace("#", goodsBean.getCut_money() + ""));
            mTextAfter.setText(goodsBean.getCoupons_money() + "");
            mTextOldPrice.setText(goodsBean.getGoods_price() + "");
            //淘宝天猫的ICON.
            if (App.string("coupon_platform_taobao").equals(goodsBean.getShop_type())) {
                mImagePlatform.setImageDrawable(App.drawable("qq_image_platform_taobao"));
            } else {
                mImagePlatform.setImageDrawable(App.drawable("qq_image_platform_tianmao"));
            }
            //热卖.
            if ((goodsBean.getCoupons_num() - goodsBean.getCoupons_residual()) < 2000) {
                mImageHot.setVisibility(View.INVISIBLE);
            } else {
                mImageHot.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getContext(), AliWebActivity.class);
            Bundle bundle = new Bundle();
            // The goods bean travels as a fastjson string under the goods key, with an empty
            // title.
            bundle.putString("goods", JSON.toJSONString(mGoodsBean));
            bundle.putString("title", "");
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only title layouts register this listener, and the id check keeps other views out.
        if (v.getId() == App.id("recommend_layout_title")) {
            if (v.getTag() != null) {
                ClassifyBean classifyBean = (ClassifyBean) v.getTag();
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchActivity.class);
                // The search screen receives the category id and name as the classify_id and title
                // extras.
                intent.putExtra("classify_id", classifyBean.getId());
                intent.putExtra("title", classifyBean.getName());
                getContext().startActivity(intent);
            }
        }
    }
}
