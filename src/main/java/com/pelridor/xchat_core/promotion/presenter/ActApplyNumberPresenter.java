/*
 * Fetches one page of applicants for a promotion through ActApplyNumberModel and sends the outcome
 * to an IActApplyNumberView. getBaoList passes the action id and page to the model unchanged, then
 * waits for a callback. On success the callback hands the response data to the view; on failure it
 * hands over a message.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.model.ActApplyNumberModel;
import com.pelridor.xchat_core.promotion.view.IActApplyNumberView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class ActApplyNumberPresenter extends BasePresenter<IActApplyNumberView> {
    /**
     * Created once in the constructor and kept for the presenter's life, so every getBaoList call
     * goes through the same model.
     */
    private ActApplyNumberModel model;

    public ActApplyNumberPresenter() {
        model = new ActApplyNumberModel();
    }

    public void getBaoList(String actionId, String page) {
        model.getBaoList(actionId, page, new HttpClient.ResponseCallback<ServiceResult<PromotionDetailApplyBean>>() {
            @Override
            public void onError(Exception e) {
                // The view is checked when the callback runs, not when the request starts, because
                // getMvpView() may return null by the time the response arrives.
                if (getMvpView() != null) {
                    getMvpView().requestGetBaoListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionDetailApplyBean> response) {
                // A null response enters this branch but reaches no view method, because the inner
                // check needs a non-null response. A failed response passes getMessage to the
                // view.
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestGetBaoListFailView(response.getMessage());
                    }
                }else{
                    if (getMvpView() != null) {
                        getMvpView().requestGetBaoListSuccessView(response.getData());
                    }
                }
            }
        });
    }
}
