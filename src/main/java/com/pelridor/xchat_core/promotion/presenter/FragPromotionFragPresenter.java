/*
 * Loads the promotion type list through FragPromotionRecFragModel, the same model class
 * FragPromotionRecPresenter uses. It then gives an IFragPromotionFragView either the result or an
 * error message.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_core.promotion.model.FragPromotionRecFragModel;
import com.pelridor.xchat_core.promotion.view.IFragPromotionFragView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class FragPromotionFragPresenter extends BasePresenter<IFragPromotionFragView> {
    /**
     * Each presenter makes its own FragPromotionRecFragModel instance, so nothing here is shared
     * with FragPromotionRecPresenter.
     */
    private FragPromotionRecFragModel model;

    public FragPromotionFragPresenter() {
        model = new FragPromotionRecFragModel();
    }

    public void getTypeList() {
        model.getTypeList(new HttpClient.ResponseCallback<ServiceResult<CreatePromotionTypeItemBean>>() {
            @Override
            public void onError(Exception e) {
                // Transport failures report the exception's message, which some exceptions leave
                // null.
                if (getMvpView() != null) {
                    getMvpView().requestGetTypeListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<CreatePromotionTypeItemBean> response) {
                // Success passes the whole CreatePromotionTypeItemBean. A failed response passes
                // getErrorMessage, and a null response triggers no view call.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestGetTypeListSuccessView(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestGetTypeListFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
