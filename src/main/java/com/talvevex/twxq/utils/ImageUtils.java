package com.talvevex.twxq.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 将已保存的图片加入系统相册：registers the image file at path in the media store, so the gallery
     * shows it, and asks the media scanner to read it.
     *
     * @param dateTaken the time the image was taken in ms; 0 or less means now
     */
    public static void saveImageToGallery(Context context, String path, long dateTaken) {
        File file = new File(path);
        long time = dateTaken > 0 ? dateTaken : System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, time);
        values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** saveImageToGallery under the room poster's name. */
    public static void notifyImageSaved(Context context, String path, long dateTaken) {
        saveImageToGallery(context, path, dateTaken);
    }
}
