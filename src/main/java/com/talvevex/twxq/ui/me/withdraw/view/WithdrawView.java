/*
 * Hooks that WithdrawPresenter reports to; unlike VerifyView, every method is abstract, so an
 * implementer must handle data and errors for the info, list and exchange requests, each with its
 * own error hook.
 */
package com.talvevex.twxq.ui.me.withdraw.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

public interface WithdrawView extends BaseMarker {
    void showExchangerInfo(ExchangerInfo data);

    void showWithdrawInfo(WithdrawInfo data);

    void showWithdrawList(List<WithdrwaListInfo> data);

    void showListError(String msg);

    void showInfoError(String msg);

    void showExchangeError(String msg);
}
