package com.talvevex.twxq.ui.dynamic.upload_image;

/**
 * 上传结果: what ImageUploader posts for each file it uploads (or once when the uploads failed):
 * the local path, the uploaded file's address, whether it was an audio file and, on a failure, the
 * reason.
 */
public class UploadImageResult {

    private boolean success;
    private String msg;
    private String localUrl;
    private String remoteUrl;
    private boolean audio;

    public UploadImageResult() {
    }

    public UploadImageResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }
}
