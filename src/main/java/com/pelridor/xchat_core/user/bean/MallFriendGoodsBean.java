package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * Goods of the best-friend mall (e.g. the expansion card that opens one more best-friend slot).
 */
public class MallFriendGoodsBean implements Serializable {

    private int id;
    private String goodsName;
    private String picUrl;
    private int goldPrice;

    public int getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }
}
