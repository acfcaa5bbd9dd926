/*
 * Shows the user's gold balance and a grid of recharge packages, lets the user pick a package and
 * a pay method, asks the presenter for an order, then sends the returned order data down one of
 * three payment routes. submitCharge stores chargePayType and reads the config values aliSwitch or
 * payChannel. startPayment and parsePaymentInfo read those same fields later to pick the route and
 * the parser, so the fields must hold their values until the order data arrives. Each success path
 * posts a delayed message to ChargeHandler, which reloads wallet info, and calls reportPayment
 * with the values parsePaymentInfo saved.
 */
package com.talvevex.twxq.ui.me.wallet.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.twxq.ui.home.adpater.decoration.BottomSpacingDecoration;
import com.talvevex.twxq.ui.me.bills.activity.BillActivity;
import com.talvevex.twxq.ui.me.wallet.adapter.ChargeAdapter;
import com.talvevex.twxq.ui.me.wallet.presenter.ChargeListPresenter;
import com.talvevex.twxq.ui.me.wallet.view.ChargeListView;
import com.pingplusplus.android.Pingpp;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.count.IChargeClient;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.DeviceUtils;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.pelridor.xchat_framework.util.util.log.TagLogger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 *
 */

@PresenterBinding(value = ChargeListPresenter.class)
public class ChargeFragment
        extends BaseMvpFragment<ChargeListView, ChargeListPresenter>
        implements ChargeListView {

    /**
     * Set by ChargeFragment_ViewBinding and cleared by its unbind, so these views are usable only
     * between those two calls.
     */
    TextView tvGold;
    RecyclerView mRecyclerView;
    ImageView ivWxSelect;
    ImageView ivAlipaySelect;
    LinearLayout llAlipayPay;
    LinearLayout llWxPay;

    private ChargeAdapter adapter;
    /**
     * Package to charge: showChargeList sets it to the package with money 30, a tap replaces it,
     * and it stays null until then, which submitCharge rejects with a toast.
     */
    private ChargeBean selectedCharge;
    private IpaynowPlugin payPlugin;
    /**
     * Read from config on each Alipay submit: 3 routes through the ipaynow plugin, any other value
     * through Ping++.
     */
    private int aliSwitch = 1;
    /**
     * Read from config on each WeChat submit: 1 routes through Ping++, any other value through the
     * mini program launch.
     */
    private int payChannel = 1;
    /**
     * 1 means Alipay and 2 means WeChat; initViews sets 2, so WeChat starts selected.
     */
    private int selectedPayType = 1;
    /**
     * Pay type of the last requested order, kept by submitCharge for startPayment and parsePaymentInfo.
     */
    private int chargePayType = 1;
    /**
     * Any message it receives reloads wallet info; the success paths post one with a one second
     * delay.
     */
    private ChargeHandler handler = new ChargeHandler(this);
    /**
     * orderNo, paymentChannelName and orderAmount are written only by parsePaymentInfo and only
     * while tracking is enabled; reportPayment reads whatever was stored last.
     */
    private String orderNo = "";// json解析出来string
    private String paymentChannelName = "";
    /**
     * Most channels divide by 100, so an amount of 3000 is stored as 30.0.
     */
    private double orderAmount = 0.0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void initViews() {
        // Lays the packages out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 3));
        mRecyclerView.addItemDecoration(new BottomSpacingDecoration());
        adapter = new ChargeAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter quickAdapter, View view, int position) -> {
            onItemClicked(quickAdapter, view, position);
        });
        // The load completes asynchronously, and showChargeList picks the default package when the
        // list arrives.
        getMvpPresenter().loadChargeList();
        // WeChat is the default pay method; the four selected states below match it.
        selectedPayType = 2;
        ivWxSelect.setSelected(true);
        ivAlipaySelect.setSelected(false);
        llWxPay.setSelected(true);
        llAlipayPay.setSelected(false);

        // Must run before any ipaynow order, because startPayment calls payPlugin.pay.
        initPayPlugin();

    }

    /**
     * Marks only the tapped package as selected. For packages of 4998 or more it hides the Alipay
     * row and switches to WeChat.
     */
    private void onItemClicked(BaseQuickAdapter quickAdapter, View view, int position) {
        List<ChargeBean> charges = adapter.getData();
        if (CollectionUtils.isEmpty(charges)) {
            return;
        }
        selectedCharge = charges.get(position);
        int size = charges.size();
        for (int i = 0; i < size; i++) {
            charges.get(i).isSelected = position == i;
        }
        adapter.notifyDataSetChanged();
        if (selectedCharge.getMoney() >= 4998) {
            llAlipayPay.setVisibility(View.GONE);
            // performClick goes through onViewClicked, which sets selectedPayType to 2 and updates
            // the selection views; below 4998 the Alipay row is shown again, but the pay type is
            // left unchanged.
            llWxPay.performClick();
        } else {
            llAlipayPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the ipaynow plugin to the host activity, skips its environment check and sends every
     * result to handlePayResult.
     */
    public void initPayPlugin() {
        payPlugin = IpaynowPlugin.getInstance().init(getActivity());
        payPlugin.unCkeckEnvironment();
        payPlugin.setCallResultReceiver((ResponseParams responseParams) -> {
            handlePayResult(responseParams);
        });
    }

    /**
     * Turns respCode into a toast: 00 is success, which refreshes the wallet after one second and
     * reports the payment; 02 is cancel; 01 is failure with its error code and reason; 03 is
     * unknown; any other code is shown raw.
     */
    private void handlePayResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        StringBuilder str = new StringBuilder();
        if (respCode.equals("00")) {
            str.append("交易状态:成功");
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            reportPayment();
        } else if (respCode.equals("02")) {
            str.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            str.append("交易状态:失败").append("\n");
            str.append("错误码:").append(errorCode).append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            str.append("交易状态:未知").append("\n");
            str.append("原因:" + respMsg);
        } else {
            str.append("respCode=").append(respCode).append("\n");
            str.append("respMsg=").append(respMsg);
        }
        toast("onIpaynowTransResult:" + str.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance every time the fragment resumes.
        getMvpPresenter().loadWalletInfo(true);
    }

    /**
     * Single click handler for the four views wired by ChargeFragment_ViewBinding; each pay row
     * sets selectedPayType and keeps the icon and row selected states in step.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay_pay:
                selectedPayType = 1;
                ivWxSelect.setSelected(false);
                ivAlipaySelect.setSelected(true);
                llWxPay.setSelected(false);
                llAlipayPay.setSelected(true);
                break;
            case R.id.ll_wx_pay:
                selectedPayType = 2;
                ivWxSelect.setSelected(true);
                ivAlipaySelect.setSelected(false);
                llWxPay.setSelected(true);
                llAlipayPay.setSelected(false);
                break;
            case R.id.tv_charge:
                submitCharge();
                break;
            case R.id.tv_detail:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checks the choice, records chargePayType and the routing config, then asks the presenter for
     * an order; startPayment reads the same fields to route the order data.
     */
    private void submitCharge() {
        if (selectedCharge == null) {
            toast("请选择充值金额");
            return;
        }
        if (selectedPayType == 1) {
            chargePayType = 1;
            // Read on every submit, so a config change takes effect on the next order.
            aliSwitch = CoreManager2.getCore(VersionsCore.class).getConfigData().getInt("aliSwitch");
            if (aliSwitch == 3) {
                getMvpPresenter().requestIpaynowCharge(String.valueOf(selectedCharge.chargeProdId));
            } else {
                getMvpPresenter().requestCharge(mContext,
                        String.valueOf(selectedCharge.chargeProdId),
                        "alipay");
            }
        } else if (selectedPayType == 2) {
            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            // Checked before chargePayType is set, so a missing WeChat client leaves the previous
            // type in place.
            if (!wx.isClientValid()) {
                ToastUtil.show("未安装微信APP");
                return;
            }
            chargePayType = 2;
            payChannel = CoreManager2.getCore(VersionsCore.class).getConfigData().getInt("payChannel");
            if (payChannel == 1) {
                getMvpPresenter().requestCharge(mContext,
                        String.valueOf(selectedCharge.chargeProdId),
                        "wx");
            } else {
                getMvpPresenter().requestJoinPayCharge(String.valueOf(selectedCharge.chargeProdId));
            }
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(final WalletInfo data) {
        getActivity().runOnUiThread(() -> updateGold(data));
    }

    /**
     * 数值更新
     */
    private void updateGold(WalletInfo walletInfo) {
        if (walletInfo != null) {
            tvGold.setText(getString(R.string.charge_gold, walletInfo.getGoldNum()));
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Same label format as updateGold.
        tvGold.setText(getString(R.string.charge_gold, walletInfo.getGoldNum()));
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * Preselects the package whose money is exactly 30 and makes it selectedCharge; a null or
     * empty list leaves the adapter unchanged.
     */
    @Override
    public void showChargeList(List<ChargeBean> chargeList) {
        if (chargeList != null && chargeList.size() > 0) {
            for (int i = 0; i < chargeList.size(); i++) {
                ChargeBean temp = chargeList.get(i);
                // If no package is 30, none is flagged and selectedCharge keeps its earlier value;
                // if several are 30, all are flagged and the last becomes selectedCharge.
                temp.isSelected = temp.getMoney() == 30;
                if (30 == temp.getMoney()) {
                    selectedCharge = temp;
                }
            }
            adapter.setNewData(chargeList);
        }
    }

    @Override
    public void showChargeMessage(String msg) {
        toast(msg);
    }

    /**
     * Parses the tracking values first, then routes by the fields submitCharge set: Alipay with
     * aliSwitch 3 goes to ipaynow, other Alipay orders and WeChat with payChannel 1 go to Ping++,
     * and other WeChat orders launch the mini program.
     */
    @Override
    public void startPayment(String data) {
        if (data != null) {
            parsePaymentInfo(data);
            if (chargePayType == 1) {
                if (aliSwitch == 3) {
                    payPlugin.pay(data);
                } else {
                    Pingpp.createPayment(this, data);
                }
            } else if (chargePayType == 2) {
                if (payChannel == 1) {
                    Pingpp.createPayment(this, data);
                } else {
                    launchWeChatMiniProgram(data);
                }
            } else {
                toast("发起充值失败，请联系客服人员!");
            }
        }
    }

    @Override
    public void showChargeError(String msg) {
        toast("发起充值失败" + msg);
    }

    /**
     * 充值发起
     */
    private void launchWeChatMiniProgram(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            String rcResult = jo.optString("rc_Result");
            JSONObject result = new JSONObject(rcResult);
            String originalId = result.optString("original_id");
            IWXAPI api = WXAPIFactory.createWXAPI(mContext,
                    "WX_APP_ID_PLACEHOLDER", false);
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId;
            req.path = "pages/payIndex/payIndex?rc_result=" + rcResult;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // 0 selects the release build of the mini program.
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Exception e) {

        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onJoinPayWxResp(boolean isSuccess) {
        if (isSuccess) {
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            reportPayment();
            toast("支付成功！");
        } else {
            toast("支付失败！");
        }
    }

    /**
     * Static and holding the fragment weakly, so a pending delayed message does not keep a
     * destroyed fragment alive.
     */
    private static class ChargeHandler extends Handler {

        private WeakReference<ChargeFragment> fragmentRef;

        ChargeHandler(ChargeFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().getMvpPresenter().loadWalletInfo(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: ");
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                if (result != null) {
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                    TagLogger.i(TAG, "errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
                    CoreManager2.notifyClients(IChargeClient.class, "chargeAction", result);
                    if ("success".equals(result)) {
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                        reportPayment();
                        toast("支付成功！");
                    } else if ("cancel".equals(result)) {
                        toast("支付被取消！");
                    } else {
                        toast("支付失败！");
                    }
                }
            }
        }
    }

    /**
     * For message what 1 carrying a result map, status 9000 schedules the wallet refresh and any
     * other status shows a failure toast.
     */
    private Handler payResultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    com.talvevex.twxq.utils.alipay.PayResult payResult = new com.talvevex.twxq.utils.alipay.PayResult((Map<String, String>) msg.obj);
                    // 获取交易状态
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                    } else {
                        toast("支付失败！");
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops pending refresh messages so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Releases the plugin created in initPayPlugin.
        payPlugin.onActivityDestroy();
    }

    /**
     * 解析数值
     */
    private void parsePaymentInfo(String data) {
        if (!DeviceUtils.isTrackingEnabled(mContext)) return;
        if (data != null) {
            try {
                if (chargePayType == 1) {
                    if (aliSwitch == 3) {//ipaynow
                        paymentChannelName = "iPayNow-Alipay";
                        String[] split = data.split("&");
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].contains("mhtOrderNo=")) {
                                // Takes only the text between the first and second =.
                                orderNo = split[i].split("=")[1];
                            }
                            if (split[i].contains("mhtOrderAmt=")) {
                                orderAmount = Double.valueOf(split[i].split("=")[1]) / 100f;
                            }
                        }
                    } else {
                        paymentChannelName = "Ping++-Alipay";
                        JSONObject jsonObject = new JSONObject(data);
                        orderNo = jsonObject.optString("orderNo");
                        // getDouble throws when amount is missing; the catch below then leaves
                        // orderNo and the channel name updated but orderAmount unchanged.
                        orderAmount = jsonObject.getDouble("amount") / 100f;
                    }

                } else if (chargePayType == 2) {
                    if (payChannel == 1) {
                        paymentChannelName = "Ping++-WeiXin";
                        JSONObject jsonObject = new JSONObject(data);
                        orderNo = jsonObject.optString("orderNo");
                        orderAmount = jsonObject.getDouble("amount") / 100f;
                    } else {
                        paymentChannelName = "HuiJu-WeiXin";
                        JSONObject jsonObject = new JSONObject(data);
                        orderNo = jsonObject.optString("r2_OrderNo");
                        String rcResult = jsonObject.optString("rc_Result");
                        JSONObject data1 = new JSONObject(rcResult);
                        String orderAmt = data1.optString("order_amout");
                        if (!TextUtils.isEmpty(orderAmt)) {
                            orderAmount = Double.valueOf(orderAmt);
                        }
                    }
                }
                LogUtil2.d("DZHTEST", "orderNoStr:" + orderNo);
                LogUtil2.d("DZHTEST", "paymentType:" + paymentChannelName);
                LogUtil2.d("DZHTEST", "currencyAmount:" + orderAmount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the last stored order to the tracking SDK in CNY, and only while tracking is enabled.
     */
    private void reportPayment() {
        if (!DeviceUtils.isTrackingEnabled(mContext)) return;
        Tracking.setPayment(orderNo, paymentChannelName, "CNY", (float) orderAmount);
    }

    @Override
    public void onSetListener() {
    }
}
