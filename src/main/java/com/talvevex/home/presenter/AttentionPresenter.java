/*
 * Drives the follow screen through a FansModel with two requests. followUser follows a user and
 * reports the list position back on success. loadAttentionList fetches the current user's list and
 * passes the whole ServiceResult to the view. A null reply is turned into a fixed error text, so
 * error callbacks here get a string rather than null, unless an exception's message is null. View
 * calls are skipped when no view is attached.
 */
package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.fans.FansModel;

import java.util.List;

/**
 * 关注
 */
public class AttentionPresenter extends BasePresenter<AttentionView> {

    /**
     * Created once in the constructor and shared by both requests.
     */
    private FansModel model;

    public AttentionPresenter() {
        if (this.model == null) {
            this.model = new FansModel();
        }
    }

    /**
     * The uid is sent as a string through model.praise. The position is never sent; it is only
     * echoed to onFollowSuccess so the view can update that row.
     */
    public void followUser(String uid, int position) {

        model.praise(uid, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onFollowSuccess(position);
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onFollowError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        // A fixed text replaces the missing server message, so this branch never
                        // hands null to onFollowError.
                        getMvpView().onFollowError("数据异常！");
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onFollowError(error.getMessage());
                }
            }
        });
    }

    /**
     * The current user's id comes from IAuthCore and is turned into a string by concatenation.
     * firstLoad and offset are forwarded unchanged.
     */
    public void loadAttentionList(int firstLoad, int offset) {

        model.getAllFans(CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "", firstLoad, offset, new HttpClient.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AttentionInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            // The view receives the full ServiceResult, not just its data, so it
                            // can read both status and payload itself.
                            getMvpView().showAttentionList(response);
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onAttentionError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onAttentionError("数据异常！");
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onAttentionError(error.getMessage());
                }
            }
        });
    }
}
