/*
 * Wraps the withdrawal and exchange endpoints under UriProvider.WithDraw for the signed-in user.
 * Every method starts from the default params, adds ticket and uid from the IAuthCore core, adds
 * its own arguments as strings, and calls the shared HttpClient with the caller's callback, which
 * alone receives the outcome. Lookups (info, list, bank SMS code) go as GET and changes (exchange,
 * card binding) go as POST. No fields are kept, so calls need no particular order.
 */
package com.talvevex.twxq.ui.me.withdraw.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class WithdrawModel extends BaseMvpModel {


    /**
     * Only the identity fields are sent; the shape of the reply is fixed by the callback type the
     * caller supplies.
     */
    public void getWithdrawInfo(final HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));

        HttpClient.getInstance().doGetRequest(UriProvider.WithDraw.getWithdrawInfo(), params, callback);

    }

    public void getWithdrawList(final HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().doGetRequest(UriProvider.WithDraw.getWithdrawList(), params, callback);
    }

    /**
     * 请求兑换
     */
    public void requestExchange(int pid, int type, final HttpClient.ResponseCallback callback) {
        // pid and type are turned into text with String.valueOf, so a pid of 15 is sent as "15";
        // no range check is made here.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("pid", String.valueOf(pid));
        params.put("type", String.valueOf(type));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().doPostRequest(UriProvider.WithDraw.requestExchange(), params, callback);
    }

    /**
     * 绑定银行卡
     */
    public void boundBankCard(String openBankCode, String bankCard, String bankCardName,
                              String phoneCode, final HttpClient.ResponseCallback callback) {
        // The four card fields are put exactly as given; nothing in this method checks that
        // getSmsCodeToBank was called before phoneCode is sent.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("openBankCode", openBankCode);
        params.put("bankCard", bankCard);
        params.put("bankCardName", bankCardName);
        params.put("phoneCode", phoneCode);
        HttpClient.getInstance().doPostRequest(UriProvider.WithDraw.boundBankCard(), params, callback);
    }

    public void getSmsCodeToBank(String phone,final HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        // Unlike AccountBindModel.sendSmsCode, this request carries an explicit phone number, sent
        // with a GET request.
        params.put("phone", phone);
        HttpClient.getInstance().doGetRequest(UriProvider.WithDraw.getSmsByCodeToBank(), params, callback);
    }
}
