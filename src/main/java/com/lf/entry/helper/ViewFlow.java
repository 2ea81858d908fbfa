/*
 * Horizontal pager that creates a child view for every adapter item at once and lays them side by
 * side, each one view-width wide. Touch handling decides when a horizontal drag starts and follows
 * the finger. On release it snaps to a page chosen by fling velocity or by the nearest page,
 * animated by the Scroller, and computeScroll commits mCurrent when the animation ends. Auto flow
 * posts a runnable that advances one page every 3 seconds and wraps to the first page. Each
 * completed snap restarts that timer, and an attached FlowIndicator receives scroll offsets and
 * page switches.
 */
package com.lf.entry.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的 AdapterView: Adapter 的每一项占一页, 手指左右滑动翻页, 也可以定时自动翻页.
 * 所有页面一直保留 (调用方都把 side buffer 设成了页数).
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * 翻页完成时回调
     */
    public interface ViewSwitchListener {
        public void onSwitched(View view, int position);
    }

    /**
     * Fling threshold in pixels per second, matching the 1000 ms unit passed to
     * computeCurrentVelocity.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long FLOW_INTERVAL = 3000;

    private Adapter mAdapter;
    private int mCurrent;
    /**
     * Target page of a running snap, or -1 when there is none. computeScroll moves it into
     * mCurrent once the scroll finishes.
     */
    private int mNextScreen = -1;
    private FlowIndicator mIndicator;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private boolean mAutoFlow;

    /**
     * Any data change or invalidation rebuilds every page from the adapter.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    private Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            // Skips the turn while the user drags or when there are fewer than two pages, but
            // still reschedules so the timer keeps running. With 3 pages, page 2 wraps to (2 + 1)
            // % 3 = 0.
            if (count > 1 && !mDragging) {
                snapToScreen((mCurrent + 1) % count);
            }
            scheduleFlow();
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts on page 0.
        mCurrent = 0;
        resetViews();
    }

    /**
     * 每一页都会保留, 所以这里不需要做什么
     */
    public void setSideBuffer(int buffer) {
    }

    @Override
    public View getSelectedView() {
        return mCurrent < getChildCount() ? getChildAt(mCurrent) : null;
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mNextScreen = -1;
        // Clamped to the valid range. With no children, min gives -1 and max then gives 0.
        mCurrent = Math.max(0, Math.min(position, getChildCount() - 1));
        scrollTo(mCurrent * getWidth(), 0);
        notifySwitched();
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    public void startAutoFlow() {
        mAutoFlow = true;
        scheduleFlow();
    }

    public void stopAutoFlow() {
        mAutoFlow = false;
        removeCallbacks(mFlowRunnable);
    }

    /**
     * 重新开始计时 (自动翻页打开时)
     */
    protected void scheduleFlow() {
        // Removing first keeps at most one pending runnable, so repeated calls just restart the 3
        // s countdown.
        removeCallbacks(mFlowRunnable);
        if (mAutoFlow) {
            postDelayed(mFlowRunnable, FLOW_INTERVAL);
        }
    }

    /**
     * 暂停计时, scheduleFlow 恢复
     */
    protected void pauseFlow() {
        removeCallbacks(mFlowRunnable);
    }

    private void resetViews() {
        // Every page is rebuilt without recycling, since convertView is passed as null. mCurrent
        // is pulled back if the list shrank.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        if (mCurrent >= count) {
            mCurrent = Math.max(0, count - 1);
        }
        notifySwitched();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets exactly the flow's width and the parent's height spec. The flow
            // takes the tallest child's height unless its own height is exact.
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans x from i × width to (i + 1) × width, so scroll x = mCurrent × width
            // shows page mCurrent.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Re-aligns only when idle, so a size change during a drag or snap animation does not make
        // the page jump.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mCurrent * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch that lands during a snap animation is intercepted at once, so the finger
                // can catch the moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the gesture away from the children once a drag has begun.
        return mDragging;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // A drag starts only when horizontal movement passes the touch slop and exceeds vertical
        // movement, which leaves vertical scrolls to the parent.
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mLastX = ev.getX();
            // Stops an enclosing scrollable parent from taking the gesture once the flow owns it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mDragging) {
                    // Scroll is clamped between the first and last page. Moving the finger 10 px
                    // left raises scroll x by 10.
                    int max = (getChildCount() - 1) * getWidth();
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, which goes to the previous page.
                // This needs more than 600 px/s and a page to move to.
                if (velocity > SNAP_VELOCITY && mCurrent > 0) {
                    snapToScreen(mCurrent - 1);
                } else if (velocity < -SNAP_VELOCITY && mCurrent < getChildCount() - 1) {
                    snapToScreen(mCurrent + 1);
                } else {
                    // A slow release settles on whichever page is nearest.
                    snapToDestination();
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            // Rounds to the nearest page: with width 720, scroll 1000 gives (1000 + 360) / 720 =
            // 1, and scroll 1100 gives 2.
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    private void snapToScreen(int which) {
        mNextScreen = Math.max(0, Math.min(which, getChildCount() - 1));
        int dx = mNextScreen * getWidth() - getScrollX();
        // Duration in milliseconds equals the distance in pixels, so a 720 px snap takes 720 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != -1) {
            mCurrent = mNextScreen;
            mNextScreen = -1;
            notifySwitched();
            // Restarts the auto-flow countdown after every page change, whether manual or
            // automatic.
            scheduleFlow();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    private void notifySwitched() {
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer runs only while attached. Attaching resumes it if auto flow is on, and
        // detaching cancels the pending turn.
        scheduleFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseFlow();
        super.onDetachedFromWindow();
    }
}
