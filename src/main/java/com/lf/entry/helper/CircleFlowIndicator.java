/*
 * Draws one outlined dot per adapter item of the attached ViewFlow, plus a filled dot that slides
 * with the flow's horizontal scroll. ViewFlow calls onScrolled on each scroll change, which stores
 * the offset and redraws. After a page switch or data reset it calls onSwitched, which re-measures
 * only when the item count has changed. Dot size and spacing both derive from a 4 dp radius.
 */
package com.lf.entry.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器: 每一页画一个空心圆, 当前位置画一个实心圆, 随 ViewFlow 的滚动移动.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels: 4 dp, for example 8 px at density 2. Dot centres are spaced four radii
     * apart.
     */
    private final float mRadius;
    private ViewFlow mViewFlow;
    private int mScrollX;
    /**
     * Item count used by the last measure, which onSwitched compares against to decide whether the
     * width must be recomputed.
     */
    private int mMeasuredCount;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(Color.WHITE);
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        // Taking the current scroll keeps the filled dot correct when attached to a flow that is
        // not on page 0.
        mScrollX = view.getScrollX();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        mScrollX = h;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        if (getCount() != mMeasuredCount) {
            requestLayout();
        }
        invalidate();
    }

    private int getCount() {
        if (mViewFlow == null || mViewFlow.getAdapter() == null) {
            return 0;
        }
        return mViewFlow.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        mMeasuredCount = count;
        // Width is count × 4r plus padding: 3 pages at r = 8 px gives 96 px plus padding, and the
        // +1 covers truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 4 * mRadius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 4 * mRadius;
        // 居中: 每个圆点占 step 宽
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mStrokePaint);
        }
        int flowWidth = mViewFlow.getWidth();
        // Maps flow scroll to dot distance, so scrolling one full flow width moves the dot one
        // step. Scroll 360 over width 720 with step 32 gives offset 16, halfway between dots. A
        // zero width before layout gives 0 instead of dividing by zero.
        float offset = flowWidth == 0 ? 0 : mScrollX * step / flowWidth;
        canvas.drawCircle(left + offset, cy, mRadius, mFillPaint);
    }
}
