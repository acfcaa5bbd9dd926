/*
 * Each bill query has a success method, which receives the parsed page, and an Error method, which
 * receives a message. BillsCoreImpl calls these by their string names, so renaming a method here
 * means changing the event string there too. The message is the server's error text, an exception
 * message or a fixed text.
 */
package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Bill events, sent by name with notifyClients. Gift income and room income both arrive as
 * onGetIncomeBills.
 */
public interface IBillsCoreClient extends ICoreClient {

    void onGetChargeBills(ExpendListInfo expendListInfo);

    void onGetChargeBillsError(String error);

    void onGetExpendBills(ExpendListInfo expendListInfo);

    void onGetExpendBillsError(String error);

    void onGetIncomeBills(IncomeListInfo incomeListInfo);

    void onGetIncomeBillsError(String error);

    void onGetWithdrawBills(IncomeListInfo incomeListInfo);

    void onGetWithdrawBillsError(String error);

    void onGetRedBagBills(RedBagListInfo redBagListInfo);

    void onGetRedBagBillsError(String error);

    void onGetChatBills(IncomeListInfo incomeListInfo);

    void onGetChatBillsError(String error);
}
