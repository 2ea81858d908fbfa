/*
 * Renders a chat message whose JSON content describes an exchange, filling the title, icon,
 * product name and description from an ExchangeDetailBean built from that JSON. Rows are recycled
 * through the ViewHolder in the view's tag, and tapping a row starts nothing.
 */
package com.lf.chat.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lf.mm.control.exchange.bean.ExchangeDetailBean;
import com.lf.tools.comm.MsgBean;
import com.mobi.tool.RTool;

import org.json.JSONObject;

public class ExchangeChatRow {

    /**
     * A recycled view passed in must carry this class's ViewHolder as its tag, or the cast fails.
     */
    public View getview(Context context, MsgBean msgBean, View view) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context,
                    RTool.layout(context, "chat_row_exchange"), null);
            viewHolder.titleTV = (TextView) view.findViewById(RTool.id(context,
                    "msg_title"));
            viewHolder.iconImage = (ImageView) view.findViewById(RTool.id(
                    context, "image_icon"));
            viewHolder.nameTv = (TextView) view.findViewById(RTool.id(context,
                    "txt_name"));
            viewHolder.desTv = (TextView) view.findViewById(RTool.id(context,
                    "txt_des"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        JSONObject object;
        try {

            // Content that is not a JSON object, or a bean that cannot be built, lands in the
            // catch; fields set before the failure stay, and later ones keep the view's previous
            // message.
            object = new JSONObject(msgBean.getContent());

            ExchangeDetailBean exchangeBean = new ExchangeDetailBean(object);

            String title = exchangeBean.getStatus();
            viewHolder.titleTV.setText(title);


            Glide.with(context).load(Uri.parse(exchangeBean.getImgUrl())).into(viewHolder.iconImage);

            String name = exchangeBean.getProductFormat();

            viewHolder.nameTv.setText(name);

            viewHolder.desTv.setText(exchangeBean.getFailReason());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Always returns false without starting anything.
     */
    public static boolean msgClick(Context context, MsgBean msgBean) {

        return false;
    }

    public class ViewHolder {
        private TextView titleTV;
        private ImageView iconImage;
        private TextView nameTv;
        private TextView desTv;
    }
}
