/*
 * Loads the image picker's local files with Glide, turning each path into a file Uri and tying the
 * request to the activity. Grid thumbnails are decoded at the given width and height and
 * center-cropped to fill their cell. Previews are fit-centered at that size so the whole picture
 * shows. clearMemoryCache has an empty body, so calling it has no effect here.
 */
package com.talvevex.twxq.ui.dynamic;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器的图片加载器: loads the picker's local pictures (grid thumbnails and previews) with Glide.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions().override(width, height).fitCenter())
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
