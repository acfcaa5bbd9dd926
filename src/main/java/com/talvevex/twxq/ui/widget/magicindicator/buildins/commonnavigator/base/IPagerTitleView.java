package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base;

/**
 * A tab title: told when its page is selected or deselected, and how far it enters or leaves
 * while the pager scrolls (percent 0..1).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
