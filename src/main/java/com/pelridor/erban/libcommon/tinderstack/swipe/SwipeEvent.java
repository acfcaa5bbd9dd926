/*
 * Immutable carrier of one swipe offset, which TinderStackLayout compares against the screen
 * width.
 */
package com.pelridor.erban.libcommon.tinderstack.swipe;

/**
 * @Description : 卡片移动偏移类
 */

public class SwipeEvent {
    private final float offset;
    public SwipeEvent(float offset) {
        this.offset = offset;
    }

    public float getOffset() {
        return offset;
    }

}
