// Stand-in for the Ping++ payment SDK (com.pingxx:pingpp-core): no payment service can be reached here, so every payment answers "invalid" and the order stays unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class Pingpp {

    /** The request code that a payment's result comes back with in onActivityResult. */
    public static final int REQUEST_CODE_PAYMENT = 10;

    /**
     * Starts paying the charge in data; the result reaches the fragment's onActivityResult with
     * the extras pay_result, error_msg and extra_msg, as the SDK's payment screen returns it.
     */
    public static void createPayment(final Fragment fragment, String data) {
        final Intent result = new Intent();
        result.putExtra("pay_result", "invalid");
        result.putExtra("error_msg", "payment_service_unavailable");
        result.putExtra("extra_msg", "no payment was made; the order stays unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
            }
        });
    }
}
