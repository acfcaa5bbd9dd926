/*
 * Loads one page of home promotions for a type through FragPromotionRecFragModel. It then gives an
 * IFragPromotionRecView either the action list or an error message.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.model.FragPromotionRecFragModel;
import com.pelridor.xchat_core.promotion.view.IFragPromotionRecView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class FragPromotionRecPresenter extends BasePresenter<IFragPromotionRecView> {
    private final FragPromotionRecFragModel model;

    public FragPromotionRecPresenter() {
        model = new FragPromotionRecFragModel();
    }

    /**
     * typeId, page and pageSize pass through as strings without changes. For example, typeId "2",
     * page "1" and pageSize "20" reach the model exactly as given, and paging is left to the
     * caller.
     */
    public void getHomeActions(String typeId, String page, String pageSize) {

        model.getHomeActions(typeId, page, pageSize, new HttpClient.ResponseCallback<ServiceResult<PromotionListBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestActionListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionListBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Unlike the other list presenters, the view receives only the action list
                        // taken from the PromotionListBean, not the bean itself.
                        getMvpView().requestActionListSuccessView(response.getData().getActionList());
                    }
                } else {
                    // A null response skips the view entirely, and failed responses report
                    // getErrorMessage.
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestActionListFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
