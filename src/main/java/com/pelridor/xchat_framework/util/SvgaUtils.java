package com.pelridor.xchat_framework.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.xchat_framework.util.util.LogUtil2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays an SVGA animation from a URL in an SVGAImageView, with the view's own loops (by default, until cleared).
 * Main thread only.
 */
public class SvgaUtils {

    private static final String TAG = "SvgaUtils";

    /** The URL each view is loading; a load whose URL is no longer the view's is dropped when it arrives. */
    private static final Map<SVGAImageView, String> LOADING = new WeakHashMap<>();

    /**
     * Downloads {@code url} and plays it in {@code view}. A call for the URL the view is still loading is ignored; an
     * empty URL clears the view. A failed load leaves the view empty.
     */
    public static void play(Context context, final SVGAImageView view, final String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            clear(view);
            return;
        }
        if (url.equals(LOADING.get(view))) {
            return;
        }
        view.stopAnimation(true);
        URL address;
        try {
            address = new URL(url);
        } catch (MalformedURLException e) {
            LOADING.remove(view);
            LogUtil2.d(TAG, "bad svga url " + url);
            return;
        }
        LOADING.put(view, url);
        new SVGAParser(context != null ? context : view.getContext()).parse(address, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (!url.equals(LOADING.get(view))) {
                    return;
                }
                LOADING.remove(view);
                view.setImageDrawable(new SVGADrawable(videoItem));
                view.startAnimation();
            }

            @Override
            public void onError() {
                if (url.equals(LOADING.get(view))) {
                    LOADING.remove(view);
                    LogUtil2.d(TAG, "svga load failed: " + url);
                }
            }
        });
    }

    /** Stops the view's animation, drops its pending load and removes its image. */
    public static void clear(SVGAImageView view) {
        if (view == null) {
            return;
        }
        LOADING.remove(view);
        view.stopAnimation(true);
        view.setImageDrawable(null);
    }
}
