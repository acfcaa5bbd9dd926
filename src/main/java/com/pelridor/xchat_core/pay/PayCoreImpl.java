/*
 * Two HTTP loads fill the wallet and lucky-clover fields, and each success is announced to
 * IPayCoreClient listeners by method name. Login and logout events arrive through the @CoreEvent
 * methods, which work only because the constructor registers this object. The response callbacks,
 * the setter and the two minus methods all write the same walletInfo field. The minus methods
 * change that held object in place, so anyone holding the same reference sees the new numbers.
 */
package com.pelridor.xchat_core.pay;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Holds the wallet and the lucky clovers last loaded or handed in, and tells listeners of each
 * change. The wallet is loaded at each login and dropped at logout.
 */
public class PayCoreImpl extends BaseCore implements IPayCore {

    /**
     * Null before the first successful load and after logout; the minus methods then do nothing
     * and getGoldNum gives 0.
     */
    private WalletInfo walletInfo;
    private DianDianCoinInfo dianDianCoinInfo;

    public PayCoreImpl() {
        // Without this registration the onLogin and onLogout handlers below would never be called.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // Each login fetches the wallet again for the uid that just logged in.
        getWalletInfo(accountInfo.getUid());
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        walletInfo = null;
    }

    @Override
    public void getWalletInfo(long uid) {
        // The request carries the common parameters plus the uid and the auth core's ticket.
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.getWalletInfos(), params, new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {

            @Override
            public void onResponse(ServiceResult<WalletInfo> response) {
                // A null, failed or empty response keeps the previous wallet and notifies no one,
                // and onError does the same.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    walletInfo = response.getData();
                    // The name string has to match the IPayCoreClient method exactly.
                    notifyClients(IPayCoreClient.class, "onGetWalletInfo", walletInfo);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void loadDianDianCoinInfos() {
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        // The uid comes from the auth core's current user, not from a parameter.
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        HttpClient.getInstance().get(UriProvider.getDianDianCoinInfo(), params, new HttpClient.ResponseCallback<ServiceResult<DianDianCoinInfo>>() {

            @Override
            public void onResponse(ServiceResult<DianDianCoinInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    dianDianCoinInfo = response.getData();
                    notifyClients(IPayCoreClient.class, "onGetDianDianCoinInfo", dianDianCoinInfo);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
        // Listeners are notified even when the wallet passed in is null.
        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
    }

    @Override
    public void minusFairyStick(int num) {
        if (walletInfo == null) {
            return;
        }
        // Clamped at zero: 3 sticks minus 5 gives 0, not -2.
        walletInfo.setFairyStickNum(Math.max(0, walletInfo.getFairyStickNum() - num));
        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
    }

    @Override
    public void minusGold(int goldNum) {
        if (walletInfo == null) {
            return;
        }
        // Same clamp: gold 10 minus 25 leaves 0.
        walletInfo.setGoldNum(Math.max(0, walletInfo.getGoldNum() - goldNum));
        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
    }

    @Override
    public double getGoldNum() {
        return walletInfo == null ? 0 : walletInfo.getGoldNum();
    }

    @Override
    public DianDianCoinInfo getDianDianCoinInfo() {
        return dianDianCoinInfo;
    }
}
