/*
 * Looks up ChargeFragment's views in the inflated layout and sends clicks on the two pay rows, the
 * detail link and the charge button to onViewClicked. The constructor finds each required view,
 * failing if one is missing, and keeps the clickable views so unbind can remove their listeners
 * and null the fragment's fields. unbind works once; a second call throws IllegalStateException.
 */
package com.talvevex.twxq.ui.me.wallet.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class ChargeFragment_ViewBinding implements Unbinder {
    /**
     * A null value marks the bindings as released.
     */
    private ChargeFragment target;

    private View viewAlipayPay;
    private View viewWxPay;
    private View viewDetail;
    private View viewCharge;

    public ChargeFragment_ViewBinding(final ChargeFragment target, View source) {
        this.target = target;

        target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.ivWxSelect = Utils.findRequiredViewAsType(source, R.id.iv_wx_select, "field 'ivWxSelect'", ImageView.class);
        target.ivAlipaySelect = Utils.findRequiredViewAsType(source, R.id.iv_alipay_select, "field 'ivAlipaySelect'", ImageView.class);

        // This row is both a field and a click source, so it is found once and then cast for the
        // field.
        viewAlipayPay = Utils.findRequiredView(source, R.id.ll_alipay_pay, "field 'llAlipayPay' and method 'onViewClicked'");
        target.llAlipayPay = Utils.castView(viewAlipayPay, R.id.ll_alipay_pay, "field 'llAlipayPay'", LinearLayout.class);
        // Debouncing listeners ignore rapid repeat clicks, which limits duplicate charge requests.
        viewAlipayPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });

        viewWxPay = Utils.findRequiredView(source, R.id.ll_wx_pay, "field 'llWxPay' and method 'onViewClicked'");
        target.llWxPay = Utils.castView(viewWxPay, R.id.ll_wx_pay, "field 'llWxPay'", LinearLayout.class);
        viewWxPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });

        // Bound for clicks only; the fragment keeps no field for this view.
        viewDetail = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
        viewDetail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });

        viewCharge = Utils.findRequiredView(source, R.id.tv_charge, "method 'onViewClicked'");
        viewCharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
    }

    

    @Override
    public void unbind() {
        ChargeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGold = null;
        target.mRecyclerView = null;
        target.ivWxSelect = null;
        target.ivAlipaySelect = null;
        target.llAlipayPay = null;
        target.llWxPay = null;

        viewAlipayPay.setOnClickListener(null);
        viewAlipayPay = null;
        viewWxPay.setOnClickListener(null);
        viewWxPay = null;
        viewDetail.setOnClickListener(null);
        viewDetail = null;
        viewCharge.setOnClickListener(null);
        viewCharge = null;
    }
}
