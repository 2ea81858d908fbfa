/*
 * Clips the inherited image drawing to the largest circle centred in the view, rebuilding the path
 * on every draw so size changes are followed.
 */
package com.lf.view.tools.imagecache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片 (头像), 图片裁成以控件中心为圆心的圆
 */
public class CircleImageView extends MyImageView {

    private Path mPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The radius is half the shorter side, so a 120x80 view gets a circle of radius 40 centred
        // at (60,40).
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
