/*
 * Wraps an untitled Dialog around a layout the caller supplies. For each id in the map, it writes
 * the text into the view if it is a TextView and attaches one shared click listener that reports
 * the clicked view with the dialog's tag. onCancel dismisses the dialog only while it is showing,
 * and DialogManager reaches the Dialog through the package-private getter.
 */
package com.lf.view.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobi.tool.RTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 以调用者给的布局为内容的弹框。idAndContents 里每个 id 的控件：是 TextView 就写入文字，
 * 并且点击时回调 listener.onDialogItemClick(控件, tag)。
 */
public class CommonDialog {

    private Dialog mDialog;

    public CommonDialog(Context context, View layout, HashMap<Integer, String> idAndContents,
                        final String tag, final DialogClickListener listener) {
        mDialog = new Dialog(context, RTool.style(context, "ACPLDialog"));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogItemClick(v, tag);
                }
            }
        };
        for (Map.Entry<Integer, String> entry : idAndContents.entrySet()) {
            View view = layout.findViewById(entry.getKey());
            // Ids that are not in the layout are skipped.
            if (view == null) {
                continue;
            }
            if (view instanceof TextView) {
                ((TextView) view).setText(entry.getValue());
            }
            // Views that are not TextViews still get the click listener; only their text is left
            // as it was.
            view.setOnClickListener(onClickListener);
        }
    }

    public void onShow() {
        mDialog.show();
    }

    public void onCancel() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    Dialog getDialog() {
        return mDialog;
    }
}
