/*
 * Renders a chat message reporting the state of a rebate, choosing a title and a status line from
 * the record's order status and Is_true code, and showing the first item's picture and title. When
 * the rebate counts as arrived, the row shows a fixed amount label and the rebate money; otherwise
 * it shows the status text and hides the amount view. Tapping the row does nothing.
 */
package com.lf.chat.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.tools.comm.MsgBean;
import com.mobi.tool.RTool;

import org.json.JSONArray;
import org.json.JSONObject;

public class RebateChatRow {

    public View getview(Context context, MsgBean msgBean, View view) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context,
                    RTool.layout(context, "chat_row_rebate"), null);
            viewHolder.titleTV = (TextView) view.findViewById(RTool.id(context,
                    "msg_title"));
            viewHolder.iconImage = (ImageView) view.findViewById(RTool.id(
                    context, "image_icon"));
            viewHolder.nameTv = (TextView) view.findViewById(RTool.id(context,
                    "txt_name"));
            viewHolder.desNameTv = (TextView) view.findViewById(RTool.id(context,
                    "txt_des_name"));
            viewHolder.detailTv = (TextView) view.findViewById(RTool.id(context,
                    "txt_des"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        JSONObject object;
        try {

            object = new JSONObject(msgBean.getContent());

            RebateRecord rebateBean = new RebateRecord(object);

            // The title keeps this default literal unless an arrived branch below replaces it, and
            // des stays empty for any order status the chain does not match.
            String title = "返利失败";

            String des =
                    "";



            boolean rebateArrived = false;

            // For status 2 and 7, Is_true picks the text: 2 gives the noorder string, 0 the order
            // string, any other value the waitrebate string.
            if (rebateBean.getOrder_status() == 2) {


                if (rebateBean.getIs_true() == 2){

                    des = context.getString(RTool.string(context,"fragment_rebate_tab_child_compare_noorder_text"));
                }else if (rebateBean.getIs_true() == 0){
                    des = context.getString(RTool.string(context,"fragment_rebate_tab_child_compare_order_text"));
                }else{
                    des = context.getString(RTool.string(context,"fragment_rebate_tab_child_waitrebate_text"));
                }
            } else if (rebateBean.getOrder_status() == 6) {

                // Status 6 counts as arrived outright when msg_id is null or empty; with a msg_id,
                // Is_true 2 and 0 give the texts above and any other value counts as arrived, e.g.
                // status 6 with msg_id "" takes the arrived title.
                if (rebateBean.getMsg_id() == null || rebateBean.getMsg_id().length() <= 0) {
                    rebateArrived = true;
                    title = "返利收益已到账";
                    des = context.getString(RTool.string(context,"fragment_rebate_tab_rebatedone"));
                }else {

                    if (rebateBean.getIs_true() == 2){

                        des = context.getString(RTool.string(context,"fragment_rebate_tab_child_compare_noorder_text"));
                    }else if (rebateBean.getIs_true() == 0){
                        des = context.getString(RTool.string(context,"fragment_rebate_tab_child_compare_order_text"));
                    }else{
                        rebateArrived = true;
                        title = "返利收益已到账";
                        des = context.getString(RTool.string(context,"fragment_rebate_tab_rebatedone"));
                    }
                }


            } else if (rebateBean.getOrder_status() == 7) {



                if (rebateBean.getIs_true() == 2){

                    des = context.getString(RTool.string(context,"fragment_rebate_tab_child_compare_noorder_text"));
                }else if (rebateBean.getIs_true() == 0){
                    des = context.getString(RTool.string(context,"fragment_rebate_tab_child_compare_order_text"));
                }else{
                    des = context.getString(RTool.string(context,"fragment_rebate_tab_child_waitrebate_text"));
                }

            } else if (rebateBean.getOrder_status() == 4 ||rebateBean.getOrder_status() == 8)  {


                des = context.getString(RTool.string(context,"layout_rebate_canceldes"));
            }

            // The title is set before the item data is parsed, so a failure below still leaves the
            // chosen title shown.
            viewHolder.titleTV.setText(title);

            String string_auction_infos = object.getString("auction_infos");

            // auction_infos is a string holding a JSON array and only its first element is used;
            // an empty array makes getJSONObject throw, leaving image, name and detail from the
            // recycled row.
            JSONObject auction_infos = new JSONArray(string_auction_infos).getJSONObject(0);
            // The picture URL is the icon_url value with the item's auction_pict_url appended
            // directly.
            Glide.with(context).load(Uri.parse(object.getString("icon_url") + auction_infos.getString("auction_pict_url"))).into(viewHolder.iconImage);

            String name = auction_infos.getString("auction_title");

            viewHolder.nameTv.setText(name);

            // Both branches set the detail view's visibility because rows are recycled;
            // rebate_money "3.50" shows as "3.50元", and a later non-arrived message hides it
            // again.
            if(rebateArrived){
                viewHolder.desNameTv.setText("返利金额");
                viewHolder.detailTv.setVisibility(View.VISIBLE);
                viewHolder.detailTv.setText(object.getString("rebate_money") + "元");
            }else{
                viewHolder.desNameTv.setText(des);
                viewHolder.detailTv.setVisibility(View.GONE);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public static boolean msgClick(Context context, MsgBean msgBean) {
        return false;
    }

    public class ViewHolder {
         TextView titleTV;
         ImageView iconImage;
         TextView nameTv;
         TextView detailTv;
         TextView desNameTv;
    }
}
