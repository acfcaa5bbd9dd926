/*
 * Sends a room's auction requests, starting, raising, finishing, fetching and ranking, each with
 * the signed-in user's uid and ticket plus the room uid from authParams. The four single-auction
 * requests share AuctionCallback, which sends the reply's AuctionInfo to the event name it was
 * built with. Every failure of those four goes to onAuctionFail, so a listener can't tell which
 * request failed. The ranking request has its own callback: depending on the weekly flag it picks
 * one of two success events, and it has its own fail event.
 */
package com.pelridor.xchat_core.room.auction;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 房间竞拍: each request's outcome goes to {@link IAuctionClient}.
 */
public class AuctionCoreImpl extends BaseCore implements IAuctionCore {

    @Override
    public void auctionStart(long roomUid, long auctUid, int auctMoney) {
        Map<String, String> params = authParams(roomUid);
        params.put("auctUid", String.valueOf(auctUid));
        params.put("auctMoney", String.valueOf(auctMoney));
        HttpClient.getInstance().post(UriProvider.auctionStart(), params, new AuctionCallback("onAuctionStart"));
    }

    @Override
    public void auctionUp(long roomUid, int money) {
        Map<String, String> params = authParams(roomUid);
        params.put("money", String.valueOf(money));
        // Only the amount is sent; the room's current auction is identified on the server by
        // roomUid.
        HttpClient.getInstance().post(UriProvider.auctionUp(), params, new AuctionCallback("onAuctionUp"));
    }

    @Override
    public void auctionFinish(long roomUid) {
        HttpClient.getInstance().post(UriProvider.auctionFinish(), authParams(roomUid), new AuctionCallback("onAuctionFinish"));
    }

    @Override
    public void getAuction(long roomUid) {
        // A GET that still carries the ticket, because authParams adds it to every request.
        HttpClient.getInstance().get(UriProvider.getAuction(), authParams(roomUid), new AuctionCallback("onGetAuction"));
    }

    @Override
    public void requestAuctionList(long roomUid, final boolean weekly) {
        Map<String, String> params = authParams(roomUid);
        // Weekly maps to "1" and total to "2"; a caller can't request any other value.
        params.put("type", weekly ? "1" : "2");
        HttpClient.getInstance().get(UriProvider.getAuctionList(), params, new HttpClient.ResponseCallback<ServiceResult<List<AuctionListUserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AuctionListUserInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // The flag picks the event, so weekly and total lists reach different listener
                    // methods while a failure of either goes to the same event.
                    notifyClients(IAuctionClient.class, weekly ? "onRequestWeekAuctionList" : "onRequestTotalAuctionList", response.getData());
                } else {
                    notifyClients(IAuctionClient.class, "onRequestAuctionListFail", response == null ? "数据异常" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuctionClient.class, "onRequestAuctionListFail", e.getMessage());
            }
        });
    }

    /** Sends a successful reply's auction to the named event, anything else to onAuctionFail. */
    private class AuctionCallback extends HttpClient.ResponseCallback<ServiceResult<AuctionInfo>> {
        /**
         * The event is given as a string, so it must match an IAuctionClient method name exactly
         * or no listener method is called.
         */
        private final String event;

        AuctionCallback(String event) {
            this.event = event;
        }

        @Override
        public void onResponse(ServiceResult<AuctionInfo> response) {
            if (response != null && response.isSuccess()) {
                notifyClients(IAuctionClient.class, event, response.getData());
            } else {
                // A null reply becomes a fixed fallback text; otherwise the server's message is
                // passed on, which may be null.
                notifyClients(IAuctionClient.class, "onAuctionFail", response == null ? "数据异常" : response.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            // The exception message may be null, so onAuctionFail can receive null.
            notifyClients(IAuctionClient.class, "onAuctionFail", e.getMessage());
        }
    }

    /**
     * Each call builds a fresh map from getCommonParams, so callers add their own keys to it
     * without affecting other requests.
     */
    private static Map<String, String> authParams(long roomUid) {
        Map<String, String> params = RequestParams.getCommonParams();
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("roomUid", String.valueOf(roomUid));
        return params;
    }
}
