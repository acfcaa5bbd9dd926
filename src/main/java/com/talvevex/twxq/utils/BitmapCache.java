package com.talvevex.twxq.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 头像位图缓存：弹幕等自绘控件按头像地址取已经加载好的圆形头像（见 ImagePreloadUtil）。
 */
public class BitmapCache {

    /** The most avatars kept; the least recently used goes first. */
    private static final int MAX_SIZE = 100;

    /**
     * Avatar url to round avatar bitmap. A url that was never preloaded (or null) gives null.
     */
    public static final Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    return size() > MAX_SIZE;
                }
            });

    /**
     * 裁剪为圆形头像：the largest centred square of source, cut to a circle. Null gives null.
     */
    public static Bitmap toAvatarBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap avatar = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(avatar);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return avatar;
    }
}
