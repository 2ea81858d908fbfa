/*
 * Builds a message icon in code as a FrameLayout holding two children: a centred, padded icon
 * image and a small badge text pinned to the top-right corner. The badge starts hidden, and
 * setMessageNum alone decides whether it is shown and what it reads.
 */
package com.activity.view.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.view.tools.UnitConvert;
import com.mobi.tool.RTool;

/**
 * 消息图标, 右上角的红点显示未读消息数 (没有未读时隐藏)
 */
public class MessageView extends FrameLayout {

    private TextView mNumText;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size below is derived from this 4dp unit, so changing it scales the whole badge.
        int pad = UnitConvert.DpToPx(getContext(), 4);
        ImageView icon = new ImageView(context);
        icon.setImageResource(RTool.drawable(context, "view_message_icon"));
        icon.setPadding(pad, pad, pad, pad);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mNumText = new TextView(context);
        mNumText.setBackgroundResource(RTool.drawable(context, "view_message_badge"));
        mNumText.setTextColor(Color.WHITE);
        mNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mNumText.setGravity(Gravity.CENTER);
        // The minimum width equals the badge height (4 * pad, 16dp), so a single digit gives a
        // badge as wide as it is tall, and longer text widens it.
        mNumText.setMinWidth(4 * pad);
        mNumText.setPadding(pad / 2, 0, pad / 2, 0);
        mNumText.setVisibility(View.GONE);
        addView(mNumText, new LayoutParams(LayoutParams.WRAP_CONTENT, 4 * pad, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * Zero or a negative count hides the badge, and any positive count shows it.
     */
    public void setMessageNum(int num) {
        if (num <= 0) {
            mNumText.setVisibility(View.GONE);
        } else {
            // Counts are capped in text only: 7 shows "7", 120 shows "99+".
            mNumText.setText(num > 99 ? "99+" : String.valueOf(num));
            mNumText.setVisibility(View.VISIBLE);
        }
    }
}
