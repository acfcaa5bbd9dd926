package com.pelridor.xchat_core.room.auction;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Room auctions: the owner auctions a voice actor's time, members bid, the owner ends it and the
 * highest bidder pays. Results come back through {@link IAuctionClient}.
 */
public interface IAuctionCore extends CoreProxy {

    void auctionStart(long roomUid, long auctUid, int auctMoney);

    /** Bids money gold, more than the highest bid so far. */
    void auctionUp(long roomUid, int money);

    void auctionFinish(long roomUid);

    /** The auction running in the room, or null through onGetAuction when there is none. */
    void getAuction(long roomUid);

    /** The room's bidders by the gold they paid, this week (weekly true) or in total. */
    void requestAuctionList(long roomUid, boolean weekly);
}
