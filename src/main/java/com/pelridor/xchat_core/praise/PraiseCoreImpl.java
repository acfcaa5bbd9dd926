/*
 * Follows and unfollows users, checks one user's follow state and pages through a user's fans,
 * reporting each outcome to IPraiseClient listeners by event name. Follow and unfollow post to one
 * endpoint and differ only in the type built by likeParams. A successful follow, unfollow or
 * isPraised answer updates the in-memory set praisedUids before the listeners are told.
 * checkIsPraised answers from that set alone and sends no request. A failure becomes the matching
 * fail event, carrying the server's message, a fixed text when the reply is null, or the
 * exception's message.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 关注（点赞）: follows and unfollows through the same like API as the fans list, and keeps the
 * follow state of the users it has heard about for {@link #checkIsPraised}.
 */
public class PraiseCoreImpl extends BaseCore implements IPraiseCore {

    /** 1 = follow, 2 = unfollow */
    private static final int TYPE_PRAISE = 1;
    private static final int TYPE_CANCEL = 2;

    /**
     * A concurrent set, so the HTTP callbacks that add and remove uids and the reads in
     * checkIsPraised need no lock. It starts empty and is kept only in memory, so a uid counts as
     * followed only after a follow or an isPraised answer for it has succeeded in this instance.
     */
    private final Set<Long> praisedUids = ConcurrentHashMap.newKeySet();

    @Override
    public void praise(final long uid) {
        // UriProvider.praise() serves both follow and unfollow, and only the type value from
        // likeParams tells them apart.
        HttpClient.getInstance().post(UriProvider.praise(), likeParams(uid, TYPE_PRAISE), new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // The uid is added before listeners are notified, so a listener that calls
                    // checkIsPraised from onPraise already gets true.
                    praisedUids.add(uid);
                    notifyClients(IPraiseClient.class, "onPraise", uid);
                } else {
                    notifyClients(IPraiseClient.class, "onPraiseFaith", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception message may be null, so listeners can receive a null error text.
                notifyClients(IPraiseClient.class, "onPraiseFaith", e.getMessage());
            }
        });
    }

    @Override
    public void cancelPraise(final long uid, final boolean isHintSingleHxmChat) {
        // isHintSingleHxmChat is not sent to the server; it is only passed back unchanged as the
        // second argument of onCanceledPraise.
        HttpClient.getInstance().post(UriProvider.praise(), likeParams(uid, TYPE_CANCEL), new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // The uid is removed before listeners are notified, so checkIsPraised already
                    // returns false inside onCanceledPraise.
                    praisedUids.remove(uid);
                    notifyClients(IPraiseClient.class, "onCanceledPraise", uid, isHintSingleHxmChat);
                } else {
                    notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", e.getMessage());
            }
        });
    }

    @Override
    public void isPraised(long uid, final long toUid) {
        // Unlike likeParams, this uses the uid argument rather than the signed-in user and sends
        // no ticket.
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(uid));
        params.put("isLikeUid", String.valueOf(toUid));
        HttpClient.getInstance().get(UriProvider.isLike(), params, new HttpClient.ResponseCallback<ServiceResult<Boolean>>() {
            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                if (response != null && response.isSuccess()) {
                    // Null data counts as not liked, so a successful reply without data also
                    // removes toUid from the set.
                    boolean liked = Boolean.TRUE.equals(response.getData());
                    if (liked) {
                        praisedUids.add(toUid);
                    } else {
                        praisedUids.remove(toUid);
                    }
                    notifyClients(IPraiseClient.class, "onIsLiked", liked, toUid);
                } else {
                    notifyClients(IPraiseClient.class, "onIsLikedFail", errorOf(response));
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, "onIsLikedFail", e.getMessage());
            }
        });
    }

    @Override
    public boolean checkIsPraised(long uid) {
        return praisedUids.contains(uid);
    }

    @Override
    public void getAllFans(long uid, final int page, int pageSize) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(uid));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // The ticket comes from the auth core at call time and may be null if no one is signed in.
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.getAllFans(), params, new HttpClient.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AttentionInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // The page number is passed back on success and on failure, so a caller can
                    // match each reply to its request. The list is handed over as received and may
                    // be null.
                    notifyClients(IPraiseClient.class, "onGetAllFans", response.getData(), page);
                } else {
                    notifyClients(IPraiseClient.class, "onGetAllFansFail", errorOf(response), page);
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, "onGetAllFansFail", e.getMessage(), page);
            }
        });
    }

    /**
     * Unfollows without the confirmation toast (onCanceledPraise with false).
     */
    @Override
    public void deleteLike(long unlikeUid) {
        // Goes through cancelPraise, so the set update and the onCanceledPraise or
        // onCanceledPraiseFaith events are the same; only the hint flag is fixed to false.
        cancelPraise(unlikeUid, false);
    }

    /**
     * The follower is always the signed-in user from the auth core; only the target uid and the
     * type come from the caller.
     */
    private static Map<String, String> likeParams(long likedUid, int type) {
        Map<String, String> params = RequestParams.getCommonParams();
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("likedUid", String.valueOf(likedUid));
        params.put("type", String.valueOf(type));
        return params;
    }

    private static String errorOf(ServiceResult<?> response) {
        // Returns a fixed fallback text for a null reply; otherwise the server's message, which
        // may itself be null.
        return response == null ? "数据异常" : response.getMessage();
    }
}
