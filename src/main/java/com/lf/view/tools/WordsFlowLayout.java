/*
 * Flow layout that places visible children left to right and starts a new line when the next child
 * would pass the right edge. onMeasure and onLayout apply the same wrap rule with the horizontal
 * and vertical gaps, and children that are GONE take no space.
 */
package com.lf.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排，一行放不下就换行
 */
public class WordsFlowLayout extends ViewGroup {

    /** 同一行子控件的间距 */
    private int mHorizontalPadding;
    /** 行间距 */
    private int mVerticalPadding;

    public WordsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildViewHorizontalPadding(int px) {
        mHorizontalPadding = px;
        requestLayout();
    }

    public void setChildViewVerticalPadding(int px) {
        mVerticalPadding = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means there is no limit, so all children stay on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A child wraps only when its line already holds something, so a child wider than the
            // limit still gets a line of its own. Example: limit 100, gap 10, widths 40, 40 and
            // 30; the third child needs 40+10+40+10+30 = 130 > 100, so it starts line two.
            if (lineWidth > 0 && lineWidth + mHorizontalPadding + w > maxWidth) {
                height += lineHeight + mVerticalPadding;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalPadding : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // usedWidth tracks the widest line, which becomes the measured width unless the parent
            // sets the width exactly.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The loop adds a line's height only when it wraps, so the last line's height is added
        // here.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, in absolute coordinates from the left padding. x already
            // includes the trailing gap, which matches the gap that measuring adds before the next
            // child.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalPadding;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalPadding;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
