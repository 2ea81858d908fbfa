/*
 * Turns mixed list entries into item views. getView asks each TaokeGoodsAndCouponBean whether it
 * is a coupon, then binds either its GoodsBean or its TaoKeBean into the same inflated layout,
 * qq_item_coupon, showing the matching sub-layout and hiding the other. A ViewHolder kept as the
 * view's tag caches the child views, so a recycled view skips the lookups. The three footer
 * methods inflate separate bottom views for the loading, loaded and load-failed states, and the
 * loaded footer's notice area opens chat for a logged-in account.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.chat.ChatMsgManager;
import com.lf.controler.tools.BitmapUtils;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.coupon.logic.goods.all.TaokeGoodsAndCouponBean;
import com.lf.view.tools.FenYeAdapter;
import com.lf.view.tools.ScreenParameter;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.RTool;

import java.util.ArrayList;

public class CouponAdapter extends FenYeAdapter<TaokeGoodsAndCouponBean> {
    public CouponAdapter(Context context, ArrayList<TaokeGoodsAndCouponBean> objects) {
        super(context, objects);
    }

    /**
     * Both getView branches look up all twelve fields from the same layout. A holder made in
     * either branch is therefore complete, and a view created for one kind of entry can be rebound
     * as the other.
     */
    public class ViewHolder {
        public MyImageView mImagePic;                    //图片
        public MyImageView mImagePlatform;            //平台ICON
        public TextView mTextName;                        //商品名称
        public TextView mTextCouponMoney;                //优惠劵
        public TextView mTextAfter;                    //折后价.
        public TextView mTextOldPrice;                //原价;
        public TextView mTextShopName;                   //店铺名
        public TextView mTextCouponRebate;                //收货返利
        public TextView mRebate;//返利
        TextView name;//商品名称
        TextView afterconpou;//优惠价
        MyImageView image;//图片
    }

    @Override
    public View getView(final int position, View convertView) {
        // The item itself picks the branch through isCoupon(), so a convertView may come from an
        // entry of the other kind; the visibility toggles after the holder lookup handle that.
        TaokeGoodsAndCouponBean taokeAndCouponbean = getItem(position);
        //两种不同类型的UI,根据抽象接口判断.不一样就换
        if (taokeAndCouponbean.isCoupon()) {
            //这是卷的类型
            final GoodsBean bean = taokeAndCouponbean.getGoodsBean();
            //ViewHolder作用更换类型.
            ViewHolder holder;
            // Lookups and image options are set up once per new view; the else branch reuses the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), RTool.layout(getContext(), "qq_item_coupon"), null);
                convertView.setTag(holder);
                //图片
                holder.mImagePic = (MyImageView) convertView
                        .findViewById(RTool.id(getContext(), "coupon_image_pic"));
                // Image requests use RGB_565, two bytes per pixel, and ask for a square one third
                // of the screen width; on a 1080 px wide screen that is 360 x 360.
                BitmapUtils.BitmapOptions options = new BitmapUtils.BitmapOptions();
                options.config = Bitmap.Config.RGB_565;
                int width = ScreenParameter.getDisplayWidthAndHeight(getContext())[0] / 3;
                options.requireWidth = width;
                options.requireHeight = width;
                holder.mImagePic.setBitmapOptions(options);
                holder.mImagePic.setImageDefault(App.drawable("qq_image_default_unload"));
                //商品名.
                holder.mTextName = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_name"));
                holder.mTextCouponMoney = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_coupon_money"));
                holder.mTextShopName = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_coupon_dian"));
                //折后价.
                holder.mTextAfter = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_after"));
                //原价;
                holder.mTextOldPrice = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_old_price"));
                // setFlags replaces the paint's whole flag set with strike-through alone, so the
                // original price is drawn crossed out.
                holder.mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //平台ICON
                holder.mImagePlatform = (MyImageView) convertView.findViewById(RTool.id(getContext(), "coupon_image_platform_icon"));
                //收货返利
                holder.mTextCouponRebate = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_coupon_fan"));
                holder.mRebate = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_rebate_money"));
                holder.image = (MyImageView) convertView.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_image"));
                holder.name = (TextView) convertView.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_name"));
                holder.afterconpou = (TextView) convertView.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_afterconpon"));
                // Weight 1 gives each item an equal share of the width when it sits in a TableRow;
                // this branch sets no side margins.
                convertView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, not only at creation, because a recycled view may last have shown
            // the taoke sub-layout.
            convertView.findViewById(RTool.id(getContext(), "layout_coupon")).setVisibility(View.VISIBLE);
            convertView.findViewById(RTool.id(getContext(), "layout_taoke")).setVisibility(View.GONE);
            holder.mImagePic.setImagePath(bean.getGoods_image());
            holder.mTextName.setText(bean.getGoods_name());
            // Every '#' in the coupon_coupon_money string is replaced by the cut amount, so the
            // wording stays in the resource and only the number comes from the bean.
            holder.mTextCouponMoney.setText(App.string("coupon_coupon_money").replace("#", "" + bean.getCut_money()));
            //折后价格.
            holder.mTextAfter.setText(bean.getCoupons_money() + "");
            //原价.
            holder.mTextOldPrice.setText(bean.getGoods_price() + "");
            //设置店铺名
            holder.mTextShopName.setText(bean.getShop_name());
            holder.mTextCouponRebate.setText("收货返" + bean.getRebate_money() + "元");
            // Only an exact match with the coupon_platform_tianmao string shows the tianmao icon;
            // any other shop type, null included, falls to the taobao icon.
            if (App.string("coupon_platform_tianmao").equals(bean.getShop_type())) {
                holder.mImagePlatform.setImageDrawable(App.drawable("qq_image_platform_tianmao"));
            } else {
                holder.mImagePlatform.setImageDrawable(App.drawable("qq_image_platform_taobao"));
            }
        } else {
            final TaoKeBean taokeBean = taokeAndCouponbean.getTaokeBean();
            //ViewHolder作用更换类型.
            ViewHolder holder;
            // Unlike the coupon branch, this one uses LayoutInflater and sets the tag only after
            // the holder is filled; either order works, since the tag holds the same holder
            // object.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(RTool.layout(getContext(), "qq_item_coupon"), null);
                //图片
                holder.mImagePic = (MyImageView) convertView.findViewById(RTool.id(getContext(), "coupon_image_pic"));
                //设置看图片的参数.
                BitmapUtils.BitmapOptions options = new BitmapUtils.BitmapOptions();
                options.config = Bitmap.Config.RGB_565;
                int width = ScreenParameter.getDisplayWidthAndHeight(getContext())[0] / 3;
                //设置高宽.
                options.requireWidth = width;
                options.requireHeight = width;
                holder.mImagePic.setBitmapOptions(options);
                holder.mImagePic.setImageDefault(App.drawable("qq_image_default_unload"));
                //商品名.
                holder.mTextName = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_name"));
                holder.mTextCouponMoney = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_coupon_money"));
                //折后价.
                holder.mTextAfter = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_after"));
                //原价;
                holder.mTextOldPrice = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_old_price"));
                holder.mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //平台ICON
                holder.mImagePlatform = (MyImageView) convertView.findViewById(RTool.id(getContext(), "coupon_image_platform_icon"));
                holder.mTextShopName = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_coupon_dian"));
                //收货返利
                holder.mTextCouponRebate = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_coupon_fan"));
                holder.mRebate = (TextView) convertView.findViewById(RTool.id(getContext(), "coupon_text_rebate_money"));
                holder.image = (MyImageView) convertView.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_image"));
                holder.name = (TextView) convertView.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_name"));
                holder.afterconpou = (TextView) convertView.findViewById(RTool.id(getContext(), "layout_search_recommend_listitem_afterconpon"));
                // Margins are chosen by position parity only when the view is created: position 0
                // gets 3 dp on the right, position 1 gets 3 dp on the left, and so on alternately.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                //每格之间差6dp = 3+3.
                if (position % 2 == 0) {
                    lp.rightMargin = UnitConvert.DpToPx(getContext(), 3);
                } else {
                    lp.leftMargin = UnitConvert.DpToPx(getContext(), 3);
                }
                convertView.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Mirror of the coupon branch, because a recycled view may last have shown the coupon
            // sub-layout.
            convertView.findViewById(RTool.id(getContext(), "layout_coupon")).setVisibility(View.GONE);
            convertView.findViewById(RTool.id(getContext(), "layout_taoke")).setVisibility(View.VISIBLE);
            // Taoke fields are bound only for positions below getRealCount(); at any other
            // position the views keep what they last showed or what the layout holds.
            if (position < getRealCount()) {
                holder.image.setImagePath(taokeBean.getPict_url());//图片
                holder.name.setText(taokeBean.getTitle());//商品名称
                holder.afterconpou.setText(taokeBean.getZk_final_price() + "");//优惠价格
                holder.mRebate.setText(taokeBean.getTkRate() + "元返利");
            }
        }

        return convertView;
    }

    @Override
    public View getLoadingView()
    {
        // A new footer view is inflated on every call; nothing is cached or reused.
        View loadingView = View.inflate(getContext(), App.layout("qq_layout_search_list_bottom_loading"), null);
        return loadingView;
    }

    @Override
    public View getLoadedView()
    {
        final View loadedView = View.inflate(getContext(), App.layout("qq_layout_search_list_bottom_loaded"), null);
        // The click handler sits on the notice area only, not on the whole footer.
        View noticeLayout = loadedView.findViewById(RTool.id(getContext(),"layout_adapter_goods_footerview_noticelayout"));
        noticeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked at click time, so logging in after the footer was built takes
                // effect without rebuilding it.
                if(CouponAccountManager.getInstance(getContext()).isLogin()){
                    ChatMsgManager.getInstance(getContext()).openChat(getContext());
                }else{
                    // Without a login the chat is not opened; a short toast asks the user to log
                    // in first.
                    Toast.makeText(getContext(), "请先登陆", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return loadedView;
    }

    @Override
    public View getLoadFailedView()
    {
        // Like the loading footer, this one is inflated fresh on each call and has no click
        // handling.
        View loadFailedView = View.inflate(getContext(), App.layout("qq_layout_search_list_bottom_load_failed"), null);
        return loadFailedView;
    }

}
