/*
 * Fetches one page of the union list with a GET through HttpClient. It uses only the base
 * parameters plus current and pageSize; unlike the other union models, it adds no uid or
 * getTicket() value.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class UnionModel extends BaseMvpModel {

    /**
     * 获取公会列表接口
     */
    public void getUnionList(String current, String pageSize, HttpClient.ResponseCallback<ServiceResult<UnionListBean>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        // Both paging values are sent exactly as the caller passed them.
        params.put("current", current);
        params.put("pageSize", pageSize);

        HttpClient.getInstance().get(UriProvider.Union.getUnionList(), params, callBack);
    }

}
