package com.pelridor.xchat_core;

import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

import server.AccountApi;
import server.WalletApi;

/**
 * ServerTest with users signed up and logged in through IAuthCore, gold bought with top-up
 * orders, and HTTP replies awaited as the screens' callbacks get them.
 */
public abstract class SignedInTest extends ServerTest {

    /** A callback whose anonymous subclass names the type the reply is parsed into. */
    public abstract static class Reply<T> extends HttpClient.ResponseCallback<T> {
        public T response;
        public Exception error;
        volatile boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }
    }

    public static class Auth {
        int sms, registers, logins;

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onSmsSuccess() {
            sms++;
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onRegister() {
            registers++;
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogin(AccountInfo info) {
            logins++;
        }
    }

    private Auth auth;

    protected IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /** The reply that callback got, after waiting for it; a transport error fails the test. */
    protected <T> T reply(final Reply<T> callback) throws Exception {
        await(() -> callback.done);
        assertNull(callback.error);
        return callback.response;
    }

    /** Registers phone with the SMS code the server sent and logs it in; its uid. */
    protected long signUp(String phone) throws Exception {
        if (auth == null) {
            auth = client(new Auth());
        }
        final int sms = auth.sms;
        final int registers = auth.registers;
        auth().requestSMSCode(phone, 1);
        await(() -> auth.sms > sms);
        auth().register(phone, server.module(AccountApi.class).lastCode(phone), "secret1");
        await(() -> auth.registers > registers);
        return logIn(phone);
    }

    protected long logIn(String phone) throws Exception {
        final int logins = auth.logins;
        auth().login(phone, "secret1");
        await(() -> auth.logins > logins);
        return auth().getCurrentUid();
    }

    /** Orders package prodId as the charge screen does (PaymentModel.requestCharge); its data. */
    protected ServiceResult<JsonObject> orderCharge(int prodId) throws Exception {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("chargeProdId", String.valueOf(prodId));
        params.put("payChannel", "alipay");
        params.put("ticket", auth().getTicket());
        Reply<ServiceResult<JsonObject>> order = new Reply<ServiceResult<JsonObject>>() {
        };
        HttpClient.getInstance().post(UriProvider.requestCharge(), params, order);
        return reply(order);
    }

    /** Gold for the current user: an order of package prodId that the test itself marks paid. */
    protected void topUp(int prodId) throws Exception {
        String orderNo = orderCharge(prodId).getData().get("orderNo").getAsString();
        server.module(WalletApi.class).markPaid(orderNo);
    }
}
