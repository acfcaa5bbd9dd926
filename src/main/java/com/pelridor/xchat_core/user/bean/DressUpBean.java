package com.pelridor.xchat_core.user.bean;

/**
 * A headwear (type 0) or a car (type 1) of the dress-up mall, or one a user owns. isPurse: 0 not
 * owned, 1 owned, 2 owned and in use.
 */
public class DressUpBean {

    private int headwearId;
    private String headwearName;
    private int carId;
    private String carName;
    private String picUrl;
    private String vggUrl;
    private boolean dynamicHeader;
    private int goldPrice;
    /** Days one purchase lasts. */
    private int effectiveTime;
    /** Whether it is on sale (bought or renewed). */
    private boolean allowPurse;
    private int isPurse;

    public int getHeadwearId() {
        return headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public boolean isAllowPurse() {
        return allowPurse;
    }

    public int getIsPurse() {
        return isPurse;
    }

    public void setIsPurse(int isPurse) {
        this.isPurse = isPurse;
    }
}
