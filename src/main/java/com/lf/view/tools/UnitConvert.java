/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating so the result is
 * rounded.
 */
package com.lf.view.tools;

import android.content.Context;

/**
 * 单位换算
 */
public class UnitConvert {

    /**
     * dp 转为像素，四舍五入
     */
    public static int DpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
