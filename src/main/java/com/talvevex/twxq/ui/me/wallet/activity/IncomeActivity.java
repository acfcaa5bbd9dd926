/*
 * Hosts the withdrawal fragment under a toolbar whose back button closes the screen and whose
 * right button opens the withdrawal bills list.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.me.bills.activity.WithdrawBillsActivity;
import com.talvevex.twxq.ui.me.wallet.fragment.WithDrawFragment;

public class IncomeActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; it is not private so the generated binding can
     * assign it.
     */
    AppToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        // Must run after setContentView and before the toolbar is used, otherwise mToolBar is
        // still null.
        ButterKnife.bind(this);
        mToolBar.setOnBackBtnListener(this::onBackClicked);
        mToolBar.setOnRightBtnClickListener(this::onRightClicked);
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a second copy in fr_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_content, WithDrawFragment.newInstance()).commit();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRightClicked(View view) {
        WithdrawBillsActivity.start(this);
    }
}
