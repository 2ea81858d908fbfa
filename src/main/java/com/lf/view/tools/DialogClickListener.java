/*
 * Callback for a click on a dialog view, given that dialog's tag.
 */
package com.lf.view.tools;

import android.view.View;

/**
 * DialogManager 弹框里被点击的控件，及弹框的 tag
 */
public interface DialogClickListener {
    void onDialogItemClick(View view, String dialogTag);
}
