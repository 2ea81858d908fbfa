/*
 * Horizontal title bar that inflates its layout into itself, wires the back button to finish the
 * hosting Activity, and exposes the title text and an optional right button.
 */
package com.lf.view.tools;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.RTool;

/**
 * 标题栏：返回键（关闭所在的 Activity）、标题、右边按钮（id titlebar_btn_right，
 * 设置了点击监听才显示）。
 */
public class TitleBar extends LinearLayout {

    private TextView mTitleText;
    private View mRightButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The super constructor has already applied the XML attributes, so a background set there
        // is kept and only a missing one gets the default color.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(RTool.color(context, "view_title_bg")));
        }
        inflate(context, RTool.layout(context, "base_layout_titlebar"), this);
        mTitleText = (TextView) findViewById(RTool.id(context, "titlebar_text_title"));
        mRightButton = findViewById(RTool.id(context, "titlebar_btn_right"));
        // The back handler casts the view's context to Activity, so the bar must be inflated with
        // an Activity context.
        findViewById(RTool.id(context, "titlebar_btn_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setRightBtnClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(VISIBLE);
    }
}
