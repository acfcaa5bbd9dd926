/*
 * getAttentionList sends uid, page number, page size and the ticket as a GET request. It then
 * reports exactly one AttentionCoreClient callback, which echoes the page index it was asked for.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * Loads the followed users from the same list the fans screens read (UriProvider.getAllFans).
 */
public class AttentionCoreImpl extends BaseCore implements AttentionCore {

    @Override
    public void getAttentionList(long uid, final int pageIndex, int pageSize) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(uid));
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // pageIndex is final so the callback can pass it back; on success the list is handed on as
        // response.getData() with no null or empty check.
        HttpClient.getInstance().get(UriProvider.getAllFans(), params, new HttpClient.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AttentionInfo>> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(AttentionCoreClient.class, "onGetAttentionList", response.getData(), pageIndex);
                } else {
                    // A null response reports a fixed message instead of calling getMessage on
                    // null.
                    notifyClients(AttentionCoreClient.class, "onGetAttentionListFail",
                            response == null ? "数据异常" : response.getMessage(), pageIndex);
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null on.
                notifyClients(AttentionCoreClient.class, "onGetAttentionListFail", String.valueOf(e.getMessage()), pageIndex);
            }
        });
    }
}
