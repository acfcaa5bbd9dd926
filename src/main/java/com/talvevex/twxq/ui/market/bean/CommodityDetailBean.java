/*
 * One row of a goods' detail list. As a MultiItemEntity, a multi-type adapter can choose the row's
 * layout from getItemType. TYPE_GOODS rows use the goods fields and TYPE_DEPICT rows use
 * depictUrl; the class has getters only.
 */
package com.talvevex.twxq.ui.market.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a goods' detail: the goods with its coupon (item type 1), or one picture of its
 * description (item type 2).
 */
public class CommodityDetailBean implements MultiItemEntity {

    public static final int TYPE_GOODS = 1;
    public static final int TYPE_DEPICT = 2;

    /**
     * Compared against TYPE_GOODS and TYPE_DEPICT by the adapter reading the rows; no other value
     * has a constant here.
     */
    private int itemType;
    private String goodsId;
    private String name;
    private String imageUrl;
    private String shopName;
    private String couponPrice;
    private String platformPrice;
    private String originalPrice;
    /**
     * The picture shown by a TYPE_DEPICT row.
     */
    private String depictUrl;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShopName() {
        return shopName;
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

    public String getDepictUrl() {
        return depictUrl;
    }
}
