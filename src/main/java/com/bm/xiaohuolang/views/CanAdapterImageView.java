/*
 * Image view that stretches each bitmap it is given to the full screen width and scales its height
 * in proportion. setImageDrawable measures the bitmap and rewrites the view's layout params before
 * handing the drawable to ImageView.
 */
package com.bm.xiaohuolang.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 按屏幕宽度等比缩放图片的 ImageView
 */
public class CanAdapterImageView extends ImageView {
    /**
     * Kept for setHeightAndWidth, which casts it to Activity, so the view must be built with an
     * Activity context.
     */
    private Context context;

    public CanAdapterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CanAdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CanAdapterImageView(Context context) {
        super(context);
        this.context = context;
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        if (null != drawable) {
            // The drawable must be a BitmapDrawable, as it is cast to read the bitmap size; null
            // skips resizing.
            setHeightAndWidth(((BitmapDrawable) drawable).getBitmap().getWidth(),
                    ((BitmapDrawable) drawable).getBitmap().getHeight());
        }

        super.setImageDrawable(drawable);
    }

    private void setHeightAndWidth(int width, int height) {
        int screenWidth;
        WindowManager wm = ((Activity) context).getWindowManager();
        // Multiplies before dividing so the integer result keeps precision: a 400×300 bitmap on a
        // 1080-pixel-wide screen gets height 300 × 1080 / 400 = 810.
        height = height * (screenWidth = wm.getDefaultDisplay().getWidth()) / width;
        width = screenWidth;
        // The view must already have layout params, from inflation or being added to a parent, or
        // these assignments fail.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

}
