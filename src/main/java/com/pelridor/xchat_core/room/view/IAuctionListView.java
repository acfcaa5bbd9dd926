/*
 * View callbacks that deliver auction ranking lists, one for the overall total and one for the
 * weekly period.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;

import java.util.List;

public interface IAuctionListView extends BaseMarker {
    void onRequestTotalAuctionList(List<AuctionListUserInfo> infoList);

    void onRequestWeekAuctionList(List<AuctionListUserInfo> infoList);
}
