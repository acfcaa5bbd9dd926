/*
 * Fetches the signed-in user's bill pages and passes each one to IBillsCoreClient listeners. Every
 * public getter sends the same kind of request through request, paired with a BillReply that
 * carries its event name. The page type is a Java type argument in that pairing. The HTTP call
 * returns at once. The reply later notifies listeners by name, with the parsed page on success or
 * an error text on failure.
 */
package com.pelridor.xchat_core.bills;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Loads bill pages and hands each to listeners under the event name of its list.
 */
public class BillsCoreImpl extends BaseCore implements IBillsCore {

    @Override
    public void getChargeBills(int page, int pageSize, long time) {
        // Top-ups are parsed as ExpendListInfo, like sent gifts, but get their own event name.
        request(UriProvider.getChargeBills(), page, pageSize, time, new BillReply<ExpendListInfo>("onGetChargeBills") {
        });
    }

    @Override
    public void getGiftExpendBills(int page, int pageSize, long time) {
        request(UriProvider.getGiftExpendBills(), page, pageSize, time, new BillReply<ExpendListInfo>("onGetExpendBills") {
        });
    }

    @Override
    public void getGiftIncomeBills(int page, int pageSize, long time) {
        request(UriProvider.getGiftIncomeBills(), page, pageSize, time, new BillReply<IncomeListInfo>("onGetIncomeBills") {
        });
    }

    @Override
    public void getRoomIncomeBills(int page, int pageSize, long time) {
        // This shares the event name of getGiftIncomeBills, so a listener with both requests
        // pending cannot tell by event which request a page answers.
        request(UriProvider.getRoomIncomeBills(), page, pageSize, time, new BillReply<IncomeListInfo>("onGetIncomeBills") {
        });
    }

    @Override
    public void getWithdrawBills(int page, int pageSize, long time) {
        // Withdraw pages use the income page type, whose records carry money and billStatus.
        request(UriProvider.getWithdrawBills(), page, pageSize, time, new BillReply<IncomeListInfo>("onGetWithdrawBills") {
        });
    }

    @Override
    public void getRedBagBills(int page, int pageSize, long time) {
        request(UriProvider.getRedBagBills(), page, pageSize, time, new BillReply<RedBagListInfo>("onGetRedBagBills") {
        });
    }

    @Override
    public void getChatBills(int page, int pageSize, long time) {
        request(UriProvider.getChatBills(), page, pageSize, time, new BillReply<IncomeListInfo>("onGetChatBills") {
        });
    }

    /**
     * Sends time, the page and the page size as decimal text under the names date, pageNo and
     * pageSize; for example, page 2 of 20 for a given day sends pageNo=2 and pageSize=20.
     */
    private void request(String url, int page, int pageSize, long time, BillReply<?> reply) {
        Map<String, String> params = RequestParams.getCommonParams();
        // The uid and ticket are read from the auth core at call time, so each request uses
        // whatever the auth core holds at that moment.
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("date", String.valueOf(time));
        // This call is asynchronous; the result reaches listeners only through reply.
        HttpClient.getInstance().get(url, params, reply);
    }

    /**
     * Hands a page to listeners as event, a failure as event + "Error"; a subclass names the page
     * type that the reply is parsed into.
     */
    private abstract class BillReply<T> extends HttpClient.ResponseCallback<ServiceResult<T>> {
        /**
         * This must match a method name on IBillsCoreClient, and so must the name with "Error"
         * appended; for example, onGetChargeBills and onGetChargeBillsError.
         */
        private final String event;

        BillReply(String event) {
            this.event = event;
        }

        @Override
        public void onResponse(ServiceResult<T> response) {
            // Success needs all three checks; a reply that reports success but has null data takes
            // the error path, with the server's error message.
            if (response != null && response.isSuccess() && response.getData() != null) {
                notifyClients(IBillsCoreClient.class, event, response.getData());
            } else {
                // A null response has no message to read, so a fixed text is sent instead.
                notifyClients(IBillsCoreClient.class, event + "Error", response == null ? "数据异常" : response.getErrorMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            // The exception's message may be null, and listeners then get null.
            notifyClients(IBillsCoreClient.class, event + "Error", e.getMessage());
        }
    }
}
