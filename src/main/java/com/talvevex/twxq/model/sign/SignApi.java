package com.talvevex.twxq.model.sign;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * 签到与任务: the current user's task centre and the claiming of a task's or a sign-in day's reward.
 */
public class SignApi {

    public void fetchSignTask(HttpClient.ResponseCallback<ServiceResult<MengCoinTaskBean>> callback) {
        HttpClient.getInstance().get(UriProvider.getSignTask(), authParams(), callback);
    }

    /**
     * Claims the reward of a done task, or signs today in when taskId is the next sign-in day. The
     * reply's data is the number of days signed in this cycle.
     */
    public void claimReward(int taskId, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = authParams();
        params.put("missionId", String.valueOf(taskId));
        HttpClient.getInstance().post(UriProvider.claimSignReward(), params, callback);
    }

    private Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
