/*
 * Validates and carries out exchanges of diamonds for gold. validateAmount echoes a typed amount
 * to the view when it is a multiple of ten, and shows 0 otherwise. submitExchange checks the
 * amount against the cached walletInfo, then asks the view to confirm, with or without an SMS
 * code. The two exchange methods post the amount to the server. On success they refresh
 * walletInfo, the pay core and the view.
 */
package com.talvevex.twxq.ui.me.wallet.presenter;

import android.text.TextUtils;

import com.talvevex.twxq.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.ui.me.wallet.view.ExchangeView;

import java.util.Map;

public class ExchangePresenter extends BaseWalletPresenter<ExchangeView> {
    public void validateAmount(final String goldAmount) {
        // Empty or non-digit input shows 0. For example, "12a" gives "0", "120" gives "120" and
        // "125" gives "0".
        if (StringUtil.isEmpty(goldAmount) || !isDigitsOnly(goldAmount)) {
            if (getMvpView() != null) {
                getMvpView().showExchangeAmount("0");
            }
            return;
        }

        long gold = 0;
        // A digit string too long for a long fails to parse and leaves gold at 0. That passes the
        // multiple-of-ten test, so "0" is shown.
        try {
            gold = Long.parseLong(goldAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isTenMultiple = isTenMultiple(gold);
        if (isTenMultiple) {
            if (getMvpView() != null) {
                getMvpView().showExchangeAmount(gold + "");
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().showExchangeAmount("0");
            }
        }
    }

    /**
     * Passes an empty SMS code, so submitExchange picks the confirmation without SMS.
     */
    public void exchangeGold(final String goldAmount) {
        submitExchange(goldAmount, "");
    }

    /**
     * Checks stop at the first failure and report a string resource to the view. The order is:
     * empty, not a number, not a multiple of ten, more than the diamond balance. A non-number gets
     * the same message as a non-multiple of ten. With a balance of 80, "50" passes and reaches a
     * confirm call with 50, while "90" is rejected as too much.
     */
    public void submitExchange(final String goldAmount, final String smsCode) {
        if (StringUtil.isEmpty(goldAmount)) {
            getMvpView().showInputError(R.string.exchange_gold_error_empty_input);
            return;
        }
        long gold;
        try {
            gold = Long.parseLong(goldAmount);
        } catch (NumberFormatException e) {
            getMvpView().showInputError(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }

        boolean isTenMultiple = isTenMultiple(gold);
        if (!isTenMultiple) {
            getMvpView().showInputError(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }

        // walletInfo comes from a successful loadWalletInfo or exchange. Until then this returns
        // with no view call.
        if (walletInfo == null) return;
        if (gold > walletInfo.getDiamondNum()) {
            getMvpView().showInputError(R.string.exchange_gold_error_diamond_less);
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so either one picks the confirmation without
        // SMS.
        if (TextUtils.isEmpty(smsCode)) {
            getMvpView().confirmExchange(gold);
        } else {
            getMvpView().confirmExchangeWithSms(gold, smsCode);
        }
    }

    /**
     * Posts the amount string unchanged, with uid and ticket, to the gold-exchange URI. No amount
     * check runs here.
     */
    public void exchangeDiamonds(String diamondNum) {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("diamondNum", diamondNum);
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().postRequest(UriProvider.changeGold(), params,
                new HttpClient.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {

                    @Override
                    public void onResponse(ServiceResult<ExchangeAwardInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null && e != null) {
                            // Transport errors report code -1, apart from the server codes that
                            // handleResult passes on.
                            getMvpView().onExchangeFailed(-1, e.getMessage());
                        }
                    }

                    public void handleResult(ServiceResult<ExchangeAwardInfo> result) {
                        // The assignment shows ExchangeAwardInfo is a WalletInfo, so one response
                        // updates both the balance and the award in the view. The view is told
                        // before the pay core, the reverse of loadWalletInfo's order.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            walletInfo = result.getData();
                            if (getMvpView() != null) {
                                getMvpView().onExchangeSucceeded(result.getData());
                                getMvpView().showWalletInfo((WalletInfo) result.getData());
                                getMvpView().showExchangeAward(result.getData());
                            }
                            CoreManager2.getCore(IPayCore.class)
                                    .setCurrentWalletInfo(result.getData());
                        } else if (getMvpView() != null && result != null) {
                            getMvpView().onExchangeFailed(result.getCode(), result.getErrorMessage());
                        }
                    }
                });
    }


    public void exchangeDiamondsWithSms(String diamondNum, String smsCode) {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("diamondNum", diamondNum);
        // Same request as exchangeDiamonds, plus the SMS code.
        params.put("smsCode", smsCode);
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().postRequest(UriProvider.changeGold(), params,
                new HttpClient.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {

                    @Override
                    public void onResponse(ServiceResult<ExchangeAwardInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onExchangeFailed(-1, e.getMessage());
                        }
                    }

                    public void handleResult(ServiceResult<ExchangeAwardInfo> result) {
                        if (result != null && result.isSuccess()) {
                            walletInfo = result.getData();
                            if (getMvpView() != null) {
                                getMvpView().onExchangeSucceeded(result.getData());
                                getMvpView().showWalletInfo((WalletInfo) result.getData());
                                getMvpView().showExchangeAward(result.getData());
                            }
                            CoreManager2.getCore(IPayCore.class)
                                    .setCurrentWalletInfo(result.getData());
                        } else if (getMvpView() != null && result != null) {
                            // A null result ends with no view call; a failed one passes the
                            // server's code and error message.
                            getMvpView().onExchangeFailed(result.getCode(), result.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Zero counts as a multiple of ten. Java's remainder keeps the sign, so -15 % 10 is -5 and
     * fails, while -20 passes.
     */
    private boolean isTenMultiple(long gold) {
        return gold % 10 == 0;
    }

    /**
     * 判断字符是否全部是纯数字
     */
    private boolean isDigitsOnly(String str) {
        final int len = str.length();
        // charAt yields a single char, so charCount is 1 and every char is checked.
        // Character.isDigit accepts any Unicode decimal digit, and Long.parseLong parses those as
        // well.
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            cp = str.charAt(i);
            if (!Character.isDigit(cp)) {
                return false;
            }
        }
        return true;
    }
}
