/*
 * Loads one page of unions through UnionModel and reports to an IUnionView. On success it unwraps
 * the UnionListBean and passes only its family list to the view. On a network error or an
 * unsuccessful response it passes a message, and every view call is skipped while getMvpView()
 * returns null.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_core.union.model.UnionModel;
import com.pelridor.xchat_core.union.view.IUnionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class UnionPresenter extends BasePresenter<IUnionView> {

    private final UnionModel model;

    public UnionPresenter() {
        model = new UnionModel();
    }

    /**
     * 获取公会列表接口
     */
    public void getUnionList(String current, String pageSize) {
        model.getUnionList(current, pageSize, new HttpClient.ResponseCallback<ServiceResult<UnionListBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetUnionListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<UnionListBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        // The view receives getFamilyList() from the returned bean, not the bean
                        // itself, so no other field of UnionListBean is forwarded.
                        getMvpView().requestGetUnionListSucceedView(response.getData().getFamilyList());
                    }
                } else if (getMvpView() != null && response != null) {
                    // This branch is reached only when the response is non-null but not
                    // successful.
                    getMvpView().requestGetUnionListFailView(response.getErrorMessage());
                }
            }
        });
    }
}
