/*
 * A pass-through whose IOException from opening, writing or closing the file reaches the caller
 * unchanged.
 */
package com.pelridor.xchat_framework.util.util.file;

import android.graphics.Bitmap;

import java.io.IOException;

public class FileUtil {

    /**
     * Same as BitmapFileUtils.saveBitmap.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        BitmapFileUtils.saveBitmap(bitmap, path);
    }
}
