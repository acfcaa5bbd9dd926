/*
 * Assigns the view with id toolbar to a WalletActivity's mToolBar and clears it on unbind. A
 * second unbind throws, because the first drops the target reference.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

        // The lookup throws if the layout has no toolbar view of type AppToolBar.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
    }

    @Override
    public void unbind() {
        WalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
    }
}
