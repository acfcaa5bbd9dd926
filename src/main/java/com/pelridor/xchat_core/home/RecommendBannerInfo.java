package com.pelridor.xchat_core.home;

/**
 * A recommended activity shown as a home banner: its id, name, pop-up picture and where a tap
 * leads (skipType, skipUrl).
 */
public class RecommendBannerInfo {

    private int actId;
    private String actName;
    private String alertWinPic;
    private int skipType;
    private String skipUrl;

    public int getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }
}
