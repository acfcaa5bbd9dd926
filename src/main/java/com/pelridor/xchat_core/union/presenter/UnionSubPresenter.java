/*
 * Loads one page of unions under a familyId through UnionSubModel and reports to an IUnionSubView.
 * Success passes the List<UnionSubListBean> from getData(), and failures pass either the exception
 * message or getErrorMessage(). Nothing is delivered when the response is null or while
 * getMvpView() returns null.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.UnionSubListBean;
import com.pelridor.xchat_core.union.model.UnionSubModel;
import com.pelridor.xchat_core.union.view.IUnionSubView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class UnionSubPresenter extends BasePresenter<IUnionSubView> {

    /**
     * Built once in the constructor, and one instance serves every page request.
     */
    private final UnionSubModel model;

    public UnionSubPresenter() {
        model = new UnionSubModel();
    }

    /**
     * 获取旗下公会列表
     */
    public void getUnionSubList(String familyId, String current, String pageSize) {
        model.getUnionSubList(familyId, current, pageSize, new HttpClient.ResponseCallback<ServiceResult<List<UnionSubListBean>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestUnionSubFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<UnionSubListBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        // The page list goes to the view as received; appending it to earlier
                        // pages is not done here.
                        getMvpView().requestUnionSubSucceedView(response.getData());
                    }
                } else if (getMvpView() != null && response != null) {
                    getMvpView().requestUnionSubFailView(response.getErrorMessage());
                }
            }
        });
    }
}
