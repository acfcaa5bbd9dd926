/*
 * One picture of a moment; it holds only the picture's URL.
 */
package com.pelridor.xchat_core.find.dynamic;

/**
 * <p> 动态图片 </p>
 */
public class DynamicPictureInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
