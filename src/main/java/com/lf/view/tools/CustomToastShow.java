/*
 * Keeps one static Toast: each showToast cancels the previous one and shows a new one built on the
 * application context, and cancel clears it.
 */
package com.lf.view.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示。所有实例共用一个 Toast，新的提示替换正在显示的那个，不排队。
 */
public class CustomToastShow {

    private static Toast mToast;

    public static void showToast(Context context, String text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        mToast.show();
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
