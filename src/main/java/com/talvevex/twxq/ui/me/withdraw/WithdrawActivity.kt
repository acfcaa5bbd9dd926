/*
 * Lets the user pick a withdrawal amount from a list and submit it as an exchange request once
 * account checks pass. onCreate sets up the list and requests the amount options once, and
 * onResume requests the account info each time. The presenter's callbacks store that info in
 * withdrawInfo and fill the list, and tapping a row records selectedItem. The withdraw button
 * checks phone and real-name status, then the bound card, the selection and the balance, in that
 * order, before calling requestExchange. The presenter's results come back through the show*
 * callbacks, and a bank-card event triggers another info reload.
 */
package com.talvevex.twxq.ui.me.withdraw

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.ui.me.wallet.activity.BinderPhoneActivity
import com.talvevex.twxq.ui.me.wallet.adapter.WithdrawJewelAdapter
import com.talvevex.twxq.ui.me.wallet.adapter.decoration.TopSpacingDecoration
import com.talvevex.twxq.ui.me.withdraw.presenter.WithdrawPresenter
import com.talvevex.twxq.ui.me.withdraw.view.WithdrawView
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.withdraw.IWithdrawCoreClient
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import kotlinx.android.synthetic.main.activity_withdraw.*
import java.util.Locale

@PresenterBinding(WithdrawPresenter::class)
class WithdrawActivity : BaseMvpActivity<WithdrawView, WithdrawPresenter>(), OnClickListener,
    OnItemClickListener,WithdrawView  {
    private var adapter: WithdrawJewelAdapter? = null
    /**
     * Last non-null account info delivered by the presenter. It stays null until the first
     * successful load, and every action here is blocked while it is null.
     */
    private var withdrawInfo: WithdrawInfo? = null
    /**
     * Row the user tapped last. It is null until a tap, which blocks the withdraw button.
     */
    private var selectedItem:WithdrwaListInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        initViews()
    }

    private fun initViews() {
        adapter = WithdrawJewelAdapter()
        adapter!!.setOnItemClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(TopSpacingDecoration())
        recyclerView.adapter = adapter
        toolbar.setOnBackBtnListener(object : OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        toolbar.setOnRightBtnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                CommonWebViewActivity.start(this@WithdrawActivity,WebUrl.getWithdrawRules())
            }
        })
        fl_binder.setOnClickListener(this)
        btn_withdraw.setOnClickListener(this)
        // The amount list loads once per creation, while the account info reloads on every resume.
        // Changes made in pages opened from here, such as phone binding or the real-name web page,
        // are therefore picked up when the user returns.
        presenter.loadWithdrawList()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadWithdrawInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_binder -> {
                if(checkWithdrawable()) {
                    // Shown only after checkWithdrawable passes, so the dialog always receives a
                    // non-null withdrawInfo.
                    val bindBankCardDialog = BindBankCardDialog.newInstance(withdrawInfo)
                    bindBankCardDialog.show(supportFragmentManager, "BindBankCardDialog")
                }
            }
            R.id.btn_withdraw -> {
                if(checkWithdrawable()) {
                    if(!withdrawInfo!!.isBoundBankCard){
                        showToast("请先绑定银行卡")
                        return
                    }
                    if(selectedItem==null){
                        showToast("请选择提现额度")
                        return
                    }

                    // Balance check: with a balance of 50.0 and a selected option of 100, the
                    // toast is shown and no request is sent.
                    if(withdrawInfo!!.diamondNum<selectedItem!!.diamondNum){
                        showToast("可提现余额不足")
                        return
                    }
                    // Sends the option's product id and the literal 3; the result arrives in
                    // showExchangerInfo or showExchangeError.
                    presenter.requestExchange(
                        selectedItem!!.cashProdId,
                        3
                    )
                }
            }
        }
    }

    /**
     * 检查是否可提现： 手机号、实名认证是否正常
     */
    private fun checkWithdrawable(): Boolean {
        // Info is missing (still loading or failed), so the user is told to wait and a new load is
        // started. The user must tap again once it arrives.
        if (withdrawInfo == null) {
            showToast("正在获取提现信息，请稍后重试")
            presenter.loadWithdrawInfo()
            return false
        }
        // Phone is checked before real-name status. Each failing check opens a confirm dialog
        // whose OK button starts the matching page, and false is returned whatever the user
        // chooses.
        if (TextUtils.isEmpty(withdrawInfo!!.phoneInfo)) {
            getConfirmDialog().show("请先绑定手机号", "去绑定", "放弃", true, object : ConfirmDialog.ConfirmDialogListener {
                override fun onOk() {
                    BinderPhoneActivity.start(this@WithdrawActivity, false)
                }
            }, Gravity.CENTER)
            return false
        }
        if (!withdrawInfo!!.isRealName) {
            getConfirmDialog().show("请先实名认证", "去认证", "放弃", true, object : ConfirmDialog.ConfirmDialogListener {
                override fun onOk() {
                    CommonWebViewActivity.start(this@WithdrawActivity, WebUrl.getVerifiedRealName())
                }
            }, Gravity.CENTER)
            return false
        }
        return true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Nothing is selected when the list is empty or not yet set up.
        if (this.adapter == null || CollectionUtils.isEmpty(this.adapter!!.data)) {
            return
        }
        // The tapped row becomes selectedItem, and the loop sets isSelected true only on that row.
        // Selection is therefore single: tapping row 2 after row 0 clears row 0.
        // notifyDataSetChanged then redraws every row.
        selectedItem = (this.adapter!!.data[position]) as WithdrwaListInfo
        val size = this.adapter!!.data.size
        for (i in 0 until size) {
            val item = (this.adapter!!.data[i]) as WithdrwaListInfo
            item.isSelected = i == position
        }
        this.adapter!!.notifyDataSetChanged()
    }

    override fun showWithdrawList(datas:MutableList<WithdrwaListInfo>?) {
        // A null or empty result is ignored, so any list already shown stays in place.
        if (datas != null && datas.size > 0) {
            adapter?.setNewData(datas)
        }
    }

    override fun showListError(error: String?) {
        showToast(error)
    }



    override fun showWithdrawInfo(info: WithdrawInfo?) {
        if (info != null) {
            withdrawInfo = info
            tv_diamondNums.text = String.format(Locale.getDefault(),"%.2f",info.diamondNum)
            if (info.isBoundBankCard) {
                tv_add_bank.visibility = View.GONE
                ll_bank_info.visibility = View.VISIBLE
                // bank_id and bank_name are read as parallel arrays, so bankID[i] maps to
                // bankName[i]. The loop does not stop early, so the last match wins, and with no
                // match tv_bank keeps its earlier text.
                val bankID = resources.getStringArray(R.array.bank_id)
                val bankName = resources.getStringArray(R.array.bank_name)
                val size = bankID.size
                for (i in 0 until size) {
                    if (info.bankCard.openBankCode == bankID[i]) {
                        tv_bank.text = bankName[i]
                    }
                }
                tv_real_name.text = "${info.bankCard.bankCardName}"
                // Masks numbers of 10 or more digits to the first four and last four, for example
                // 6222021234567890 shows as "6222 **** **** 7890". Shorter or empty numbers leave
                // tv_bank_code unchanged.
                if (!TextUtils.isEmpty(info.bankCard.bankCard) && info.bankCard.bankCard.length >= 10) {
                    val length = info.bankCard.bankCard.length
                    tv_bank_code.text = info.bankCard.bankCard.substring(0, 4) + " **** **** " + info.bankCard.bankCard.substring(length - 4)
                }
            } else {
                tv_add_bank.visibility = View.VISIBLE
                ll_bank_info.visibility = View.GONE
            }
        }
    }

    override fun showInfoError(error: String?) {
        showToast(error)
    }

    override fun showExchangerInfo(info: ExchangerInfo?) {
        if (info != null) {
            // Only the label takes the new balance; withdrawInfo keeps its earlier diamondNum for
            // the balance check until the next loadWithdrawInfo.
            tv_diamondNums.text = java.lang.String.format(Locale.getDefault(),"%.2f",info.diamondNum)
            showToast("提现成功")
        }
    }

    override fun showExchangeError(error: String?) {
        showToast(error)
    }
    /**
     * The annotation registers this as a handler for IWithdrawCoreClient events. It reloads the
     * account info so a newly bound card replaces the add-card prompt.
     */
    @CoreEvent(coreClientClass = IWithdrawCoreClient::class)
    fun onBoundBankCardSuccess(){
        if(presenter!=null) {
            presenter.loadWithdrawInfo()
        }
    }
}
