/*
 * Builds the path of a file named cookie inside the app's private files directory.
 */
package com.lf.coupon.logic.data;

import android.content.Context;

import java.io.File;

public class AppPath {
    
    public static String getCookiePath(Context context) {
        return context.getFilesDir() + File.separator + "cookie";
    }
}
