package com.lf.chat.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.tools.comm.MsgBean;
import com.mobi.tool.RTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ShopDetailChatRow {

    public View getview(Context context, MsgBean msgBean, View view) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context,
                    RTool.layout(context, "chat_row_shop_detail"), null);
            viewHolder.shopDetail = (TextView) view.findViewById(App.id("tv_name_quan"));
            viewHolder.mCouponPriceText = (TextView) view.findViewById(App.id("layout_taobaohtml_coupon_money"));
            viewHolder.mCouponrebate  = (TextView) view.findViewById(App.id("layout_taobaohtml_coupon_rebate"));
            viewHolder.mCouponTime  = (TextView) view.findViewById(App.id("layout_taobaohtml_coupon_useduration"));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        JSONObject object;
        try {
            object = new JSONObject(msgBean.getContent());
            // The cast assumes "data" is a JSON object; anything else throws ClassCastException,
            // which the broad catch also takes.
            JSONObject data = (JSONObject)object.get("data");
            viewHolder.shopDetail.setText(data.getString("goods_name"));
            viewHolder.mCouponPriceText.setText(data.getString("cut_money"));
            viewHolder.mCouponrebate.setText(App.string("layout_taobaohtml_coupon_rebate") + data.getString("rebate_money") + "元");

            // Timestamps must have the date followed directly by the time with no separator and
            // end in a literal ".0"; a string that does not match makes parse throw, leaving the
            // previous range text in place.
            SimpleDateFormat originalsdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.0");//指定日期格式
            SimpleDateFormat changesdf = new SimpleDateFormat("yyyy.MM.dd");//指定日期格式

            Date startDate = originalsdf.parse(data.getString("start_time"));
            Date endDate = originalsdf.parse(data.getString("end_time"));
            // Both dates are shown in year.month.day form joined by a hyphen.
            viewHolder.mCouponTime.setText("使用期限: " +changesdf.format(startDate) + "-" + changesdf.format(endDate));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public static boolean msgClick(Context context, MsgBean msgBean) {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The raw content follows the scheme unencoded; when no activity handles the scheme,
        // startActivity throws ActivityNotFoundException out of this method.
        intent.setData(Uri.parse("androidcoupon://" + msgBean.getContent()));
        context.startActivity(intent);
        return false;
    }

    public class ViewHolder {
        private TextView shopDetail;
        private TextView mCouponPriceText;
        private TextView mCouponrebate;
        private TextView mCouponTime;
    }
}
