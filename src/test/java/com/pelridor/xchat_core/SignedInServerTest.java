package com.pelridor.xchat_core;

import static org.junit.Assert.assertEquals;


import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonMap;


import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.AccountApi;
import server.Store;
import server.WalletApi;

/**
 * ServerTest with users logged in through IAuthCore, views that record what presenters tell them,
 * and the setup calls that no app screen makes.
 */
public abstract class SignedInServerTest extends ServerTest {

    /** Logs phone in with an SMS code through IAuthCore (a new account the first time); returns its uid. */
    protected long logIn(final String phone) throws Exception {
        final IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        final AccountApi accounts = server.module(AccountApi.class);
        auth.requestSMSCode(phone, 5);
        await(() -> accounts.lastCode(phone) != null);
        auth.smsCodeLogin(phone, accounts.lastCode(phone));
        await(() -> {
            Store.Account account = server.store.byPhone(phone);
            return account != null && account.ticket != null && account.ticket.equals(auth.getTicket());
        });
        return auth.getCurrentUid();
    }

    /** Logs phone in and gives it a nick, as the profile form after registering does. */
    protected long userNamed(String phone, String nick) throws Exception {
        long uid = logIn(phone);
        post(UriProvider.completeUserInfo(), "nick", nick, "gender", "1");
        return uid;
    }

    /** Posts to the server as the signed-in user, for state no app call makes; fails unless it succeeds. */
    protected JsonMap post(String url, String... keyValues) throws Exception {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final JsonMap[] reply = new JsonMap[1];
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
                reply[0] = new JsonMap();
            }
        });
        await(() -> reply[0] != null);
        assertEquals(reply[0].getString("message"), 200, reply[0].getInt("code"));
        return reply[0];
    }

    /** Gold for the signed-in user: a top-up order placed as the wallet screen places it, then paid. */
    protected void topUp(int chargeProdId) throws Exception {
        String orderNo = post(UriProvider.requestCharge(), "chargeProdId", String.valueOf(chargeProdId),
                "payChannel", "alipay").getJson("data").getString("orderNo");
        server.module(WalletApi.class).markPaid(orderNo);
    }

    /** A presenter's view: records each call, which expect() then takes in order. */
    public class Recorder implements InvocationHandler {
        private final List<Object[]> calls = new ArrayList<>();
        private int read;

        public <V> V view(Class<V> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "view";
            }
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        }

        /** Waits for the view's next call, checks that it is name and returns its first argument. */
        @SuppressWarnings("unchecked")
        public <T> T expect(String name) throws Exception {
            await(() -> calls.size() > read);
            Object[] call = calls.get(read++);
            assertEquals(Arrays.toString(call), name, call[0]);
            return call.length > 1 ? (T) call[1] : null;
        }

        /** The arguments of the call expect() took last. */
        public Object[] args() {
            Object[] call = calls.get(read - 1);
            return Arrays.copyOfRange(call, 1, call.length);
        }
    }
}
