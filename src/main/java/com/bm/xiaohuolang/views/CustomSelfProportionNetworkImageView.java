/*
 * Measures a network image view at the width it is given, with a height scaled by a
 * height-to-width ratio taken from layout attributes when it is inflated.
 */
package com.bm.xiaohuolang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bm.xiaohuolang.R;

/**
 * 自定义的 能自适应高宽的ImageView，按属性设定的高宽比例显示。
 *
 */
public class CustomSelfProportionNetworkImageView extends CustomNetworkImageView {
    int w = 1, h = 1; // 根据传入的参数动态进行设置

    public CustomSelfProportionNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfFitImageView);
        // The height part comes from attribute index 0 and the width part from index 1, each
        // defaulting to 1 for a square view.
        h = typedArray.getInt(0, 1);
        w = typedArray.getInt(1, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0 && w > 0 && h > 0) {
            // Whatever height the parent offers is ignored; h 3, w 4 and width 1001 give 3003/4,
            // rounded down to 750.
            int newH = (h * width) / w;
            setMeasuredDimension(width, newH);
        } else {
            // Used when the width is 0 or either ratio part is 0 or below, so the division above
            // never runs with w at 0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
