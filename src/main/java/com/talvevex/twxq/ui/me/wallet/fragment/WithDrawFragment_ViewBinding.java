/*
 * Connects a WithDrawFragment's views to its fields and click handler, and later removes those
 * links. The constructor finds the diamond text view and QR image by id and assigns them to the
 * fragment. It sends clicks on the detail, exchange and withdraw views to the fragment's single
 * onViewClicked, which gets the clicked view to tell them apart. unbind clears everything and may
 * run only once.
 */
package com.talvevex.twxq.ui.me.wallet.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;

public class WithDrawFragment_ViewBinding implements Unbinder {
    private WithDrawFragment target;

    /**
     * These views are kept so unbind can remove their click listeners.
     */
    private View tvDetail;
    private View tvExchange;
    private View tvWithdraw;

    public WithDrawFragment_ViewBinding(final WithDrawFragment target, View source) {
        this.target = target;

        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", DrawableTextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        tvDetail = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
        // The debouncing listener drops a quick repeat click, so one tap does not call
        // onViewClicked twice.
        tvDetail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        tvExchange = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
        tvExchange.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        tvWithdraw = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
        tvWithdraw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WithDrawFragment target = this.target;
        // Because target is nulled here, a second unbind throws this exception instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDiamond = null;
        target.ivQrCode = null;

        tvDetail.setOnClickListener(null);
        tvDetail = null;
        tvExchange.setOnClickListener(null);
        tvExchange = null;
        tvWithdraw.setOnClickListener(null);
        tvWithdraw = null;
    }
}
