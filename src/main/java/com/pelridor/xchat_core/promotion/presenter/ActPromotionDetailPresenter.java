/*
 * Backs the promotion detail screen by sending five kinds of request through one
 * ActPromotionDetailModel: the detail itself, the applicant list, postBaoming, a new comment and
 * the comment list. Each public method passes its arguments to the matching model call. Its
 * callback then maps the result onto a paired success and failure method of
 * IActPromotionDetailView. The calls are independent and can run in any order, and the presenter
 * keeps no state between them besides the model. Exceptions report their message, failed responses
 * report a server message, and a null response reports nothing.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;
import com.pelridor.xchat_core.promotion.model.ActPromotionDetailModel;
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class ActPromotionDetailPresenter extends BasePresenter<IActPromotionDetailView> {
    /**
     * Final and set in the constructor, so all five requests share one model for the presenter's
     * lifetime.
     */
    private final ActPromotionDetailModel model;

    public ActPromotionDetailPresenter() {
        model = new ActPromotionDetailModel();
    }

    /**
     * 获取活动详情
     */
    public void getActionDetail(String actionId, String userId) {
        model.getActionDetail(actionId, userId, new HttpClient.ResponseCallback<ServiceResult<PromotionDetailBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetActionDetailFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionDetailBean> response) {
                // Failures here report getMessage. The postBaoming and comment requests below
                // report getErrorMessage instead, so the text the view shows depends on which
                // request failed.
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestGetActionDetailFailView(response.getMessage());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().requestGetActionDetailSuccessView(response.getData());
                    }
                }
            }
        });
    }

    /**
     * Same request as ActApplyNumberPresenter.getBaoList, but made through this presenter's model
     * and view. On success the PromotionDetailApplyBean page is passed on unchanged.
     */
    public void getBaoList(String actionId, String page) {
        model.getBaoList(actionId, page, new HttpClient.ResponseCallback<ServiceResult<PromotionDetailApplyBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetBaoListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionDetailApplyBean> response) {
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestGetBaoListFailView(response.getMessage());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().requestGetBaoListSuccessView(response.getData());
                    }
                }
            }
        });
    }

    /**
     * Posts with the action id alone, with no user id unlike getActionDetail, and passes the
     * untyped response data to the view on success.
     */
    public void getPostBaoming(String actionId) {
        model.postBaoming(actionId, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestPostBaomingFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        // The data reaches the view as a plain Object, so the view must know its
                        // actual type to use it.
                        getMvpView().requestPostBaomingSuccessView(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestPostBaomingFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the comment text with its action id. The presenter neither trims nor checks the
     * content, so an empty string goes to the model as is.
     */
    public void postAddComment(String actionId, String content) {
        model.postAddComment(actionId, content, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestPostAddCommentFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestPostAddCommentSuccessView(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestPostAddCommentFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Requests one page of comments. The page is passed as a String, so the caller keeps track of
     * which page comes next.
     */
    public void getCommentList(String actionId, String page) {
        model.getCommentList(actionId, page, new HttpClient.ResponseCallback<ServiceResult<PromotionDetailCommentBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetCommentListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionDetailCommentBean> response) {
                // Success is tested first here, unlike the first two methods, but the outcome
                // matches them: a null response ends with no view call.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestGetCommentListSuccessView(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestGetCommentListFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
