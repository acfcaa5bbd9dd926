package com.pelridor.xchat_core.room.auction;

import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IAuctionClient extends ICoreClient {

    void onAuctionStart(AuctionInfo auctionInfo);

    void onAuctionUp(AuctionInfo auctionInfo);

    /** The finished auction: curMaxUid bought auctUid (no buyer when curMaxUid is 0). */
    void onAuctionFinish(AuctionInfo auctionInfo);

    void onGetAuction(AuctionInfo auctionInfo);

    /** Any of the above failed. */
    void onAuctionFail(String error);

    void onRequestTotalAuctionList(List<AuctionListUserInfo> infoList);

    void onRequestWeekAuctionList(List<AuctionListUserInfo> infoList);

    void onRequestAuctionListFail(String error);
}
