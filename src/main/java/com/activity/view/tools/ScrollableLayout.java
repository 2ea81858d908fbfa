/*
 * Makes a vertical layout whose first child is a collapsible header, with everything below it
 * measured one header-height taller than the parent. The layout scrolls its own content between 0
 * and the header height. onInterceptTouchEvent takes a vertical drag from the children when the
 * header can still move: upward while it is not fully hidden, downward while it is partly hidden
 * and ScrollableHelper reports the inner list at its top. onTouchEvent then moves the content by
 * finger distance and starts an OverScroller fling on release, and computeScroll keeps applying
 * it. Every scroll goes through scrollTo, which clamps to the header range.
 */
package com.activity.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 纵向布局: 第一个子 View 是头部, 其后是固定的 tab 和内容 (最后一个子 View 用 layout_weight 或 match_parent 填满).
 * 上滑时先把头部滑走, 头部收起后才交给里面的列表; 下滑时列表到顶 (见 ScrollableHelper) 才把头部拉回来.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFling;
    private int mMaxFling;
    /**
     * This is the header's measured height, and also the maximum scrollY; 0 means the header is
     * fully shown.
     */
    private int mMaxY;
    private float mDownX, mDownY, mLastY;
    /**
     * This flag is shared by interception and touch handling; once it is true,
     * onInterceptTouchEvent returns true and the rest of the gesture comes to onTouchEvent.
     */
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // The header is measured with an UNSPECIFIED height, so it takes its full natural
            // height and is never squeezed by the parent's limit.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            // Example: a 1000px parent with a 300px header gives mMaxY 300 and a 1300px layout, so
            // with the header scrolled away the remaining children fill the 1000px.
            mMaxY = head.getMeasuredHeight();
        }
        // 比父布局高出一个头部, 头部滑走后其余部分正好填满
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Dragging (through scrollBy) and flinging both end up here, so scrollTo(0, 400) with
        // mMaxY 300 lands at 300, and scrollTo(0, -50) lands at 0.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // A new touch stops any running fling, so the finger catches the content where it
                // is.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The drag has to pass the touch slop and be more vertical than horizontal, so
                // sideways swipes still reach children such as a tab pager.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    boolean up = dy < 0;
                    // Upward drags are taken while the header is not fully collapsed; downward
                    // drags are taken only when the header is partly hidden and the inner list
                    // cannot scroll up any further.
                    if ((up && getScrollY() < mMaxY) || (!up && getScrollY() > 0 && mHelper.isTop())) {
                        mDragging = true;
                        // The reference point is reset here, so the slop distance already
                        // travelled is not applied as a jump on the first scroll.
                        mLastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created on the first event that reaches here and is released in endTouch,
        // so each gesture gets a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // This path handles gestures no child consumed, where events arrive here without
                // interception; the slop still applies before dragging starts.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    // A finger moving up makes mLastY - y positive, so scrollY grows and the
                    // header slides out; for example, moving from y=500 to y=480 scrolls by 20.
                    scrollBy(0, (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The velocity is in pixels per second and capped at the system maximum fling
                // speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (mDragging && Math.abs(velocity) > mMinFling) {
                    // The velocity is negated because an upward finger gives a negative Y
                    // velocity, yet it must increase scrollY; the fling is bounded to the header
                    // range, 0 to mMaxY.
                    mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, mMaxY);
                    // invalidate leads to computeScroll, which drives the fling frame by frame.
                    invalidate();
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        // This always returns true so that this view keeps receiving the rest of the gesture once
        // it has the DOWN event.
        return true;
    }

    /**
     * This clears the drag state and recycles the tracker; it is called on both UP and CANCEL, so
     * a tracker never outlives its gesture.
     */
    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each fling step goes through the clamping scrollTo, and postInvalidate schedules the
            // next step until the scroller finishes.
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
