package com.lf.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Tab 图标。不取焦点也不吃点击（点击交给所在的 GridView 格子），
 * 选中状态随格子的 activated 状态传下来，由 selector 图片显示。
 */
public class MyImageButton extends ImageView {

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setClickable(false);
    }
}
