package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * Answer of the version check. status: 1 the installed version is the newest, 2 an update is
 * offered, 3 the update is forced, 4 an update is offered and the prompt may be dismissed.
 */
public class CheckUpdataBean implements Serializable {

    private int status;
    private String updateVersion;
    private String updateVersionDesc;
    private String downloadUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
