/*
 * Sends the two union member requests through the shared HttpClient: a paged member list fetch as
 * GET and a member removal as POST. Both start from RequestParams.getBaseParams() and add the
 * current uid and the getTicket() value from IAuthCore before their own fields. Both return
 * results only through the caller's callback.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class UnionMemberModel extends BaseMvpModel {

    /**
     * 获取公会成员列表
     */
    public void getUnionMemberList(String familyId, String current, String pageSize, HttpClient.ResponseCallback<ServiceResult<List<MemberListBean>>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);
        // Paging values are forwarded unchanged as strings, with no range check here; for example,
        // current "1" and pageSize "20" are sent exactly as given.
        params.put("current", current);
        params.put("pageSize", pageSize);

        HttpClient.getInstance().get(UriProvider.Union.getUnionMemberList(), params, callBack);
    }

    /**
     * 移除公会成员
     */
    public void postRemoveUnionMember(String familyId, String userId, HttpClient.ResponseCallback<ServiceResult<Object>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);
        // userId names the member to remove, while uid above identifies the user making the
        // request.
        params.put("userId", userId);

        HttpClient.getInstance().post(UriProvider.Union.removeUnionMember(), params, callBack);
    }
}
