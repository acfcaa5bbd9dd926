/*
 * Drives the create-promotion screen. It loads the selectable promotion types and submits a new
 * promotion, both through ActCreatePromotionModel, and reports each outcome to an
 * IActCreatePromotionView. Both requests are asynchronous, and each callback checks that a view is
 * still attached before calling it. Transport errors pass the exception message, failed responses
 * pass getErrorMessage, and a null response leads to no view call at all.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_core.promotion.model.ActCreatePromotionModel;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class ActCreatePromotionPresenter extends BasePresenter<IActCreatePromotionView> {
    /**
     * Public and built inline, so code outside the presenter can reach the same model instance
     * that getTypeList and postAddAction use.
     */
    public final ActCreatePromotionModel model = new ActCreatePromotionModel();

    /**
     * Loads the type list. On success the view gets the whole CreatePromotionTypeItemBean from the
     * response data.
     */
    public void getTypeList() {
        model.getTypeList(new HttpClient.ResponseCallback<ServiceResult<CreatePromotionTypeItemBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetTypeListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<CreatePromotionTypeItemBean> response) {
                // Success is tested first here, so a null response falls to the else branch, where
                // the extra null check stops any view call.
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

    /**
     * 添加活动
     */

    public void postAddAction(String imgUrl, String title, String tags,
                              String typeId, String desc,
                              String startTiem, String endTime,
                              String baoEndTime,
                              String address, String name,
                              String phone, String catePrice,
                              String cateEnrollPrice,
                              String accountName,
                              String accountTag,
                              String accountType,
                              String aliAccount,
                              String activityTime,
                              String enrollTime,
                              String weiXinURL,
                              String weiXinQr,
                              String enrollURL){
        // All twenty-two form values go to the model in parameter order without any checks, so the
        // model's parameter order must match. Swapping two adjacent String arguments would still
        // compile but would send values under the wrong fields.
        model.postAddAction(imgUrl, title, tags, typeId, desc, startTiem, endTime, baoEndTime, address,
                name, phone, catePrice, cateEnrollPrice, accountName, accountTag,accountType,aliAccount,activityTime,enrollTime,weiXinURL,weiXinQr, enrollURL,new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().requestAddActionFailView(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<Object> response) {

                        // The response's Object payload is ignored, and only
                        // requestAddActionSuccessView is signalled with no data.
                        if (response != null && response.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().requestAddActionSuccessView();
                            }
                        } else {
                            if (getMvpView() != null && response != null) {
                                getMvpView().requestAddActionFailView(response.getErrorMessage());
                            }
                        }
                    }
                });
    }
}
