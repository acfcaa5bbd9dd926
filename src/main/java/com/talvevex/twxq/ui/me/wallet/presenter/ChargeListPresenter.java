/*
 * Drives a charge screen. It loads the list of charge packages and starts payments through
 * PaymentModel, turning each response into view calls. The list goes to showChargeList or
 * showChargeMessage. The three payment requests end in startPayment with a payment string, or in
 * showChargeError. Because it extends BaseWalletPresenter, the same view can also load wallet
 * info.
 */
package com.talvevex.twxq.ui.me.wallet.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.ui.me.wallet.payment.PaymentModel;
import com.talvevex.twxq.ui.me.wallet.view.ChargeListView;

import java.util.List;

public class ChargeListPresenter extends BaseWalletPresenter<ChargeListView> {

    /**
     * One PaymentModel serves all four requests.
     */
    private PaymentModel chargeModel = new PaymentModel();

    public void loadChargeList() {
        chargeModel.loadChargeList(new HttpClient.ResponseCallback<ServiceResult<List<ChargeBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<ChargeBean>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showChargeMessage(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<List<ChargeBean>> result) {
                // A successful result passes its data unchanged, so the view may get an empty or
                // null list. A null result gets a fixed fallback message instead of a server
                // message.
                if (result != null && result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showChargeList(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showChargeMessage(result == null ? "数据异常" : result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Requests payment data for an existing order id. On success the JSON body is turned into text
     * for startPayment.
     */
    public void requestJoinPayCharge(String orderId) {
        chargeModel.requestJoinPay(orderId, new HttpClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                // The stack trace is printed even when no view is attached.
                e.printStackTrace();
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showChargeError(e.getMessage());
            }

            public void handleResult(ServiceResult<JsonObject> result) {
                // The view is checked before the result, so nothing happens for a detached view.
                // Failure uses getErrorMessage, or an empty string for a null result.
                // requestCharge instead uses getMessage and the fixed fallback.
                if (getMvpView() == null) {
                    return;
                }
                if (null != result && result.isSuccess()) {
                    getMvpView().startPayment(result.getData().toString());
                } else {
                    getMvpView().showChargeError(null != result ? result.getErrorMessage() : "");
                }
            }
        });
    }

    /**
     * Starts a charge for a package and pay method. Success and failure use the same startPayment and showChargeError
     * callbacks as requestJoinPayCharge and requestIpaynowCharge, so the view handles all three through one pair of
     * methods.
     */
    public void requestCharge(Context context, String payMethod, String chargeId) {
        // The context, pay method and charge id go to the model unchanged.
        chargeModel.requestCharge(context, payMethod, chargeId, new HttpClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showChargeError(e.getMessage());
            }

            public void handleResult(ServiceResult<JsonObject> result) {
                if (null != result && result.isSuccess()) {
                    if (getMvpView() == null) {
                        return;
                    }
                    // toString serializes the JsonObject, so the view receives JSON text rather
                    // than the object.
                    getMvpView().startPayment(result.getData().toString());
                } else {
                    if (getMvpView() == null) {
                        return;
                    }
                    getMvpView().showChargeError(result == null ? "数据异常" : result.getMessage());
                }
            }
        });
    }

    /**
     * Queries an order by number. On success the raw string data goes to startPayment.
     */
    public void requestIpaynowCharge(String orderNo) {
        // The order number goes to requestPayNow, whose data is already a String.
        chargeModel.requestPayNow(orderNo, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showChargeError(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<String> result) {
                if (result != null && result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().startPayment(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        // Same fallback rule as requestCharge: a null result yields the fixed
                        // message.
                        getMvpView().showChargeError(result == null ? "数据异常" : result.getMessage());
                    }
                }
            }
        });
    }

}
