/*
 * Receives the results of five detail-screen requests: detail, applicants, sign-up, adding a
 * comment and loading comments. Each request has one success callback and one failure callback.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;

/**
 * View of an event's detail and comments (ActPromotionDetailPresenter). Failure texts may be null.
 */
public interface IActPromotionDetailView extends BaseMarker {

    void requestGetActionDetailSuccessView(PromotionDetailBean bean);

    void requestGetActionDetailFailView(String message);

    void requestGetBaoListSuccessView(PromotionDetailApplyBean bean);

    void requestGetBaoListFailView(String message);

    /**
     * The sign-up result is passed as a plain Object, so the view must cast or ignore it.
     */
    void requestPostBaomingSuccessView(Object result);

    void requestPostBaomingFailView(String message);

    /**
     * Like sign-up, the comment result arrives untyped.
     */
    void requestPostAddCommentSuccessView(Object result);

    void requestPostAddCommentFailView(String message);

    void requestGetCommentListSuccessView(PromotionDetailCommentBean bean);

    void requestGetCommentListFailView(String message);
}
