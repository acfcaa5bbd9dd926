/*
 * Binds a MengCoinHeadView to its layout using ButterKnife. The constructor finds three views and
 * stores them in the target's fields. It also attaches debounced click listeners to three other
 * views, and all of them call muliteClick. unbind reverses all of this and may run only once after
 * construction.
 */
package com.talvevex.twxq.ui.sign;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.twxq.R;

public class MengCoinHeadView_ViewBinding implements Unbinder {
    private MengCoinHeadView target;
    /**
     * Clickable views are held here rather than on the target, so unbind can later detach their
     * listeners.
     */
    private View llPk;
    private View llLucky;
    private View tvTaskCenterRule;

    public MengCoinHeadView_ViewBinding(final MengCoinHeadView target, View source) {
        this.target = target;
        // Each lookup throws if source lacks the id or the view is not of the given class. The
        // quoted text names the member in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvDianDianCoinValue = Utils.findRequiredViewAsType(source, R.id.tv_dian_dian_coin_value, "field 'tvDianDianCoinValue'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_pk, "method 'muliteClick'");
        llPk = view;
        // The debouncing listener drops extra clicks arriving before the first is handled, so fast
        // taps do not invoke muliteClick repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three listeners share one handler; the passed view is the only thing that
                // differs between them.
                target.muliteClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_lucky, "method 'muliteClick'");
        llLucky = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.muliteClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_task_center_rule, "method 'muliteClick'");
        tvTaskCenterRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.muliteClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MengCoinHeadView target = this.target;
        // Reading and clearing target first makes any later unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvDianDianCoinValue = null;
        target.tvDesc = null;

        // Removing each listener drops the anonymous class's hold on target, so these views stop
        // keeping it reachable.
        llPk.setOnClickListener(null);
        llPk = null;
        llLucky.setOnClickListener(null);
        llLucky = null;
        tvTaskCenterRule.setOnClickListener(null);
        tvTaskCenterRule = null;
    }
}
