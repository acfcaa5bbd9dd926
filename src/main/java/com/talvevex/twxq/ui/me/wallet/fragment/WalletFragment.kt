/*
 * Shows the user's gold and diamond balances, reloading them from the bound presenter each time
 * the fragment resumes and writing them into two text views when the presenter calls
 * showWalletInfo. bindViews fills the four lateinit views from the root view, so it must have run
 * before setListeners, showWalletInfo or any click touches them. Both icons share one debounced
 * listener.
 */
package com.talvevex.twxq.ui.me.wallet.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.me.wallet.presenter.BaseWalletPresenter
import com.talvevex.twxq.ui.me.wallet.view.BaseWalletView
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.pay.bean.WalletInfo
import java.util.Locale

@PresenterBinding(BaseWalletPresenter::class)
class WalletFragment : BaseMvpFragment<BaseWalletView, BaseWalletPresenter<BaseWalletView>>(), BaseWalletView {
    private lateinit var goldIcon:ImageView
    private lateinit var  diamondIcon:ImageView
    private lateinit var  goldNumText:TextView
    private lateinit var diamondNumText:TextView
    protected override fun getLayoutId(): Int {
        return R.layout.fragment_wallet
    }
    override fun bindViews() {
        goldIcon=rootView.findViewById(R.id.iv_gold)
        diamondIcon=rootView.findViewById(R.id.iv_diamond)
        goldNumText=rootView.findViewById(R.id.tv_gold_num)
        diamondNumText=rootView.findViewById(R.id.tv_diamond_num)

    }

    override fun setListeners() {
       goldIcon.setOnClickListener(clickListener)
        diamondIcon.setOnClickListener(clickListener)
     }
    /**
     * A single listener serves both icons: the when block picks a branch by comparing the clicked
     * view with each icon field, and both branches show the same short toast. Clicks on any other
     * view do nothing, and ClickUtils' debouncing ignores rapid repeat taps.
     */
    private val clickListener: ClickUtils.OnDebouncingClickListener = object : ClickUtils.OnDebouncingClickListener() {
        override fun onDebouncingClick(v: View?) {
            if (v == null) return
            when (v) {
                goldIcon -> {
                    ToastUtils.showShort("敬请期待")
                }
                diamondIcon -> {
                    ToastUtils.showShort("敬请期待")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the balances are fetched again whenever the
        // fragment returns to the foreground.
        mPresent.loadWalletInfo(true)
    }


    override fun showMessage(msg: String?) {
        showToast(msg)
    }

    override fun showWalletInfo(walletInfo: WalletInfo?) {
        goldNumText.text=getString(R.string.charge_gold, walletInfo?.goldNum)
        // Formats with two decimals in the default locale, so 12.5 becomes "12.50", or "12,50" in
        // a comma-decimal locale. A null walletInfo passes null, which String.format prints as
        // "null".
        diamondNumText.text= java.lang.String.format(Locale.getDefault(),"%.2f",walletInfo?.diamondNum)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
