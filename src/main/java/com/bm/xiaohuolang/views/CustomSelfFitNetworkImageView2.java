/*
 * Sizes a network image view to its full measured width and to a height set by a ratio from layout
 * attributes, so the view keeps that shape however wide its parent makes it. The ratio is read
 * once in the constructor and applied on every measure.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bm.xiaohuolang.R;

/**
 * 自定义的 能自适应高宽的ImageView 与父窗体自适应
 *
 */
public class CustomSelfFitNetworkImageView2 extends CustomNetworkImageView {
    int w = 1, h = 1;

    public CustomSelfFitNetworkImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfFitImageView);
        // Index 0 of SelfFitImageView is the height part and index 1 the width part; a missing
        // value is 1, which gives a square.
        h = typedArray.getInt(0, 1);
        w = typedArray.getInt(1, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0 && w > 0 && h > 0) {
            // The height spec is ignored, and integer division rounds down: h 9, w 16 and width
            // 1080 give 9*1080/16 = 607.
            int newH = (h * width) / w;
            setMeasuredDimension(width, newH);
        } else {
            // A zero width or a non-positive ratio part falls back to the parent's measuring,
            // which also avoids dividing by zero.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
