package com.talvevex.twxq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 预加载头像：loads the avatar in the background and keeps it, cut round, in BitmapCache under its
 * url, for views that draw avatars themselves (the danmaku of the home header).
 */
public class ImagePreloadUtil {

    /** Side of the kept avatar bitmaps, in pixels. */
    private static final int AVATAR_SIZE = 120;

    /**
     * A failed load keeps nothing, so the drawer shows its default avatar for url.
     */
    public static void preload(Context context, final String url) {
        // Nothing to load for an empty url, and a kept avatar is not loaded again.
        if (TextUtils.isEmpty(url) || BitmapCache.cache.containsKey(url)) {
            return;
        }
        Glide.with(context.getApplicationContext()).asBitmap().load(url).centerCrop()
                .into(new SimpleTarget<Bitmap>(AVATAR_SIZE, AVATAR_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapCache.cache.put(url, BitmapCache.toAvatarBitmap(resource));
                    }
                });
    }
}
