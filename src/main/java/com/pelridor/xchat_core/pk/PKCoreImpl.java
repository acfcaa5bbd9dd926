/*
 * Each public method builds its parameters with authParams, adds the request's own fields and
 * sends one asynchronous request through HttpClient. Saving, voting and cancelling go as POST, and
 * the three lookups go as GET. Each callback turns the answer into one IPKCoreClient call named by
 * string. It uses the success method only when a response came back and isSuccess holds, and the
 * Fail method otherwise. No state is kept between calls, and nothing here orders the callbacks of
 * overlapping requests.
 */
package com.pelridor.xchat_core.pk;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo;
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 房间PK: sends the PK requests with the signed-in user's ticket and reports each outcome to
 * {@link IPKCoreClient}; a failure carries the server's message, or the network error's.
 */
public class PKCoreImpl extends BaseCore implements IPkCore {

    @Override
    public void saveMicPk(long roomId, long uid, int pkType, String accounts, int seconds) {
        // Starts from the signed-in user's uid and ticket; the uid put just below replaces that
        // uid with the caller's.
        Map<String, String> params = authParams();
        params.put("uid", String.valueOf(uid));
        params.put("roomId", String.valueOf(roomId));
        params.put("pkType", String.valueOf(pkType));
        params.put("accounts", accounts);
        // seconds goes out under the expireSeconds name, the same field savePK fills from a
        // history entry's duration.
        params.put("expireSeconds", String.valueOf(seconds));
        HttpClient.getInstance().post(UriProvider.Room.saveMicPk(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                // A null response and one whose isSuccess is false both take the Fail path;
                // errorOf tells them apart by message.
                if (response != null && response.isSuccess()) {
                    notifyClients(IPKCoreClient.class, "onMicPkSaveSuccess");
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkSaveFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failure: the exception's message is passed on as is, and
                // Throwable.getMessage may return null.
                notifyClients(IPKCoreClient.class, "onMicPkSaveFail", e.getMessage());
            }
        });
    }

    @Override
    public void onMicPkVote(long roomId, long uid, long targetUid) {
        Map<String, String> params = authParams();
        params.put("uid", String.valueOf(uid));
        params.put("roomId", String.valueOf(roomId));
        // The vote target travels as voteUid, while uid stays the voter the caller passed.
        params.put("voteUid", String.valueOf(targetUid));
        HttpClient.getInstance().post(UriProvider.Room.micPkVote(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IPKCoreClient.class, "onMicPkVoteSuccess");
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkVoteFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onMicPkVoteFail", e.getMessage());
            }
        });
    }

    @Override
    public void cancelMicPK(long roomId, long uid) {
        Map<String, String> params = authParams();
        params.put("uid", String.valueOf(uid));
        params.put("roomId", String.valueOf(roomId));
        // No PK id is sent: the PK is named only by roomId, together with the caller's uid.
        HttpClient.getInstance().post(UriProvider.Room.cancelMicPk(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IPKCoreClient.class, "onMicPkCancelSuccess");
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkCancelFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onMicPkCancelFail", e.getMessage());
            }
        });
    }

    @Override
    public void getMicPkHistoryList(long roomId) {
        Map<String, String> params = authParams();
        // uid stays the signed-in user from authParams, since this lookup doesn't replace it.
        params.put("roomId", String.valueOf(roomId));
        HttpClient.getInstance().get(UriProvider.Room.micPkHistory(), params, new HttpClient.ResponseCallback<ServiceResult<List<MultiplePkHistoryInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<MultiplePkHistoryInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // getData is passed through unchecked, so clients receive whatever list the
                    // response holds.
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryListSuccess", response.getData());
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryListFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onMicPkHistoryListFail", e.getMessage());
            }
        });
    }

    @Override
    public void getMicPkHistoryDetail(long recordId) {
        Map<String, String> params = authParams();
        // The record id, as MultiplePkHistoryInfo.getId gives it, goes out as id; no roomId is
        // sent.
        params.put("id", String.valueOf(recordId));
        HttpClient.getInstance().get(UriProvider.Room.micPkHistoryDetail(), params, new HttpClient.ResponseCallback<ServiceResult<List<MultiplePkSingleUserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<MultiplePkSingleUserInfo>> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryDetailSuccess", response.getData());
                } else {
                    notifyClients(IPKCoreClient.class, "onMicPkHistoryDetailFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onMicPkHistoryDetailFail", e.getMessage());
            }
        });
    }

    @Override
    public void savePK(long roomId, PkVoteInfo info) {
        Map<String, String> params = authParams();
        params.put("roomId", String.valueOf(roomId));
        // opUid is both the operator and, replacing the signed-in uid, the request's uid. Callers
        // set it with setOpUid first, or the history entry's stored opUid is sent.
        params.put("opUid", String.valueOf(info.getOpUid()));
        params.put("uid", String.valueOf(info.getOpUid()));
        // The two contestants joined by a comma: uid 1001 against pkUid 1002 gives "1001,1002".
        params.put("pkUids", info.getUid() + "," + info.getPkUid());
        params.put("pkType", String.valueOf(info.getPkType()));
        // The old round's duration becomes the new round's length, so a rerun lasts as long as the
        // original.
        params.put("expireSeconds", String.valueOf(info.getDuration()));
        HttpClient.getInstance().post(UriProvider.Room.savePk(), params, new HttpClient.ResponseCallback<ServiceResult<PkVoteInfo>>() {
            @Override
            public void onResponse(ServiceResult<PkVoteInfo> response) {
                if (response != null && response.isSuccess()) {
                    // Clients get the new PkVoteInfo from the server, not the info that was passed
                    // in.
                    notifyClients(IPKCoreClient.class, "onSavePk", response.getData());
                } else {
                    notifyClients(IPKCoreClient.class, "onSavePkFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onSavePkFail", e.getMessage());
            }
        });
    }

    @Override
    public void getPkHistoryList(long roomId, int page) {
        Map<String, String> params = authParams();
        params.put("roomId", String.valueOf(roomId));
        // page is forwarded without adjustment, and each page asks for PAGE_SIZE records.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.Room.pkHistory(), params, new HttpClient.ResponseCallback<ServiceResult<List<PkVoteInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<PkVoteInfo>> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IPKCoreClient.class, "onPkHistoryList", response.getData());
                } else {
                    notifyClients(IPKCoreClient.class, "onPkHistoryListFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPKCoreClient.class, "onPkHistoryListFail", e.getMessage());
            }
        });
    }

    /**
     * Fixed page length for getPkHistoryList; changing it changes which records each page number
     * covers.
     */
    private static final int PAGE_SIZE = 20;

    /** uid and ticket of the signed-in user; callers replace uid where the request names another. */
    private static Map<String, String> authParams() {
        // Common parameters come first, so the uid and ticket written after them override any keys
        // of the same name.
        Map<String, String> params = RequestParams.getCommonParams();
        // Read at call time, so each request carries the user signed in when it was made.
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    private static String errorOf(ServiceResult<?> response) {
        // A null response means nothing usable came back, so a fixed Chinese text is used;
        // otherwise the server's own message is passed on as it is.
        return response == null ? "数据异常" : response.getMessage();
    }
}
