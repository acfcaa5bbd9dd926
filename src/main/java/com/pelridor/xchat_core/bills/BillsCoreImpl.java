package com.pelridor.xchat_core.bills;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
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
        requestExpend(UriProvider.getChargeBills(), page, pageSize, time, "onGetChargeBills", "onGetChargeBillsError");
    }

    @Override
    public void getGiftExpendBills(int page, int pageSize, long time) {
        requestExpend(UriProvider.getGiftExpendBills(), page, pageSize, time, "onGetExpendBills", "onGetExpendBillsError");
    }

    @Override
    public void getGiftIncomeBills(int page, int pageSize, long time) {
        requestIncome(UriProvider.getGiftIncomeBills(), page, pageSize, time, "onGetIncomeBills", "onGetIncomeBillsError");
    }

    @Override
    public void getRoomIncomeBills(int page, int pageSize, long time) {
        requestIncome(UriProvider.getRoomIncomeBills(), page, pageSize, time, "onGetIncomeBills", "onGetIncomeBillsError");
    }

    @Override
    public void getWithdrawBills(int page, int pageSize, long time) {
        requestIncome(UriProvider.getWithdrawBills(), page, pageSize, time, "onGetWithdrawBills", "onGetWithdrawBillsError");
    }

    private Map<String, String> billParams(int page, int pageSize, long time) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("date", String.valueOf(time));
        return params;
    }

    private void requestExpend(String url, int page, int pageSize, long time, final String event, final String errorEvent) {
        HttpClient.getInstance().get(url, billParams(page, pageSize, time), new HttpClient.ResponseCallback<ServiceResult<ExpendListInfo>>() {

            @Override
            public void onResponse(ServiceResult<ExpendListInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    notifyClients(IBillsCoreClient.class, event, response.getData());
                } else {
                    notifyClients(IBillsCoreClient.class, errorEvent, response == null ? "数据异常" : response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IBillsCoreClient.class, errorEvent, e.getMessage());
            }
        });
    }

    private void requestIncome(String url, int page, int pageSize, long time, final String event, final String errorEvent) {
        HttpClient.getInstance().get(url, billParams(page, pageSize, time), new HttpClient.ResponseCallback<ServiceResult<IncomeListInfo>>() {

            @Override
            public void onResponse(ServiceResult<IncomeListInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    notifyClients(IBillsCoreClient.class, event, response.getData());
                } else {
                    notifyClients(IBillsCoreClient.class, errorEvent, response == null ? "数据异常" : response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IBillsCoreClient.class, errorEvent, e.getMessage());
            }
        });
    }
}
