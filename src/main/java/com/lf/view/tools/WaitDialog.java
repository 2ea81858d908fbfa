/*
 * Untitled dialog that shows an inflated waiting layout with a message, and the caller chooses
 * back-key and outside-touch cancelling. Show and dismiss both check isShowing first, so repeating
 * either has no effect, and getShowStatus reports the current state.
 */
package com.lf.view.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobi.tool.RTool;

/**
 * 等待框：转圈加一行提示文字
 */
public class WaitDialog {

    private Dialog mDialog;

    /**
     * @param cancelable             能否按返回键关闭
     * @param canceledOnTouchOutside 点框外能否关闭
     */
    public WaitDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        mDialog = new Dialog(context, RTool.style(context, "ACPLDialog"));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent. It must contain wait_dialog_text_message, or
        // the next line throws.
        View view = View.inflate(context, RTool.layout(context, "base_layout_wait_dialog"), null);
        ((TextView) view.findViewById(RTool.id(context, "wait_dialog_text_message"))).setText(message);
        mDialog.setContentView(view);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void onShow() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void onCancle() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean getShowStatus() {
        return mDialog.isShowing();
    }
}
