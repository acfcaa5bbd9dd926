package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where one tab title lies in the strip: its bounds and the bounds of its content (the text of a
 * text title), in pixels.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
