/*
 * Reads the current display size in pixels from the resources' DisplayMetrics and returns it as a
 * two-element width, height array.
 */
package com.lf.view.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数
 */
public class ScreenParameter {

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getDisplayWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
