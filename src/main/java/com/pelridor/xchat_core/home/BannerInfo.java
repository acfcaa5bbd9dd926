/*
 * A serializable holder for one banner's id, name, picture and tap target, with a plain getter and
 * setter for each field and no checks. IHomeCoreClient.onAutoJump receives the whole object when a
 * banner is tapped.
 */
package com.pelridor.xchat_core.home;

import java.io.Serializable;

/**
 * A banner: its picture, and where a tap leads (skipType, skipUri), which the screens resolve.
 */
public class BannerInfo implements Serializable {

    private int bannerId;
    private String bannerName;
    private String bannerPic;
    /**
     * Stored as given; nothing here checks it against skipUri.
     */
    private int skipType;
    private String skipUri;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }
}
