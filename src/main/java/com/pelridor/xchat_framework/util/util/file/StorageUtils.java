package com.pelridor.xchat_framework.util.util.file;

import android.content.Context;

import java.io.File;

/**
 * Folders under the app's own storage. The folders are not created here; callers call mkdirs().
 */
public class StorageUtils {

    /**
     * A folder under the app's external files folder, or under its internal files folder when no
     * external storage is mounted.
     */
    public static File getDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, name);
    }

    /**
     * A folder under the app's external cache folder, or under its internal cache folder when no
     * external storage is mounted.
     */
    public static File getCacheDirectory(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, name);
    }
}
