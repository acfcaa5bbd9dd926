/*
 * Uploads one file and reports its server URL to IFileCoreClient listeners. upload checks its
 * input, builds a signed query URL and posts the file as the request body on a shared client. The
 * reply is handled on OkHttp's callback thread, not the caller's. The reply is read as JSON
 * holding the URL, and a missing or failing answer becomes onUploadFail.
 */
package com.pelridor.xchat_core.file;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the file's bytes as the body of a POST to the upload URL, with the signed-in user's uid
 * and ticket and the file name in the query; the server keeps the file and answers with its URL.
 */
public class FileCoreImpl extends BaseCore implements IFileCore {

    /**
     * One client serves every upload. The write timeout is the longest because the body is the
     * whole file.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    public void upload(File file) {
        // HttpUrl.parse returns null for a malformed URL, which is why base is checked before it
        // is used.
        HttpUrl base = HttpUrl.parse(UriProvider.uploadFile());
        // A missing file, a directory or a bad URL fails at once, on the caller's thread, and no
        // request is made.
        if (file == null || !file.isFile() || base == null) {
            notifyClients(IFileCoreClient.class, "onUploadFail");
            return;
        }
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        // addQueryParameter encodes its values, so a file name with spaces or non-ASCII characters
        // is escaped in the URL.
        HttpUrl url = base.newBuilder()
                .addQueryParameter("uid", String.valueOf(authCore.getCurrentUid()))
                .addQueryParameter("ticket", authCore.getTicket())
                .addQueryParameter("fileName", file.getName())
                .build();
        // The file's bytes are read when the request is sent, so the file must still exist after
        // upload returns.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancelled calls all end here.
                notifyClients(IFileCoreClient.class, "onUploadFail");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // fileUrl stays null unless the status, the body and the parsed result all check
                // out.
                String fileUrl = null;
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        // Both reading the body and parsing the JSON can throw, and the catch
                        // below turns either into a failed upload.
                        ServiceResult<String> result = new Gson().fromJson(body.string(),
                                new TypeToken<ServiceResult<String>>() {
                                }.getType());
                        if (result != null && result.isSuccess()) {
                            fileUrl = result.getData();
                        }
                    }
                } catch (Exception ignored) {
                    // An unreadable reply counts as a failed upload.
                } finally {
                    // Closing in finally releases the connection even when parsing throws.
                    response.close();
                }
                // An empty URL is treated the same as no URL.
                if (fileUrl == null || fileUrl.isEmpty()) {
                    notifyClients(IFileCoreClient.class, "onUploadFail");
                } else {
                    notifyClients(IFileCoreClient.class, "onUpload", fileUrl);
                }
            }
        });
    }
}
