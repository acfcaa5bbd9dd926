// Stand-in for azhon AppUpdate (com.azhon.appupdate.listener.OnDownloadListener), which is not served: told how the apk download goes.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {

    void start();

    /** max: total bytes (-1 when the server doesn't say); progress: bytes so far. */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
