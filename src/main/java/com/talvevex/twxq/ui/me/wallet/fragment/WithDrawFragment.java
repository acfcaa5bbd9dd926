/*
 * Income page showing my diamond balance, reloaded by the wallet presenter every time the fragment
 * resumes. Views are bound in onFindViews and unbound in onDestroyView, and showWalletInfo skips
 * the update when the diamond view is not set. onViewClicked sends three view ids to the bills,
 * exchange and withdraw screens.
 */
package com.talvevex.twxq.ui.me.wallet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.twxq.ui.me.bills.activity.WithdrawBillsActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ExchangeGoldActivity;
import com.talvevex.twxq.ui.me.wallet.presenter.BaseWalletPresenter;
import com.talvevex.twxq.ui.me.wallet.view.BaseWalletView;
import com.talvevex.twxq.ui.me.withdraw.WithdrawActivity;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 我的收益: my diamonds, reloaded each time the page shows; from here the diamonds are withdrawn or
 * exchanged for gold, and the withdraw records opened.
 */
@PresenterBinding(BaseWalletPresenter.class)
public class WithDrawFragment extends BaseMvpFragment<BaseWalletView, BaseWalletPresenter<BaseWalletView>> implements BaseWalletView {

    DrawableTextView tvDiamond;
    ImageView ivQrCode;

    /**
     * Kept so onDestroyView can release the binding.
     */
    private Unbinder unbinder;

    public static WithDrawFragment newInstance() {
        return new WithDrawFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the exchange or withdraw screen shows the new
        // balance.
        getMvpPresenter().loadWalletInfo(true);
    }

    void onViewClicked(View view) {
        // Dispatches by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_detail:
                WithdrawBillsActivity.start(mContext);
                break;
            case R.id.tv_exchange:
                ExchangeGoldActivity.start(mContext);
                break;
            case R.id.tv_withdraw:
                startActivity(new Intent(mContext, WithdrawActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Both must be present; a result arriving when the view is not bound changes nothing.
        if (walletInfo != null && tvDiamond != null) {
            // Two decimals with '.' as separator, so 8 diamonds show as "8.00".
            tvDiamond.setText(String.format(Locale.CHINA, "%.2f", walletInfo.getDiamondNum()));
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a second onDestroyView does not unbind again.
            unbinder = null;
        }
    }
}
