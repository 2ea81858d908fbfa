/*
 * Vertical, centered LinearLayout that inflates the request-failed layout into itself. It forwards
 * clicks on its refresh button to the ClickListener the caller sets, and with no listener set a
 * click does nothing.
 */
package com.lf.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mobi.tool.RTool;

/**
 * 请求失败时显示的提示，点"刷新"回调 ClickListener.refreshDatas()
 */
public class RequestFailView extends LinearLayout {

    private ClickListener mClickListener;

    public RequestFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, RTool.layout(context, "base_layout_request_fail"), this);
        // If the inflated layout has no view with this id, findViewById returns null and the
        // constructor throws.
        findViewById(RTool.id(context, "request_fail_btn_refresh")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.refreshDatas();
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface ClickListener {
        void refreshDatas();
    }
}
