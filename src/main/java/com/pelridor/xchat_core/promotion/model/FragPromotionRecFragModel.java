/*
 * Loads data for the promotion home list by POST without attaching any user identity. getTypeList
 * fetches the available types, and getHomeActions fetches one page of actions filtered by type id
 * and time type.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class FragPromotionRecFragModel extends BaseMvpModel {


    public FragPromotionRecFragModel() {
    }

    /**
     * This is the same request that ActCreatePromotionModel.getTypeList makes, with only the base
     * parameters.
     */
    public void getTypeList(HttpClient.ResponseCallback<ServiceResult<CreatePromotionTypeItemBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        HttpClient.getInstance().post(UriProvider.Promotion.getTypeList(), params, callback);
    }

    public void getHomeActions(String typeId, String timeType, String page, HttpClient.ResponseCallback<ServiceResult<PromotionListBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        // typeId, timeType and page are put into the map as the given strings, and none of the
        // values is checked here.
        params.put("timeType", timeType);
        params.put("typeId", typeId);
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getHomeActions(), params, callback);
    }

}
