/*
 * Requests one page of the join mission list for the current user. It posts the uid and ticket,
 * both read from the auth core at call time, together with the page string. The parsed
 * PromotionListBean result is handed to the caller's callback rather than returned.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class FragJoinPromotionModel extends BaseMvpModel {

    public FragJoinPromotionModel() {

    }

    public void getJoinMissionList(String page, HttpClient.ResponseCallback<ServiceResult<PromotionListBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // page is passed through as a string as it is, and no paging bounds or number checks are
        // applied here.
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getJoinMissionList(), params, callback);
    }

}
