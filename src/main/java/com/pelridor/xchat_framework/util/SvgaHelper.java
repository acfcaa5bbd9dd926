package com.pelridor.xchat_framework.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The names the dress-up screens use for {@link SvgaUtils}: load plays a URL, release stops and empties the view.
 */
public class SvgaHelper {

    public static void load(Context context, SVGAImageView view, String url) {
        SvgaUtils.play(context, view, url);
    }

    public static void release(SVGAImageView view) {
        SvgaUtils.clear(view);
    }
}
