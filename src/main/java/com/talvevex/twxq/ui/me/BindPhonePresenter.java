package com.talvevex.twxq.ui.me;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.ui.me.view.MeView;

import java.util.Map;

/**
 * 绑定手机: binds a phone to the signed-in account, or changes it after the old one is verified.
 * A code is asked for first; MeView hears onGetSmsCodeSuccess or showWarning, and each step's
 * failure goes to showFailure.
 */
public class BindPhonePresenter extends BasePresenter<MeView> {

    /** The server's code purposes: a phone to bind, and the phone the account has now. */
    private static final String CODE_BIND_PHONE = "2";
    private static final String CODE_OWN_PHONE = "3";

    /**
     * Asks for a code to phone. type: 1 绑定 (third-party account) or 2 绑定新手机 ask for a code
     * to bind the phone with, 3 for a code proving the phone bound now.
     */
    public void getSmsCode(String phone, String type) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("type", CODE_OWN_PHONE.equals(type) ? CODE_OWN_PHONE : CODE_BIND_PHONE);
        HttpClient.getInstance().post(UriProvider.getSmsCodeUrl(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().onGetSmsCodeSuccess();
                } else {
                    getMvpView().showWarning(messageOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showWarning(e.getMessage());
                }
            }
        });
    }

    /**
     * Asks for a code to a phone to bind to an account that has none.
     */
    public void getBindSmsCode(String phone) {
        getSmsCode(phone, CODE_BIND_PHONE);
    }

    public void bindPhone(String phone, String code) {
        submit(UriProvider.bindPhone(), phone, code, Step.BIND);
    }

    /**
     * Binds the phone of an account that signed in through QQ or WeChat.
     */
    public void bindThirdPartyPhone(String phone, String code) {
        submit(UriProvider.bindPhone(), phone, code, Step.BIND);
    }

    /**
     * First step of a change: proves the user has the phone bound now; MeView hears hideContent.
     */
    public void verifyOldPhone(String phone, String code) {
        submit(UriProvider.verificationCode(), phone, code, Step.VERIFY_OLD);
    }

    /**
     * Second step of a change: binds the new phone; MeView hears showRetry.
     */
    public void bindNewPhone(String phone, String code) {
        submit(UriProvider.bindPhone(), phone, code, Step.BIND_NEW);
    }

    private enum Step {BIND, VERIFY_OLD, BIND_NEW}

    private void submit(String url, String phone, String code, final Step step) {
        Map<String, String> params = authParams();
        params.put("phone", phone);
        params.put("code", code);
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    getMvpView().showFailure(messageOf(response));
                } else if (step == Step.BIND) {
                    getMvpView().onBindPhoneSuccess();
                } else if (step == Step.VERIFY_OLD) {
                    getMvpView().hideContent();
                } else {
                    getMvpView().showRetry();
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showFailure(e.getMessage());
                }
            }
        });
    }

    private static String messageOf(ServiceResult<?> response) {
        return response == null || response.getMessage() == null ? "数据异常" : response.getMessage();
    }

    private Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
