/*
 * Binds the awards dialog's image, text and button fields to views found by id under a source
 * view, and sets them back to null on unbind. The constructor fills the fields; unbind may run
 * only once per binding.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class ExchangeAwardsDialog_ViewBinding implements Unbinder {
    private ExchangeAwardsDialog target;


    public ExchangeAwardsDialog_ViewBinding(ExchangeAwardsDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted string names the field in that error.
        target.ivAwards = Utils.findRequiredViewAsType(source, R.id.iv_awards, "field 'ivAwards'", ImageView.class);
        target.tvAwardsContent = Utils.findRequiredViewAsType(source, R.id.tv_awards_content, "field 'tvAwardsContent'", TextView.class);
        target.buAwardsOk = Utils.findRequiredViewAsType(source, R.id.bu_awards_ok, "field 'buAwardsOk'", Button.class);
        target.tvAwardsTitle = Utils.findRequiredViewAsType(source, R.id.tv_awards_title, "field 'tvAwardsTitle'", TextView.class);
        target.ivAwardsClose = Utils.findRequiredViewAsType(source, R.id.iv_awards_close, "field 'ivAwardsClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        ExchangeAwardsDialog target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivAwards = null;
        target.tvAwardsContent = null;
        target.buAwardsOk = null;
        target.tvAwardsTitle = null;
        target.ivAwardsClose = null;
    }
}
