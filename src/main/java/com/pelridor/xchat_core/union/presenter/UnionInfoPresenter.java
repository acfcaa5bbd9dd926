/*
 * Bridges UnionInfoModel to an IUnionInfoView. Each public method issues one model request and
 * turns its callback into at most one view call. The two info lookups share the same outcome
 * mapping: success passes the data, server code 4201 goes to a dedicated view method, and any
 * other failure passes a message. Every view call is guarded by getMvpView() != null, so results
 * that arrive while it returns null are dropped.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_core.union.model.UnionInfoModel;
import com.pelridor.xchat_core.union.view.IUnionInfoView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class UnionInfoPresenter extends BasePresenter<IUnionInfoView> {

    /**
     * Created once in the constructor and reused for every request this presenter makes.
     */
    private final UnionInfoModel model;

    public UnionInfoPresenter() {
        model = new UnionInfoModel();
    }

    /**
     * 获取公会信息
     */
    public void getUnionInfo() {
        model.getUnionInfo(new HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // Transport failures pass the exception's message to the view, and that
                    // message may be null.
                    getMvpView().requestGetUnionInfoFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<UnionListBean.FamilyListBean> response) {
                // A null response fires no view callback, because both branches require it to be
                // non-null.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestGetUnionInfoSucceedView(response.getData());
                    }
                } else if (getMvpView() != null && response != null) {
                    // 4201 is checked before the generic failure branch, so the view gets that
                    // code through its own method instead of an error message.
                    if (response.getCode() == 4201) {
                        getMvpView().requestGetUnionInfo4201View();
                    } else {
                        getMvpView().requestGetUnionInfoFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取公会信息通过id
     */
    public void getUnionInfoById(String familyId) {
        // Uses the same outcome mapping as getUnionInfo, but this request also carries familyId.
        model.getUnionInfoById(familyId, new HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetUnionInfoFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<UnionListBean.FamilyListBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestGetUnionInfoSucceedView(response.getData());
                    }
                } else if (getMvpView() != null && response != null) {
                    if (response.getCode() == 4201) {
                        getMvpView().requestGetUnionInfo4201View();
                    } else {
                        getMvpView().requestGetUnionInfoFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 加入公会
     */
    public void joinUnion(String familyId) {
        model.joinUnion(familyId, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestPostJoinUnionFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // A successful join carries no data, so the view receives only a signal.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestPostJoinUnionSucceedView();
                    }
                } else if (getMvpView() != null && response != null) {
                    // Failed joins, like failed lookups, pass the server's getErrorMessage() text.
                    getMvpView().requestPostJoinUnionFailView(response.getErrorMessage());
                }
            }
        });
    }
}
