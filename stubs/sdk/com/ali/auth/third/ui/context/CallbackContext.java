/*
 * Stand-in for the shop sign-in SDK's activity-result hook: the stand-in sign-in opens no screen,
 * so there is no result to take; it does nothing.
 */
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
