/*
 * Requests one page of the unions under a given familyId with a GET. It adds the current uid and
 * the getTicket() value from IAuthCore to the base parameters. The response is typed as a list of
 * UnionSubListBean and reaches the caller only through callBack.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.UnionSubListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class UnionSubModel extends BaseMvpModel {

    /**
     * 获取旗下公会列表
     */
    public void getUnionSubList(String familyId, String current, String pageSize, HttpClient.ResponseCallback<ServiceResult<List<UnionSubListBean>>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);
        // current and pageSize are forwarded as given, with no validation or default values
        // applied here.
        params.put("current", current);
        params.put("pageSize", pageSize);

        HttpClient.getInstance().get(UriProvider.Union.getUnionSubList(), params, callBack);

    }


}
