/*
 * Hosts the wallet screen. It inflates the wallet layout, binds the toolbar and asks the version
 * core for its config. It then wires the toolbar's back and right buttons and, on a fresh start,
 * places a WalletFragment in the content container.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.me.wallet.presenter.WalletPresenter;
import com.talvevex.twxq.ui.me.wallet.fragment.WalletFragment;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * The annotation names WalletPresenter as this screen's presenter; no code in this class calls it
 * directly.
 */
@PresenterBinding(WalletPresenter.class)
public class WalletActivity extends BaseActivity {
    AppToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Binding must follow setContentView, because mToolBar is looked up in the inflated layout
        // and used just below.
        ButterKnife.bind(this);

        CoreManager2.getCore(VersionsCore.class)
                .getConfig();
        // Back only finishes this activity; it passes no result to the caller.
        mToolBar.setOnBackBtnListener(v ->
                onBackClicked(v));
        // The right button opens the income page (diamonds: exchange, withdraw).
        mToolBar.setOnRightBtnClickListener(v -> startActivity(new Intent(this, IncomeActivity.class)));

        // A new WalletFragment is added only on a fresh start; a restored one is kept as is.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fr_content, new WalletFragment())
                    .commit();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
}
