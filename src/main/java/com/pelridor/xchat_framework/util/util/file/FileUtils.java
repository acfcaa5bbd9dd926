package com.pelridor.xchat_framework.util.util.file;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * A file of that name in the app's "picture" cache folder. Neither the file nor its folder is
     * created.
     */
    public static File getFile(Context context, String fileName) {
        return new File(StorageUtils.getCacheDirectory(context, "picture"), fileName);
    }
}
