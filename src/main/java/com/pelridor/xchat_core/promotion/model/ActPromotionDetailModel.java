/*
 * Sends the requests about one promotion action, all by POST: its detail, pages of baoList entries
 * and comments, joining it through postBaoming, and adding a comment. The two writes, postBaoming
 * and postAddComment, add the current user's uid and ticket from the auth core. The read calls
 * send no ticket. Each method returns nothing, and the result reaches the caller's callback.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ActPromotionDetailModel extends BaseMvpModel {

    public ActPromotionDetailModel() {
    }

    /**
     * Here the uid is supplied by the caller instead of being read from the auth core, so
     * whichever uid is passed in is sent.
     */
    public void getActionDetail(String actionId, String uid, HttpClient.ResponseCallback<ServiceResult<PromotionDetailBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        params.put("actionId", actionId);
        params.put("uid", uid);
        HttpClient.getInstance().post(UriProvider.Promotion.getActionDetail(), params, callback);
    }

    public void getBaoList(String actionId, String page, HttpClient.ResponseCallback<ServiceResult<PromotionDetailApplyBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        params.put("actionId", actionId);
        params.put("page", page);
        // Sends the same parameters to the same URI as ActApplyNumberModel.getBaoList, but as a
        // POST.
        HttpClient.getInstance().post(UriProvider.Promotion.getBaoList(), params, callback);
    }

    public void postBaoming(String actionId, HttpClient.ResponseCallback<ServiceResult<Object>> callback) {
        Map<String, String> params = RequestParams.getParams();
        params.put("actionId", actionId);
        // The long uid is turned into a string with String.valueOf, and the ticket from the same
        // auth core goes beside it.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Promotion.postBaoming(), params, callback);
    }

    public void getCommentList(String actionId, String page, HttpClient.ResponseCallback<ServiceResult<PromotionDetailCommentBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        params.put("actionId", actionId);
        // Comments are requested with the current uid but, unlike the two writes, without a
        // ticket.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getCommentList(), params, callback);
    }

    public void postAddComment(String actionId, String comment, HttpClient.ResponseCallback<ServiceResult<Object>> callback) {
        Map<String, String> params = RequestParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("actionId", actionId);
        // The comment text is sent unchanged, and empty or null text is not checked here.
        params.put("comment", comment);
        HttpClient.getInstance().post(UriProvider.Promotion.postAddComment(), params, callback);
    }
}
