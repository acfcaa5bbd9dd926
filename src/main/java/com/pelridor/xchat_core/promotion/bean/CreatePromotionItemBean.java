package com.pelridor.xchat_core.promotion.bean;

/**
 * One picture cell of the create-event form: the picked picture's path, or "empty" for the add cell.
 */
public class CreatePromotionItemBean {

    private String url;

    public CreatePromotionItemBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
