/*
 * Presenter for the sign-in task centre: it loads the sign task and claims a reward, passing
 * SignApi replies to TaskCenterView. Loading reports failures through showError, while claiming
 * reports them through showToast. A successful claim asks the pay core to reload coin info before
 * it shows the sign-in days.
 */
package com.talvevex.twxq.presenter.signin;

import com.talvevex.twxq.model.sign.SignApi;
import com.talvevex.twxq.ui.sign.view.TaskCenterView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * sign presenter
 *
 */
public class SignPresenter extends BasePresenter<TaskCenterView> {

    private SignApi signApi = new SignApi();

    public void loadSignTask() {
        signApi.fetchSignTask(new HttpClient.ResponseCallback<ServiceResult<MengCoinTaskBean>>() {
            @Override
            public void onResponse(ServiceResult<MengCoinTaskBean> response) {
                handleSignTask(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            private void handleSignTask(ServiceResult<MengCoinTaskBean> serviceResult) {
                // A null result is reported with a fixed error string instead of being dropped.
                if (serviceResult == null) {
                    if (getMvpView() != null) {
                        getMvpView().showError("数据异常");
                    }
                    return;
                }
                if (serviceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        // Only the data payload of the result reaches the view, not the whole
                        // ServiceResult.
                        getMvpView().showTaskResult(serviceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showError(serviceResult.getMessage());
                    }
                }
            }
        });
    }

    public void claimSignReward(int taskId) {
        signApi.claimReward(taskId, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleClaim(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // Claim errors, transport failures included, surface as toasts rather than
                    // through showError.
                    getMvpView().showToast(e.getMessage());
                }
            }

            private void handleClaim(ServiceResult<String> serviceResult) {
                if (serviceResult == null) {
                    if (getMvpView() != null) {
                        getMvpView().showToast("数据异常");
                    }
                    return;
                }
                if (serviceResult.isSuccess()) {
                    // Reloads the coin info so balances can reflect the reward; this runs before
                    // the view check, whether or not a view is still attached.
                    CoreManager2.getCore(IPayCore.class).loadDianDianCoinInfos();
                    if (getMvpView() != null) {
                        // The taskId captured from claimSignReward is the argument to
                        // showSignInDays; nothing from the server response is passed.
                        getMvpView().showSignInDays(taskId);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showToast(serviceResult.getMessage());
                    }
                }
            }
        });
    }

}
