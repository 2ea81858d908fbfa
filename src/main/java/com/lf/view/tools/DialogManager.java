/*
 * Singleton registry of CommonDialogs, keyed first by Context and then by tag. init closes any
 * dialog already stored under the same context and tag, builds and stores a new one, and attaches
 * a dismiss listener that removes the entry however the dialog goes away. onCancel closes one
 * tagged dialog, and onDestory closes and drops every dialog of a context.
 */
package com.lf.view.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.HashMap;

/**
 * 弹框管理：按 Context 和 tag 保存弹框，调用者用同一个 tag 关闭。
 */
public class DialogManager {

    private static DialogManager mDialogManager;

    private HashMap<Context, HashMap<String, CommonDialog>> mDialogs = new HashMap<Context, HashMap<String, CommonDialog>>();

    public static DialogManager getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager();
        }
        return mDialogManager;
    }

    /**
     * 建好弹框但不显示；同一 Context 下同 tag 的旧弹框先关闭
     */
    public CommonDialog init(final Context context, View layout, HashMap<Integer, String> idAndContents,
                             final String tag, DialogClickListener listener) {
        onCancel(context, tag);
        final CommonDialog dialog = new CommonDialog(context, layout, idAndContents, tag, listener);
        HashMap<String, CommonDialog> dialogs = mDialogs.get(context);
        if (dialogs == null) {
            dialogs = new HashMap<String, CommonDialog>();
            mDialogs.put(context, dialogs);
        }
        dialogs.put(tag, dialog);
        // 按返回键等方式关闭时也忘掉它
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                HashMap<String, CommonDialog> dialogs = mDialogs.get(context);
                // The identity check keeps the late dismiss of a replaced dialog from removing its
                // replacement. For example, init replaces A with B under one tag, A's dismiss
                // arrives after B is stored, and B stays.
                if (dialogs != null && dialogs.get(tag) == dialog) {
                    dialogs.remove(tag);
                    if (dialogs.isEmpty()) {
                        mDialogs.remove(context);
                    }
                }
            }
        });
        return dialog;
    }

    public void onShow(Context context, View layout, HashMap<Integer, String> idAndContents,
                       String tag, DialogClickListener listener) {
        init(context, layout, idAndContents, tag, listener).onShow();
    }

    public void onCancel(Context context, String tag) {
        HashMap<String, CommonDialog> dialogs = mDialogs.get(context);
        if (dialogs != null && dialogs.containsKey(tag)) {
            // The entry is removed before dismissing, so the dismiss listener then finds no
            // matching entry and changes nothing.
            dialogs.remove(tag).onCancel();
        }
    }

    /**
     * 关闭并忘掉该 Context 的所有弹框
     */
    public void onDestory(Context context) {
        HashMap<String, CommonDialog> dialogs = mDialogs.remove(context);
        if (dialogs != null) {
            for (CommonDialog dialog : dialogs.values()) {
                dialog.onCancel();
            }
        }
    }
}
