/*
 * Uploads local images and audio files to Qiniu storage on a static thread pool and reports each
 * outcome as an UploadImageResult through EventPoster. upload records the path and queues an
 * UploadTask. The task compresses images, gets a cached or newly signed token, and calls
 * UploadManager.put, whose callback posts success with the stored key. Any task exception reaches
 * failAll, which drops every pending record, stops the pool and posts one failure. initExecutor
 * must run before the first upload, because executor starts null.
 */
package com.talvevex.twxq.ui.dynamic.upload_image;

import android.text.TextUtils;

import com.talvevex.twxq.utils.EventPoster;
import com.netease.nim.uikit.common.util.media.BitmapUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ImageUploader {

    private static ExecutorService executor;
    /**
     * 缓存需要上传的列表
     */
    private static List<String> uploadPaths = new CopyOnWriteArrayList<>();
    /**
     * 上传图片任务缓存
     */
    private static Map<String, Runnable> tasks = new ConcurrentHashMap<>();

    /**
     * 七牛token
     */
    private static String token = "";
    /**
     * token的过期时间（秒）
     */
    private static long tokenDeadline;

    /**
     * Audio files are sent as they are; images are replaced by a compressed copy before upload.
     */
    private static class UploadTask implements Runnable {
        private String path;
        private boolean audio;

        UploadTask(boolean audio, String path) {
            this.path = path;
            this.audio = audio;
        }

        @Override
        public void run() {

            try {
                UploadManager mUploadManager = new UploadManager();
                File file = new File(path);
                File imageFile = null;
                // 先压缩
                if (!audio) {
                    imageFile = BitmapUtil.compressByPath(file.getPath());
                }
                // 开始上传
                mUploadManager.put(audio ? file : imageFile, null, getUploadToken(), (key, info, response) -> onUploaded(key, info, response), null);
            } catch (Exception e) {
                e.printStackTrace();
                failAll(e.getMessage());
            }
        }

        private void onUploaded(String key, ResponseInfo info, JSONObject response) {
            try {
                // 上传完毕
                UploadImageResult result = new UploadImageResult();
                result.setLocalUrl(path);
                // If response is null or has no "key", the exception goes to failAll and the whole
                // batch ends.
                result.setRemoteUrl(response.getString("key") + "?imageslim");
                result.setSuccess(true);
                result.setAudio(audio);

                // 发送成功消息
                EventPoster.post(result);
            } catch (Exception e) {
                e.printStackTrace();
                failAll(e.getMessage());
            }
        }
    }

    public static void initExecutor(int maxThreads) {
        // Thread counts outside 1 to 100 fall back to 10.
        if (maxThreads <= 0 || maxThreads > 100) {
            maxThreads = 10;
        }
        // Replaces the executor reference without shutting down any previous pool.
        executor = Executors.newFixedThreadPool(maxThreads);
    }

    public static void upload(boolean audio, String path) {
        // 添加
        uploadPaths.add(path);
        UploadTask uploadTask = new UploadTask(audio, path);
        tasks.put(path, uploadTask);
        // A failed upload shut the pool down (failAll), so the next try starts a new one.
        if (executor.isShutdown()) {
            initExecutor(10);
        }
        executor.execute(uploadTask);
    }

    /**
     * shutdownNow interrupts running uploads and discards queued ones, so one failure ends the
     * whole batch with a single failure event.
     */
    private static void failAll(String msg) {
        uploadPaths.clear();
        tasks.clear();
        executor.shutdownNow();
        // 上传失败
        EventPoster.post(new UploadImageResult(false, msg));
    }

    private static String getUploadToken() {
        // The cached token is reused until its deadline, held in epoch seconds, has passed.
        if (!TextUtils.isEmpty(token) && System.currentTimeMillis() / 1000L < tokenDeadline) {
            return token;
        }
        try {
            JSONObject _json = new JSONObject();
            // A new token gets a deadline one hour ahead (current seconds plus 3600). It has the
            // form encoded signature, colon, encoded policy, and if signing throws the previous
            // token is returned unchanged.
            long _dataline = System.currentTimeMillis() / 1000L + 3600L;
            _json.put("deadline", _dataline);
            _json.put("scope", "");
            String _encodedPutPolicy = UrlSafeBase64.encodeToString(_json.toString().getBytes());
            byte[] _sign = hmacSha1(_encodedPutPolicy, "");
            String _encodedSign = UrlSafeBase64.encodeToString(_sign);
            token = "" + _encodedSign + ":" + _encodedPutPolicy;
            tokenDeadline = _dataline;
        } catch (Exception e) {

        }
        return token;
    }

    /**
     * 使用 key 对 value 计算 HmacSHA1 签名
     */
    public static byte[] hmacSha1(String value, String key)
            throws Exception {
        // Both strings are encoded as UTF-8, and the raw 20-byte HMAC-SHA1 digest is returned for
        // the caller to encode.
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
        return rawHmac;
    }

}
