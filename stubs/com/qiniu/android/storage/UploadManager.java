// Stand-in for Qiniu's UploadManager (qiniu-android-sdk 7.3.15, served): the served one refuses,
// before any request, the upload token that the app signs itself, whose access key, bucket and
// secret are blank, and its storage service can't be had here. This one sends the file, its key
// and the token to the storage service's stand-in in the server stand-in (the server that
// UriProvider's setting, the system property xchat.server.url, names) and answers as Qiniu's form
// upload does: the saved key, which that service makes the URL the file is served at. The rest of
// the SDK is the served one.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public final class UploadManager {

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, UploadOptions options) {
        new Thread(() -> {
            JSONObject response = null;
            int status = -1;
            long start = System.currentTimeMillis();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xchat.server.url")
                        + "/qiniu/upload?token=" + URLEncoder.encode(token, "UTF-8")
                        + (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8"))
                        + "&fileName=" + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(Files.readAllBytes(file.toPath()));
                }
                status = connection.getResponseCode();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    response = new JSONObject(body.toString("UTF-8")).optJSONObject("data");
                }
            } catch (Exception e) {
                response = null;
            }
            final JSONObject reply = response;
            final ResponseInfo info = ResponseInfo.create(reply, reply == null ? ResponseInfo.NetworkError : status,
                    null, null, null, "127.0.0.1", "/qiniu/upload", "127.0.0.1", 0,
                    System.currentTimeMillis() - start, file.length(), reply == null ? "upload failed" : null,
                    UpToken.NULL, file.length());
            AsyncRun.runInMain(() -> completionHandler.complete(reply == null ? key : reply.optString("key"), info, reply));
        }).start();
    }
}
