/*
 * Requests one page of the join list through FragJoinPromotionModel's getJoinMissionList. It then
 * reports either the PromotionListBean or a failure message to an IFragJoinPromotionView.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.model.FragJoinPromotionModel;
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class FragJoinPromotionPresenter extends BasePresenter<IFragJoinPromotionView> {
    /**
     * Built in the constructor and reused for every page request.
     */
    private FragJoinPromotionModel model;

    public FragJoinPromotionPresenter() {
        model = new FragJoinPromotionModel();
    }

    /**
     * Despite its own name, this calls the model's getJoinMissionList, while the view callbacks
     * carry the MyAllActionList names. The page is passed on unchanged.
     */
    public void getMyAllActionList(String page) {
        model.getJoinMissionList(page, new HttpClient.ResponseCallback<ServiceResult<PromotionListBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetMyAllActionListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionListBean> response) {
                // A null response enters this branch but reaches no view method. Failed responses
                // report getMessage, and transport errors report the exception message.
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestGetMyAllActionListFailView(response.getMessage());
                    }
                }else{
                    if (getMvpView() != null) {
                        getMvpView().requestGetMyAllActionListSuccessView(response.getData());
                    }
                }
            }

        });
    }
}
