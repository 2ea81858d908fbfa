/*
 * Stand-in for the shop sign-in SDK's web page activity, only as far as the project's
 * ActivityClickListener calls it: its click hook closes the page.
 */
package com.ali.auth.third.ui.webview;

import android.app.Activity;

public class BaseWebViewActivity extends Activity {

    static void access$6700(BaseWebViewActivity activity) {
        activity.finish();
    }
}
