// Stand-in for azhon AppUpdate (com.azhon.appupdate.manager.DownloadManager), which is not served: keeps the apk's name, url, icon and configuration, downloads the apk over HTTP into the app's cache on a worker thread and reports start, progress, done or error to the configuration's listeners on the main thread (no notification and no install step).
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static DownloadManager manager;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkUrl = "";
    private String apkName = "";
    private int smallIcon = -1;
    private UpdateConfiguration configuration;
    private volatile boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager(context);
        }
        return manager;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public String getApkName() {
        return apkName;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public UpdateConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** The file the apk is written to. */
    public File getApkFile() {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, apkName);
    }

    private List<OnDownloadListener> listeners() {
        return configuration == null ? new ArrayList<>() : new ArrayList<>(configuration.getOnDownloadListener());
    }

    private void report(Report report) {
        final List<OnDownloadListener> listeners = listeners();
        mainHandler.post(() -> {
            for (OnDownloadListener listener : listeners) {
                report.to(listener);
            }
        });
    }

    private interface Report {
        void to(OnDownloadListener listener);
    }

    /**
     * When apkUrl or apkName is empty, the library only logs the problem and returns. This stub
     * instead posts an IllegalArgumentException to the listeners' error(). Unlike the library, it
     * does not check that apkName ends in .apk or that a small icon was set, and it starts no
     * service.
     */
    public void download() {
        if (apkUrl == null || apkUrl.isEmpty() || apkName == null || apkName.isEmpty()) {
            report(l -> l.error(new IllegalArgumentException("apkUrl and apkName must be set")));
            return;
        }
        if (downloading) {
            return;
        }
        downloading = true;
        final String url = apkUrl;
        final File target = getApkFile();
        Thread worker = new Thread(() -> {
            report(OnDownloadListener::start);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                final int max = connection.getContentLength();
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    int done = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = done;
                        report(l -> l.downloading(max, progress));
                    }
                }
                downloading = false;
                report(l -> l.done(target));
            } catch (final Exception e) {
                downloading = false;
                report(l -> l.error(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "apk-download");
        worker.setDaemon(true);
        worker.start();
    }
}
