/*
 * Connects UnionMemberModel to an IUnionMemberView, turning each member list or removal callback
 * into a single success or failure view call. Errors from onError pass the exception message,
 * unsuccessful responses pass getErrorMessage(), and every call is skipped while getMvpView()
 * returns null.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_core.union.model.UnionMemberModel;
import com.pelridor.xchat_core.union.view.IUnionMemberView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class UnionMemberPresenter extends BasePresenter<IUnionMemberView> {

    /**
     * Single model instance, built in the constructor and used for both requests.
     */
    private final UnionMemberModel model;

    public UnionMemberPresenter() {
        model = new UnionMemberModel();
    }

    /**
     * 获取公会成员列表
     */
    public void getUnionMemberList(String familyId, String current, String pageSize) {
        // Paging arguments go straight to the model, and the list from getData() is handed to the
        // view without being merged with earlier pages here.
        model.getUnionMemberList(familyId, current, pageSize, new HttpClient.ResponseCallback<ServiceResult<List<MemberListBean>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestUnionMemberFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<MemberListBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestUnionMemberSucceedView(response.getData());
                    }
                } else if (getMvpView() != null && response != null) {
                    // A null response reaches neither branch, so no view method is called.
                    getMvpView().requestUnionMemberFailView(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * 移除公会成员
     */
    public void postRemoveUnionMember(String familyId, String userId) {
        model.postRemoveUnionMember(familyId, userId, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // The exception message passed here may be null.
                    getMvpView().requestRemoveUnionMemberFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        // A successful removal signals the view without data, and the member list
                        // is not reloaded here.
                        getMvpView().requestRemoveUnionMemberSucceedView();
                    }
                } else if (getMvpView() != null && response != null) {
                    getMvpView().requestRemoveUnionMemberFailView(response.getErrorMessage());
                }
            }
        });
    }
}
