/*
 * Builds and sends the HTTP requests for posting, listing, liking, commenting on and deleting
 * moments, plus topic lookups, the message record and a user's room. Each method fills a fresh
 * parameter map from RequestParams.create(). It adds the current uid and ticket read from the
 * IAuthCore core at call time, except queryUserRoom, which sends the uid it is given and no
 * ticket. It then hands the map and an endpoint from UriProvider to the shared HttpClient, using
 * post for writes and get for reads. No state is kept between calls, and results arrive only
 * through the caller's callback.
 */
package com.talvevex.twxq.dynamic;

import android.text.TextUtils;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class DynamicModel extends BaseMvpModel {

    /**
     * Optional fields are left out of the request rather than sent empty: photoStr only when
     * non-empty, topicId only when positive. tape travels only together with tapeDuration, so a
     * call with tapeDuration 0 drops the tape argument even if it is non-null; with tapeDuration
     * 12 both are sent, the duration as "12".
     */
    public void sendDynamic(String context, String photoStr, String tape, int tapeDuration, int topicId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("context", context);
        if (!TextUtils.isEmpty(photoStr)) {
            params.put("photoStr", photoStr);
        }
        if (tapeDuration > 0) {
            params.put("tapeDuration", tapeDuration + "");
            params.put("tape", tape);
        }
        if (topicId > 0) {
            params.put("topicId", topicId + "");
        }

        HttpClient.getInstance().post(UriProvider.Dynamic.sendDynamic(), params, callback);
    }

    public void queryTopic(HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.Dynamic.queryTopic(), params, callback);
    }

    public void queryTopicInfo(int topicId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("topicId", topicId + "");
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.Dynamic.queryTopicInfo(), params, callback);

    }

    /**
     * Unlike sendDynamic, every filter is sent even when zero, so queryUid 0 and topicId 0 reach
     * the server as "0"; type is passed through without any check.
     */
    public void queryDynamicList(int type, long queryUid, int topicId, int pageNum, int pageSize, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("type", type + "");
        params.put("queryUid", queryUid + "");//个人
        params.put("topicId", topicId + "");//话题
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");

        HttpClient.getInstance().get(UriProvider.Dynamic.queryDynamicList(), params, callback);
    }

    /**
     * Page size is fixed at 10 here, so callers page only by pageNum; momentId is sent as the
     * given string.
     */
    public void queryDynamicDetail(String momentId, int pageNum, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("momentId", momentId);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());

        HttpClient.getInstance().get(UriProvider.Dynamic.queryDynamicDetail(), params, callback);

    }

    /**
     * isLike is encoded as "1" or "0" on one endpoint, so the same call both likes and unlikes and
     * the caller picks the direction.
     */
    public void sendDynamicLike(int momentId, boolean isLike, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("momentId", momentId + "");
        params.put("like", isLike ? "1" : "0");
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Dynamic.sendDynamicLike(), params, callback);
    }

    /**
     * Same "1"/"0" encoding as sendDynamicLike, but keyed by playerId and posted to the
     * player-like endpoint.
     */
    public void sendPlayerLike(int playerId, boolean isLike, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("playerId", playerId + "");
        params.put("like", isLike ? "1" : "0");
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Dynamic.sendPlayerLike(), params, callback);
    }

    public void deleteMoment(int momentId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("momentId", momentId + "");
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Dynamic.delMoment(), params, callback);
    }

    /**
     * Both momentId and playerId are always sent here, unlike pushComment, where playerId is
     * included only when positive.
     */
    public void deletePlayer(int playerId, int momentId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("momentId", momentId + "");
        params.put("playerId", playerId + "");
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Dynamic.delPlayer(), params, callback);
    }

    /**
     * The uid argument is sent instead of the logged-in user's uid, and no ticket is added, so the
     * lookup targets whichever user the caller names.
     */
    public void queryUserRoom(long uid, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid + "");
        HttpClient.getInstance().get(UriProvider.getUserRoom(), params, callback);
    }

    /**
     * playerUid and playerId are added only when positive, so passing 0 for both leaves just
     * context and momentId alongside the credentials; for example playerId 7 with playerUid 0
     * sends playerId "7" and omits playerUid.
     */
    public void pushComment(String context, int playerId, long playerUid, int momentId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("context", context);
        if (playerUid > 0) {
            params.put("playerUid", playerUid + "");
        }
        params.put("momentId", momentId + "");
        if (playerId > 0) {
            params.put("playerId", playerId + "");
        }

        HttpClient.getInstance().post(UriProvider.Dynamic.pushComment(), params, callback);
    }

    /**
     * Pages through the message record with caller-chosen pageNum and pageSize, both sent as
     * decimal strings.
     */
    public void queryMsgListRecord(int pageNum, int pageSize, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        HttpClient.getInstance().get(UriProvider.Dynamic.getMsgListRecord(), params, callback);
    }

    /**
     * date is posted as its decimal value; this method does not convert or check it.
     */
    public void clearMsg(long date, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("date", date + "");
        HttpClient.getInstance().post(UriProvider.Dynamic.clearMsg(), params, callback);
    }
}
