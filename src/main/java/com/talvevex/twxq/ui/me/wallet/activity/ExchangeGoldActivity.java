/*
 * Screen for exchanging diamonds into gold, working through ExchangePresenter. The activity checks
 * nothing in the text itself: each edit goes to validateAmount, and the presenter answers through
 * showExchangeAmount or showInputError. The confirm button passes the trimmed text to
 * exchangeGold; the presenter then calls confirmExchange, which asks for confirmation, shows a
 * progress dialog and sends the exchange. The outcome comes back to onExchangeSucceeded or
 * onExchangeFailed, both of which close that progress dialog. Balances are loaded once in onCreate
 * and shown by showWalletInfo, which the award and wallet callbacks also use.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.me.wallet.presenter.ExchangePresenter;
import com.talvevex.twxq.ui.me.wallet.view.ExchangeView;
import com.talvevex.twxq.ui.widget.SimpleTextWatcher;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

import java.util.Locale;

import butterknife.ButterKnife;

/**
 * 钻石兑换金币: the diamonds typed in (a multiple of 10, no more than I have) become as much gold,
 * after a confirmation; both balances are shown.
 */
@PresenterBinding(ExchangePresenter.class)
public class ExchangeGoldActivity extends BaseMvpActivity<ExchangeView, ExchangePresenter> implements ExchangeView {

    AppToolBar mToolBar;
    EditText inputEditText;
    TextView diamondBalanceTextView;
    TextView resultTextView;
    TextView goldBalanceTextView;
    DrawableTextView confirmButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeGoldActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        ButterKnife.bind(this);
        mToolBar.setTitle("兑换金币");
        initTitleBar(mToolBar);
        // The result reads 0 until the presenter reports an amount.
        resultTextView.setText("0");
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every change goes to the presenter, including the empty text set after a
                // successful exchange.
                getMvpPresenter().validateAmount(s.toString().trim());
            }
        });
        // The text is read at tap time, not taken from the last validated amount.
        confirmButton.setOnClickListener(v -> getMvpPresenter().exchangeGold(inputEditText.getText().toString().trim()));
        loadData();
    }

    @Override
    protected void loadData() {
        getMvpPresenter().loadWalletInfo(true);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // A null wallet leaves the balances already shown.
        if (walletInfo == null) {
            return;
        }
        // Diamonds are shown with two decimals, so 12.5 becomes "12.50", and Locale.CHINA keeps
        // '.' as the separator; the cast to long drops any fraction of the gold, so 99.9 shows as
        // "99".
        diamondBalanceTextView.setText(String.format(Locale.CHINA, "%.2f", walletInfo.getDiamondNum()));
        goldBalanceTextView.setText(String.valueOf((long) walletInfo.getGoldNum()));
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /** One diamond gives one gold. */
    @Override
    public void showExchangeAmount(String amount) {
        resultTextView.setText(amount);
    }

    @Override
    public void showInputError(int errorRes) {
        toast(getString(errorRes));
    }

    @Override
    public void confirmExchange(long amount) {
        // The dialog names the same number on both sides; cancelling sends nothing and shows no
        // progress dialog.
        getDialogManager().showOkCancelDialog("确定用" + amount + "钻石兑换" + amount + "金币吗？", true,
                new ConfirmDialog.ConfirmDialogOkAction() {
                    @Override
                    public void onOk() {
                        getDialogManager().showProgressDialog(ExchangeGoldActivity.this);
                        getMvpPresenter().exchangeDiamonds(String.valueOf(amount));
                    }
                });
    }

    @Override
    public void confirmExchangeWithSms(long amount, String smsCode) {
        // The SMS path sends at once without the confirmation dialog.
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().exchangeDiamondsWithSms(String.valueOf(amount), smsCode);
    }

    @Override
    public void onExchangeSucceeded(ExchangeAwardInfo info) {
        // Closes the progress dialog opened in onOk or in confirmExchangeWithSms.
        getDialogManager().dismissDialog();
        toast("兑换成功");
        // Clearing the input fires the text watcher, so the presenter then gets an empty amount.
        inputEditText.setText("");
    }

    @Override
    public void onExchangeFailed(int code, String message) {
        getDialogManager().dismissDialog();
        // The server's message is shown when there is one, otherwise a fixed failure text.
        toast(TextUtils.isEmpty(message) ? "兑换失败" : message);
    }

    @Override
    public void showExchangeAward(ExchangeAwardInfo info) {
        // The award info is passed as a WalletInfo, so both balances are refreshed from it.
        showWalletInfo(info);
    }

    @Override
    public void showExchangeSuccess(long amount, String wxPoint) {
        toast("兑换成功");
    }

    @Override
    public void showExchangeError(int code) {
        toast("兑换失败");
    }

    @Override
    public void showExchangeMessage(String msg) {
        toast(msg);
    }

    @Override
    public void showExchangeWalletInfo(WalletInfo walletInfo) {
        showWalletInfo(walletInfo);
    }

    @Override
    public void showExchangeResult(int state, String msg) {
        toast(msg);
    }
}
