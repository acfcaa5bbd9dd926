/*
 * Image view whose height is its measured width times a ratio taken from the heightRatio XML
 * attribute or from setHeightRatio. The constructors load the ratio through initAttributes.
 * onMeasure applies the ratio when it is positive and otherwise uses normal ImageView measurement.
 */
package com.pelridor.erban.libcommon.tinderstack;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelridor.erban.libcommon.R;

/**
 * @Description : 可获取View的宽高比
 */

public class DynamicHeightImageView extends AppCompatImageView {
    /**
     * Height-to-width factor. It stays 0.0 in the layout editor, where initAttributes reads
     * nothing.
     */
    private double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            // Set the image views size
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored: width 300 with ratio 1.5 gives 450, and the cast drops
            // any fraction.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) { //只有不在编辑模式才去执行
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.DynamicHeightImageView);
            try {
                // Falls back to 1 when the attribute is absent, which gives a square view.
                heightRatio = a.getFloat(
                        R.styleable.DynamicHeightImageView_heightRatio, 1f);
            } finally {
                a.recycle();
            }
        }
    }

    public void setHeightRatio(double ratio) {
        // Only a changed value requests a new layout pass.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }
}
