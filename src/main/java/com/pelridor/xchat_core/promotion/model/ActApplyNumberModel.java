/*
 * Fetches one page of an action's baoList from the promotion endpoint with a GET request and hands
 * the typed response to the caller's callback.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ActApplyNumberModel extends BaseMvpModel {


    public ActApplyNumberModel() {
    }

    public void getBaoList(String actionId, String page, HttpClient.ResponseCallback<ServiceResult<PromotionDetailApplyBean>> callback) {
        // Starts from the base parameters that RequestParams supplies, then adds actionId and page
        // as the given strings.
        Map<String, String> params = RequestParams.getParams();
        params.put("actionId", actionId);
        params.put("page", page);
        // This sends a GET, whereas ActPromotionDetailModel sends the same parameters to the same
        // URI with a POST.
        HttpClient.getInstance().get(UriProvider.Promotion.getBaoList(), params, callback);
    }

}
