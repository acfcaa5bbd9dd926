/*
 * Presenter for the unbinding screens: it verifies a code through BindingModel and, if that
 * succeeds, asks the model to unbind the third-party account of the given type. It reports to
 * SettingFlagView: setFlag(type) when the unbind succeeds, setValue(message) for any failure.
 */
package com.talvevex.twxq.ui.me.setting.presenter;

import com.talvevex.twxq.ui.me.setting.account.BindingModel;
import com.talvevex.twxq.ui.me.setting.view.SettingFlagView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.util.util.JsonMap;

public class UnbindingPresenter extends BasePresenter<SettingFlagView> {

    private BindingModel model;

    public UnbindingPresenter() {
        model = new BindingModel();
    }

    public void checkBindState() {
        model.sendSmsCode(new HttpClient.ResponseCallback<JsonMap>() {
            @Override public void onResponse(JsonMap response) {

            }

            @Override public void onError(Exception error) {

            }
        });
    }

    /**
     * 验证验证码
     */
    public void verifyCode(String code, int type) {
        model.verifyCode(code, new HttpClient.ResponseCallback<JsonMap>() {
            @Override public void onResponse(JsonMap response) {
                // A null response or a code other than 200 or 4003 ends in an Exception with no
                // message, so the view gets setValue(null).
                if (response == null) {
                    onError(new Exception());
                } else if (response.getInt("code") == 200) {
                    // Only code 200 leads to the unbind request, and the same type is passed on.
                    unbind(type);
                } else if (response.getInt("code") == 4003) {
                    // Code 4003 shows the server's own message.
                    onError(new Exception(response.getString("message")));
                } else {
                    onError(new Exception());
                }
            }

            @Override public void onError(Exception e) {
                // Skips only a null exception; a null message is still passed to the view.
                if (e != null) {
                    getMvpView().setValue(e.getMessage());
                }
            }
        });
    }

    /**
     * 解绑
     */
    public void unbind(int type) {
        model.unbindThirdParty(type, new HttpClient.ResponseCallback<JsonMap>() {
            @Override public void onResponse(JsonMap response) {
                if (response == null) {
                    onError(new Exception());
                } else if (response.getInt("code") == 200) {
                    getMvpView().setFlag(type);
                } else {
                    // Every non-200 reply shows the server's message.
                    onError(new Exception(response.getString("message")));
                }
            }

            @Override public void onError(Exception e) {
                if (e != null) {
                    getMvpView().setValue(e.getMessage());
                }
            }
        });
    }

}
