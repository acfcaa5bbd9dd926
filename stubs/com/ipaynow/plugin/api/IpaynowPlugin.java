// Stand-in for the iPayNow payment plugin (ipaynow_plugin): no payment service can be reached here, so every payment answers failed and the order stays unpaid.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    /** Skips the plugin's check of the device's payment apps. */
    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Pays the order in data (key=value pairs joined with &); the result reaches the receiver on
     * the main thread.
     */
    public void pay(String data) {
        final ReceivePayResult target = receiver;
        if (target == null) {
            return;
        }
        final ResponseParams result = new ResponseParams();
        result.respCode = "01";
        result.errorCode = "PAYMENT_SERVICE_UNAVAILABLE";
        result.respMsg = "支付服务不可用，订单未支付";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(result);
            }
        });
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
