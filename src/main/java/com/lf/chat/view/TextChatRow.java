package com.lf.chat.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lf.tools.comm.MsgBean;
import com.mobi.tool.RTool;

public class TextChatRow {


    public  View getview(Context context, MsgBean msgBean, View view) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context,
                    RTool.layout(context, "chat_row_text"), null);
            viewHolder.text = (TextView) view.findViewById(RTool.id(context,
                    "tv_chatcontent"));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String text = "已经帮你找到以下优惠券 点击查看";
        Spannable spannable = new SpannableString(text);

        if (text.contains("点击查看")) {
            // The phrase starts at index 12 of the prompt and covers four characters, so the span
            // runs from 12 to 16; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
            // uncolored.
            int start = text.indexOf("点击查看");
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(RTool.color(context, "module_1_text_6"))), start, start + "点击查看".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.text.setText(spannable, TextView.BufferType.SPANNABLE);

        return view;
    }

    public static boolean msgClick(Context context, MsgBean msgBean) {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.i("ccc","bean.getContent()   "+msgBean.getContent());

        // The content is appended after the scheme as is, and the method returns false even after
        // starting the activity.
        intent.setData(Uri.parse("androidcouponlist://"+ msgBean.getContent()));
        context.startActivity(intent);

        return false;
    }
    public class ViewHolder {
        TextView text;
    }
}
