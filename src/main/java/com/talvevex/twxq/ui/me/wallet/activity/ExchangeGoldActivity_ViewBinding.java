/*
 * Connects ExchangeGoldActivity's six view fields to views in a layout: the constructor looks up
 * each id under the given root and casts the result, and unbind later clears the fields.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type; the string
 * argument names the field in that error message.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
    private ExchangeGoldActivity activity;

    /**
     * All binding happens here, so the activity's fields must be reachable from this package
     * rather than private.
     */
    public ExchangeGoldActivity_ViewBinding(ExchangeGoldActivity activity, View view) {
        this.activity = activity;
        activity.mToolBar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        activity.inputEditText = Utils.findRequiredViewAsType(view, R.id.et_exchange_gold_diamond_amount, "field 'inputEditText'", EditText.class);
        activity.diamondBalanceTextView = Utils.findRequiredViewAsType(view, R.id.tv_exchange_gold_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        activity.resultTextView = Utils.findRequiredViewAsType(view, R.id.tv_exchange_gold_result, "field 'resultTextView'", TextView.class);
        activity.goldBalanceTextView = Utils.findRequiredViewAsType(view, R.id.tv_exchange_gold_gold_balance, "field 'goldBalanceTextView'", TextView.class);
        activity.confirmButton = Utils.findRequiredViewAsType(view, R.id.btn_exchange_gold_confirm, "field 'confirmButton'", DrawableTextView.class);
    }

    /**
     * Clears the stored activity first, so a second call hits the null check and throws; it then
     * nulls each field so the activity no longer holds its views.
     */
    @Override
    public void unbind() {
        ExchangeGoldActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mToolBar = null;
            activity.inputEditText = null;
            activity.diamondBalanceTextView = null;
            activity.resultTextView = null;
            activity.goldBalanceTextView = null;
            activity.confirmButton = null;
        }
    }
}
