/*
 * Renders one share-reward order whose reward has reached the account: order date, state text,
 * goods image, name, price, and a reward line with the amount in red. Every value comes from the
 * ShareRewardOrderBean given to the constructor and is written again on each bind.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.bumptech.glide.Glide;
import com.lf.coupon.logic.goods.ShareRewardOrderBean;
import com.mobi.tool.RTool;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareRewardArrivedModule extends RVBaseModule<ShareRewardOrderBean> {

    public ShareRewardArrivedModule(ShareRewardOrderBean shareRewardOrderBean) {
        super(shareRewardOrderBean);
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
        return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "fragment_sharereward_recycleritem_arrivedaccount"), parent);
    }

    @Override
    public void onBindViewHolder(final Context context, RVBaseViewHolder viewHolder, int position) {
        TextView orderTime = (TextView)viewHolder.getView(RTool.id(context, "fragment_sharereward_recycleritem_ordertime"));
        String orderTimeFmt = context.getString(RTool.string(context, "fragment_sharereward_recycleritem_ordertime"));

        // Parses the stored create time with this pattern. The text must contain the literal ".0"
        // where the pattern ends for the parse to succeed.
        SimpleDateFormat orisdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.0");
        Date oriDate = null;
        try {
            oriDate = orisdf.parse(mData.getCreate_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, the raw create time is shown unchanged. Otherwise only its
        // year-month-day part is kept. Either one fills the placeholder of the resource format
        // string.
        orderTime.setText(String.format(orderTimeFmt, oriDate == null ? mData.getCreate_time() : sdf.format(oriDate)));

        TextView state = (TextView)viewHolder.getView(RTool.id(context, "fragment_sharereward_recycleritem_statedes"));
        state.setText(context.getString(RTool.string(context, "activity_sharereward_arrivedaccount")));

        // Glide loads the goods image asynchronously into the item's image view.
        ImageView imageView = (ImageView)viewHolder.getView(RTool.id(context, "fragment_sharereward_recycleritem_image"));
        Glide.with(context)
                .load(mData.getGoods_image()) //图片地址
                .into(imageView);


        TextView goodsName = (TextView)viewHolder.getView(RTool.id(context, "fragment_sharereward_recycleritem_name"));
        goodsName.setText(mData.getGoods_name());


        // Always shows two decimals, so a share money of 3.5 renders as 3.50 and 12 renders as
        // 12.00.
        NumberFormat numberFormat = new DecimalFormat("0.00");
        // Built as HTML so that Html.fromHtml can color only the amount, which sits between the
        // two resource strings.
        String buydesfmt = context.getString(RTool.string(context, "fragment_sharereward_recycleritem_rebate"))
                    + "<font color='#cc0000'>" + numberFormat.format(mData.getShare_money()) + "</font>"
                + context.getString(RTool.string(context, "fragment_sharereward_recycleritem_moneyarrivedaccount"));

        TextView rewardMoney = (TextView)viewHolder.getView(RTool.id(context, "fragment_sharereward_recycleritem_rebatemoney"));
        rewardMoney.setText(Html.fromHtml(buydesfmt));


        TextView money = (TextView)viewHolder.getView(RTool.id(context, "fragment_sharereward_recycleritem_money"));
        // The price is appended as returned, with no number formatting.
        money.setText("¥" + mData.getGoods_price());
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_SHARE_REWARD_ARRIVEDACCOUNT;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
