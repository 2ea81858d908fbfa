/*
 * WebView that reports every scroll offset change to one optional listener, registered through
 * setObScrollListener or the public field.
 */
package com.activity.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObscrollWebView extends WebView {
    public ObScrollListener mObScrollListener;

    public ObscrollWebView(Context context) {
        super(context);
    }


    public ObscrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObscrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObscrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the WebView's own scroll handling finishes before the listener sees
        // the new (l, t) and previous (oldl, oldt) offsets; with no listener set, nothing more
        // happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mObScrollListener != null)
            mObScrollListener.scrollChange(l, t, oldl, oldt);

    }


    public void setObScrollListener(ObScrollListener obScrollListener) {
        mObScrollListener = obScrollListener;
    }

    public interface ObScrollListener {
        void scrollChange(int dx, int dy, int oldx, int oldy);
    }
}
