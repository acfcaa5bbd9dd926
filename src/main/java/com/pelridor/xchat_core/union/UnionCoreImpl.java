/*
 * createUnion and updateUnion both build the same form through unionParams and post it. Each turns
 * the answer into exactly one IUnionClient callback. A null response, a response whose isSuccess
 * is false and a network error all lead to the same fail callback, so listeners get no reason for
 * a failure.
 */
package com.pelridor.xchat_core.union;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Creates and edits unions and tells IUnionClient listeners the outcome.
 */
public class UnionCoreImpl extends BaseCore implements IUnionCore {

    @Override
    public void createUnion(String logo, String name, String intro) {
        Map<String, String> params = unionParams(logo, name, intro);
        HttpClient.getInstance().post(UriProvider.Union.createUnion(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                // A response only counts as success when it is non-null and isSuccess is true; its
                // data is not looked at.
                if (response != null && response.isSuccess()) {
                    notifyClients(IUnionClient.class, "onCreateUnionSucceed");
                } else {
                    notifyClients(IUnionClient.class, "onCreateUnionFail");
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IUnionClient.class, "onCreateUnionFail");
            }
        });
    }

    @Override
    public void updateUnion(String unionId, String logo, String name, String intro) {
        Map<String, String> params = unionParams(logo, name, intro);
        // Update differs from create only by adding the union id under the key familyId.
        params.put("familyId", unionId);
        HttpClient.getInstance().post(UriProvider.Union.updateUnion(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IUnionClient.class, "onUpdateUnionSucceed");
                } else {
                    notifyClients(IUnionClient.class, "onUpdateUnionFail");
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IUnionClient.class, "onUpdateUnionFail");
            }
        });
    }

    /**
     * The form holds the signed-in uid and ticket, with logo, name and intro sent as familyLogo,
     * familyName and familyNotice; no argument is checked here, so values go into the map exactly
     * as given.
     */
    private Map<String, String> unionParams(String logo, String name, String intro) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("familyLogo", logo);
        params.put("familyName", name);
        params.put("familyNotice", intro);
        return params;
    }
}
