package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The current user's bills of one day (time: any moment of it, in milliseconds), a page of
 * pageSize records at a time from page 1. Results reach IBillsCoreClient.
 */
public interface IBillsCore extends CoreProxy {

    void getChargeBills(int page, int pageSize, long time);

    void getGiftExpendBills(int page, int pageSize, long time);

    void getGiftIncomeBills(int page, int pageSize, long time);

    /**
     * The share of gifts sent in the user's room.
     */
    void getRoomIncomeBills(int page, int pageSize, long time);

    void getWithdrawBills(int page, int pageSize, long time);

    void getRedBagBills(int page, int pageSize, long time);

    /**
     * Gifts sent or received in private chats.
     */
    void getChatBills(int page, int pageSize, long time);
}
