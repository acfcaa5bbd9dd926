/*
 * Binds IncomeActivity's toolbar field to R.id.toolbar, failing at once if that view is missing or
 * is not an AppToolBar, and clears the field again on unbind.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;

public class IncomeActivity_ViewBinding implements Unbinder {
    private IncomeActivity activity;

    public IncomeActivity_ViewBinding(IncomeActivity activity, View view) {
        this.activity = activity;
        activity.mToolBar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
    }

    /**
     * A second call throws because the activity reference is already null.
     */
    @Override
    public void unbind() {
        IncomeActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mToolBar = null;
        }
    }
}
