/*
 * Issues the withdrawal HTTP calls: listing withdrawal options, loading the user's withdrawal
 * info, requesting an exchange, requesting an SMS code and binding a payout account. Each reply is
 * turned into a notification to IWithdrawCoreClient listeners. Every method starts from
 * RequestParams.getCommonParams and sends its request asynchronously. All methods except
 * getWithdrawList also add the current uid from IAuthCore, and the two POST calls add the auth
 * ticket as well. Results reach callers only through notifyClients, identified by a callback name
 * string, never as return values; success and failure use paired names such as onGetWithdrawList
 * and onGetWithdrawListFail.
 */
package com.pelridor.xchat_core.withdraw;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class WithdrawCoreImpl extends BaseCoreManager implements IWithdrawCore {

    @Override
    public void getWithdrawList() {
        // Only the common parameters are sent here; unlike the other calls, no uid is added.
        Map<String, String> params = RequestParams.getCommonParams();
        HttpClient.getInstance().get(UriProvider.WithDraw.getWithdrawList(), params, new HttpClient.ResponseCallback<ServiceResult<List<WithdrwaListInfo>>>() {

            @Override
            public void onError(Exception e) {
                // Transport errors use the same Fail callback as server rejections, passing the
                // exception message, which Exception.getMessage may return as null.
                notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<WithdrwaListInfo>> response) {
                // Three outcomes: a successful reply sends the decoded list, a non-success reply
                // sends the server message, and a null response fires onGetWithdrawListFail with
                // no argument, so that callback name is fired both with and without a message.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawList", response.getData());
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail", response.getMessage());
                    }
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail");
                }
            }
        });
    }

    @Override
    public void getWithdrawUserInfo() {
        Map<String, String> params = RequestParams.getCommonParams();
        // The uid is read from IAuthCore when the call is made, so the request is for whoever is
        // signed in at that moment.
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().get(UriProvider.WithDraw.getWithdrawInfo(), params, new HttpClient.ResponseCallback<ServiceResult<WithdrawInfo>>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfo", response.getData());
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail", response.getMessage());
                    }
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail");
                }
            }
        });
    }

    @Override
    public void requestExchange(long amount, int pid, int type) {
        // The exchange request carries uid, pid, type and the auth ticket, each as a string, and
        // is sent as a POST.
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("pid", String.valueOf(pid));
        params.put("type", String.valueOf(type));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.WithDraw.requestExchange(), params, new HttpClient.ResponseCallback<ServiceResult<ExchangerInfo>>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<ExchangerInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // On success, listeners receive the ExchangerInfo taken from the reply
                        // data.
                        notifyClients(IWithdrawCoreClient.class, "onRequestExchange", response.getData());
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail", response.getMessage());
                    }
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail");
                }
            }
        });
    }

    @Override
    public void getSmsCode(long phoneNum) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("phone", String.valueOf(phoneNum));
        HttpClient.getInstance().get(UriProvider.getSms(), params, new HttpClient.ResponseCallback<ServiceResult>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onGetSmsCodeFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                // Only failures are reported: a non-success reply sends onGetSmsCodeFail with the
                // server message, while a success or a null response sends no notification at all.
                if (response != null) {
                    if (!response.isSuccess()) {
                        notifyClients(IWithdrawCoreClient.class, "onGetSmsCodeFail", response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void binderAlipay(String alipayAccount, String alipayName, String code) {
        // Binding sends the uid, the account, the account name, the verification code and the auth
        // ticket as a POST.
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("aliPayAccount", alipayAccount);
        params.put("aliPayAccountName", alipayName);
        params.put("code", code);
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.binder(), params, new HttpClient.ResponseCallback<ServiceResult>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onBinderAlipayFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                // Success fires onBinderAlipay with no payload, a non-success reply sends the
                // server message, and a null response sends nothing.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IWithdrawCoreClient.class, "onBinderAlipay");
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onBinderAlipayFail", response.getMessage());
                    }
                }
            }
        });
    }
}
