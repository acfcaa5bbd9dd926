package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base;

import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The strip's selection mark: gets the titles' positions and follows the pager's page events.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
