/*
 * Supplies a single shape drawable resource id to callers.
 */
package com.talvevex.twxq.room.avroom.other;

import com.talvevex.twxq.R;
import com.pelridor.xchat_framework.util.util.StringUtils2;

public class ShapeDrawableProvider {

    /**
     * The uid does not change the result; this returns the same id as the no-argument overload.
     */
    public static int getShapeDrawable(String uid) {
        if (StringUtils2.isEmpty((CharSequence) uid)) {

        } else {

        }
        return R.drawable.shape_0b1c72_5c45c2_88469d;
    }

    public static int getShapeDrawable() {
        return R.drawable.shape_0b1c72_5c45c2_88469d;
    }
}
