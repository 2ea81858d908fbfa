/*
 * Forwards every click to BaseWebViewActivity.access$6700 with the held activity; the clicked view
 * is ignored.
 */
package com.ali.auth.third.ui.webview;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
   final BaseWebViewActivity activity;

   ActivityClickListener(BaseWebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      BaseWebViewActivity.access$6700(this.activity);
   }
}
