/*
 * Loads pictures into ImageViews through Glide: each public method starts a request from the
 * shared with() helper, adds its own placeholder, crop or transformation, and ends in into(). The
 * many alias methods each forward to one core loader, so a change to a core method reaches all of
 * its aliases. Blurred backgrounds use the nested BlurTransformation, which shrinks and box-blurs
 * the bitmap. It also supplies equals, hashCode and a disk cache key, so Glide can cache and reuse
 * its results.
 */
package com.talvevex.twxq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.talvevex.twxq.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 图片加载（Glide）。Every load goes into the given ImageView and is cleared with it; a null or
 * empty url shows the placeholder, if any, or nothing. A null context falls back to the view's.
 */
public class ImageLoader2 {

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // No placeholder or error drawable is set, so the view stays empty while loading and after
        // a failed load.
        with(context, imageView).load(url).into(imageView);
    }

    /**
     * 加载网络图片，加载中和失败时显示 placeholder
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadImage(context, url, imageView, placeholder, placeholder);
    }

    /**
     * 加载网络图片，加载中显示 placeholder，失败时显示 error
     */
    public static void loadImage(Context context, String url, ImageView imageView,
                                 @DrawableRes int placeholder, @DrawableRes int error) {
        // The placeholder shows while the request runs and is replaced by error if the load fails.
        with(context, imageView).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * 加载头像（圆形），默认头像 ic_default_avatar
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadAvatar(context, url, imageView, R.drawable.ic_default_avatar);
    }

    /**
     * 加载头像（圆形），加载中和失败时显示 placeholder
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        // circleCrop is applied after decoding, so the loaded avatar is cut to a circle; the
        // placeholder and error drawables are shown as they are.
        with(context, imageView).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    /**
     * 加载本地资源图片；gif 和帧动画（animation-list）会播放
     */
    public static void loadDrawableRes(Context context, @DrawableRes int resId, ImageView imageView) {
        with(context, imageView).load(resId).into(imageView);
    }

    /**
     * 加载圆角图片，radius 为像素
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners so the corners are rounded on the cropped image
        // and land on the view's edges; the radius is clamped to at least 1 because Glide's
        // RoundedCorners rejects a radius of 0 or less.
        with(context, imageView).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                .into(imageView);
    }

    /**
     * 加载圆角图片，radiusRes 为圆角的尺寸资源，加载中和失败时显示 placeholder（0 为不显示）
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView,
                                        @DimenRes int radiusRes, @DrawableRes int placeholder) {
        // The dimension is read in whole pixels: a 10dp dimension at density 2 gives 20.
        int radius = imageView.getResources().getDimensionPixelSize(radiusRes);
        with(context, imageView).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(imageView);
    }

    /**
     * 加载高斯模糊的图片（用作背景）
     */
    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        // The bitmap is cropped to the view first, then shrunk and blurred with the fixed radius
        // and sampling below.
        with(context, imageView).load(url).transform(new CenterCrop(), new BlurTransformation(BLUR_RADIUS, BLUR_SAMPLING))
                .into(imageView);
    }

    /**
     * The callers' other names for the loads above: display, displayBig, loadTag, loadLabelImage,
     * loadFrame, loadFrameImage and load load a picture; loadImageWithPlaceholder,
     * loadImageWithDefault and display with a placeholder show it while loading and on failure;
     * displayAvatar and loadCircleImage load an avatar; loadDrawable, loadResource, showDrawable and
     * loadImage with a resource id load a local drawable; loadRoundImage and displayRound round the
     * corners.
     */
    public static void display(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /**
     * This placeholder is used both while loading and on failure, through the four-argument
     * loadImage.
     */
    public static void display(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    public static void displayBig(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadTag(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadLabelImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadFrame(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadFrameImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView,
                                                @DrawableRes int placeholder, @DrawableRes int error) {
        loadImage(context, url, imageView, placeholder, error);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        loadAvatar(context, url, imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadAvatar(context, url, imageView, placeholder);
    }

    /**
     * Java picks this overload for an int argument and the url overloads for a String, so
     * loadImage(context, R.drawable.x, view) loads a local drawable.
     */
    public static void loadImage(Context context, @DrawableRes int resId, ImageView imageView) {
        loadDrawableRes(context, resId, imageView);
    }

    public static void loadDrawable(Context context, @DrawableRes int resId, ImageView imageView) {
        loadDrawableRes(context, resId, imageView);
    }

    public static void loadResource(Context context, @DrawableRes int resId, ImageView imageView) {
        loadDrawableRes(context, resId, imageView);
    }

    public static void showDrawable(Context context, @DrawableRes int resId, ImageView imageView) {
        loadDrawableRes(context, resId, imageView);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView,
                                      @DimenRes int radiusRes, @DrawableRes int placeholder) {
        loadRoundedImage(context, url, imageView, radiusRes, placeholder);
    }

    public static void displayRound(Context context, String url, ImageView imageView) {
        // Rounds with the dp_10 dimension and passes 0 as the placeholder.
        loadRoundedImage(context, url, imageView, R.dimen.dp_10, 0);
    }

    /**
     * A null context is replaced by the view's own context, so callers without one can still load;
     * the view must not be null.
     */
    private static RequestManager with(Context context, ImageView imageView) {
        return Glide.with(context != null ? context : imageView.getContext());
    }

    /**
     * The radius is in pixels of the shrunk image. With sampling 4, a 1080x1920 picture is blurred
     * at 270x480, so 15 there spreads over about 60 original pixels.
     */
    private static final int BLUR_RADIUS = 15;
    private static final int BLUR_SAMPLING = 4;

    /**
     * Shrinks the bitmap by sampling, then blurs it with three box-blur passes (close to a
     * Gaussian blur of the given radius in the shrunk image).
     */
    private static class BlurTransformation extends BitmapTransformation {

        /**
         * The ID feeds hashCode and the disk cache key, so this transformation's cached results
         * are kept apart from those of other transformations.
         */
        private static final String ID = "com.talvevex.twxq.utils.ImageLoader2.BlurTransformation";

        private final int radius;
        private final int sampling;

        BlurTransformation(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
        }

        /**
         * The result has the shrunk size, not outWidth by outHeight; the ImageView scales it back
         * up.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Clamping keeps at least one pixel: an image 3 px wide divided by 4 would otherwise
            // give a width of 0.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            // Filtering is on, so the shrink averages neighbouring pixels rather than dropping
            // them.
            Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            // The buffer takes each transposed intermediate image, which has the same pixel count
            // as the original.
            int[] buffer = new int[pixels.length];
            // Three box blurs in a row approximate a Gaussian. In each pass the first call blurs
            // rows into buffer transposed, and the second blurs what were columns and transposes
            // back, so pixels is in row-major width-by-height order again.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius);
                boxBlur(buffer, pixels, height, width, radius);
            }
            // The pooled bitmap may be reused and hold old content; setPixels then overwrites
            // every pixel.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap can hand back its input when the size is unchanged; this check
            // keeps Glide's input bitmap from being recycled.
            if (scaled != toTransform) {
                scaled.recycle();
            }
            return result;
        }

        /**
         * Blurs each row of in (w wide, h high) and writes it transposed to out, so calling it
         * twice, the second time with w and h swapped, blurs both ways.
         */
        private static void boxBlur(int[] in, int[] out, int w, int h, int r) {
            // The window covers the pixel and r on each side: r = 15 gives 31 pixels, and each sum
            // is divided by that.
            int size = r + r + 1;
            for (int y = 0; y < h; y++) {
                int row = y * w;
                int a = 0, red = 0, green = 0, blue = 0;
                // The first window is centred on x = 0. Clamping repeats the edge pixel for i
                // below 0, so with r = 15 the first pixel counts 16 times.
                for (int i = -r; i <= r; i++) {
                    int p = in[row + clamp(i, w)];
                    // The unsigned shift keeps alpha in 0 to 255, because the sign bit of an
                    // opaque ARGB value would make a signed shift negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                }
                for (int x = 0; x < w; x++) {
                    // The output index x*h+y writes row y of the input as column y of the output,
                    // which is the transpose. Integer division truncates each channel average.
                    out[x * h + y] = ((a / size) << 24) | ((red / size) << 16) | ((green / size) << 8) | (blue / size);
                    // The window slides one pixel right by adding the pixel entering at x+r+1 and
                    // removing the one leaving at x-r. Clamping repeats the edge pixels past both
                    // ends, so the divisor stays correct.
                    int add = in[row + clamp(x + r + 1, w)];
                    int remove = in[row + clamp(x - r, w)];
                    a += (add >>> 24) - (remove >>> 24);
                    red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                    green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                    blue += (add & 0xff) - (remove & 0xff);
                }
            }
        }

        /**
         * Maps an out-of-range index to the nearest edge: -3 gives 0, and length+2 gives length-1.
         */
        private static int clamp(int i, int length) {
            return i < 0 ? 0 : (i >= length ? length - 1 : i);
        }

        /**
         * Glide uses equals and hashCode for its memory cache key, so two instances with the same
         * radius and sampling share cached results.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            // Built only from the ID, radius and sampling, so it agrees with equals.
            return ID.hashCode() + radius * 1000 + sampling * 10;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The disk cache key is the ID followed by the radius and sampling digits, encoded as
            // UTF-8.
            messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
        }
    }
}
