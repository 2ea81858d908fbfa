/*
 * Lets a ViewFlow keep paging on its own without turning pages under the user's finger:
 * ACTION_DOWN calls pauseFlow, ACTION_UP and ACTION_CANCEL call scheduleFlow, and every event is
 * then passed on unchanged, so the paging view still sees the whole gesture.
 */
package com.activity.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lf.entry.helper.ViewFlow;

/**
 * 首页 banner: 定时自动翻页的 ViewFlow, 手指按住时暂停计时, 松开后重新计时.
 */
public class CouponBanner extends ViewFlow {

    public CouponBanner(Context context) {
        super(context);
    }

    public CouponBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pauseFlow();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also restarts the timer; without it a gesture taken over by a parent would
            // leave paging paused.
            case MotionEvent.ACTION_CANCEL:
                scheduleFlow();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
