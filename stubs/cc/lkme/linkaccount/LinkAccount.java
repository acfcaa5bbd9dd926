// Stand-in for LinkedME's one-click login SDK (cc.lkme.linkaccount.LinkAccount), which asks the
// carrier for the number of the device's SIM. This host has no SIM card and the carriers' service
// can't be reached: pre-login and token requests fail with the SDK's code 10015 (SIM卡未安装或未就绪),
// reported to the token listener on the main thread (result type 0 for preLogin, 1 for
// getLoginToken).
package cc.lkme.linkaccount;

import android.os.Handler;
import android.os.Looper;

import cc.lkme.linkaccount.callback.TokenResultListener;

public class LinkAccount {

    public static final int RESULT_TYPE_PRE_LOGIN = 0;
    public static final int RESULT_TYPE_LOGIN_TOKEN = 1;

    private static final String NO_SIM = "{\"resultCode\":\"10015\",\"resultDesc\":\"SIM卡未安装或未就绪\"}";

    private static LinkAccount instance;

    private TokenResultListener tokenResultListener;
    private AuthUIConfig authUIConfig;
    private boolean defaultAuthActivity;

    public static synchronized LinkAccount getInstance() {
        if (instance == null) {
            instance = new LinkAccount();
        }
        return instance;
    }

    public void setTokenResultListener(TokenResultListener listener) {
        this.tokenResultListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void useDefaultAuthActivity(boolean useDefault) {
        this.defaultAuthActivity = useDefault;
    }

    /** Fetches the device's number in advance, within timeout ms. */
    public void preLogin(int timeout) {
        fail(RESULT_TYPE_PRE_LOGIN);
    }

    /** Opens the authorization page and, on consent, gets the login token, within timeout ms. */
    public void getLoginToken(int timeout) {
        fail(RESULT_TYPE_LOGIN_TOKEN);
    }

    /** Closes the authorization page, which is never opened here. */
    public void quitAuthActivity() {
    }

    private void fail(final int resultType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener listener = tokenResultListener;
                if (listener != null) {
                    listener.onFailed(resultType, NO_SIM);
                }
            }
        });
    }
}
