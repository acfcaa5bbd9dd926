/*
 * Builds the request parameters for the union info lookups and the join request, then hands them
 * to the shared HttpClient, which reports back only through the caller's callback. Each method
 * starts from RequestParams.getBaseParams() and adds the current uid read from IAuthCore. Only
 * joinUnion also adds the getTicket() value and is sent as POST; the two lookups are sent as GET.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class UnionInfoModel extends BaseMvpModel {

    /**
     * 获取公会信息
     */
    public void getUnionInfo(HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        // The uid is read from IAuthCore when the call is made and converted with String.valueOf,
        // so a numeric uid such as 10086 is sent as "10086".
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));

        // The outcome is delivered only through callBack; this method itself returns nothing.
        HttpClient.getInstance().get(UriProvider.Union.getUnionInfo(), params, callBack);
    }

    /**
     * 获取别人的公会
     */
    public void getUnionInfoById(String familyId, HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid())); //当前登录人uid
        // familyId is forwarded as given, with no check, alongside the caller's own uid.
        params.put("familyId", familyId);//要查看的公会id

        HttpClient.getInstance().get(UriProvider.Union.getUnionInfoById(), params, callBack);
    }

    /**
     * 申请加入公会
     */
    public void joinUnion(String familyId, HttpClient.ResponseCallback<ServiceResult<Object>> callBack) {
        Map<String, String> params = RequestParams.getBaseParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // Unlike the two lookups above, this request also carries the getTicket() value from the
        // auth core.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);

        // Sent as POST, while the two info lookups use GET.
        HttpClient.getInstance().post(UriProvider.Union.joinUnion(), params, callBack);
    }
}
