package com.pelridor.xchat_core.im.custom.bean;

/**
 * The room's moon rocket is full of energy (first 42): it flies for totalTime seconds.
 */
public class ExploringTheMoonAttachment extends IMCustomAttachment {

    private int totalTime;

    public int getTotalTime() {
        return totalTime;
    }
}
