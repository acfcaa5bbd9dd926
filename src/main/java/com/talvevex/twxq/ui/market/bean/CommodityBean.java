/*
 * Holder for one goods of the market list, with getters only and no setters or constructor
 * arguments, so it is filled from outside. The search page reads its id and name, and list cards
 * read the rest.
 */
package com.talvevex.twxq.ui.market.bean;

/**
 * A goods of the market list. Prices are in yuan, as text.
 */
public class CommodityBean {

    /**
     * May be null; the search page opens no detail for a goods without an id.
     */
    private String goodsId;
    private String name;
    private String imageUrl;
    private String iconUrl;
    private String shopName;
    private String storeName;
    private String couponPrice;
    private String platformPrice;
    private String originalPrice;

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * The search page matches its keyword against this; a null name never matches.
     */
    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getPlatformPrice() {
        return platformPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
