/*
 * Builds and sends the wallet's payment HTTP requests: fetching the charge product list, and
 * asking the server to start a payment for a chosen product through one of several channels. Each
 * method fills a fresh RequestParams and passes the caller's ResponseCallback straight to
 * HttpClient, so results and errors arrive only there. All but loadChargeList read uid and ticket
 * from IAuthCore at call time, and no state is kept between calls.
 */
package com.talvevex.twxq.ui.me.wallet.payment

import android.content.Context
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.net.http.HttpClient.ResponseCallback
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.util.util.NetUtils

class PaymentModel : BaseMvpModel() {

    /**
     * 获取充值列表。
     */
    fun loadChargeList(callBack: ResponseCallback<*>) {
        val params = RequestParams.create()
        params["channelType"] = "1"
        // erbanNo is added only when a cached login user exists; otherwise the list is requested
        // with channelType alone.
        if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo != null) {
            params["erbanNo"] = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo!!.erbanNo.toString()
        }
        HttpClient.getInstance().get(UriProvider.getChargeList(), params, callBack)
    }

    /**
     * 通过 JoinPay 接口发起微信支付
     */
    fun requestJoinPay(chargeProdId: String, callBack: ResponseCallback<*>) {
        val params = RequestParams.create()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["chargeProdId"] = chargeProdId
        // The channel is fixed here, unlike in requestCharge, where the caller supplies it.
        params["payChannel"] = "WEIXIN_APP3"
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().post(UriProvider.getJoinPay(), params, callBack)
    }

    fun requestCharge(context: Context, chargeProdId: String, payChannel: String, callBack: ResponseCallback<*>) {
        val params = RequestParams.create()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["chargeProdId"] = chargeProdId
        params["payChannel"] = payChannel
        // Only requestCharge sends the device's client IP, which is why it is the one method that
        // takes a Context.
        params["clientIp"] = NetUtils.getClientIp(context)
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().post(UriProvider.requestCharge(), params, callBack)
    }


    /**
     * 通过 ipayNow 支付宝渠道申请支付。
     */
     fun requestPayNow(
        chargeProdId: String,
        callBack: ResponseCallback<*>
    ) {
        // Fixes the channel and channel type for the ipayNow Alipay route; applyPayNow is the
        // shared builder for these requests.
        this.applyPayNow(chargeProdId, "ipayNow_alipay", "12", callBack)
    }

    private fun applyPayNow(
        chargeProdId: String,
        payChannel: String,
        payChannelType: String,
        callBack: ResponseCallback<*>
    ) {
        val params = RequestParams.create()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        // Same uid source as the other methods, read through the getter form of currentUid.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
        params["chargeProdId"] = chargeProdId
        params["payChannel"] = payChannel
        params["payChannelType"] = payChannelType
        HttpClient.getInstance().post(UriProvider.applyByPayNow(), params, callBack)
    }
}
