// Stand-in for lzy ImagePicker 0.6.x (com.lzy.imagepicker.view.CropImageView), which is not served: the cropping view, here a plain ImageView that carries the crop frame's Style.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
