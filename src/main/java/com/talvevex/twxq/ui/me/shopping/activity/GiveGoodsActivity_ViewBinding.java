/*
 * Binds three views of a GiveGoodsActivity, found under a given root view, to its fields at
 * construction and nulls them again in unbind(), so each binding object serves one bind-and-unbind
 * cycle.
 */
package com.talvevex.twxq.ui.me.shopping.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;

public class GiveGoodsActivity_ViewBinding implements Unbinder {
    private GiveGoodsActivity target;

    public GiveGoodsActivity_ViewBinding(GiveGoodsActivity target, View source) {
        this.target = target;

        // Construction fails here if an id is missing or its view has another type; the quoted
        // text names the field in that error.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.giveGoodsIndicator = Utils.findRequiredViewAsType(source, R.id.give_goods_indicator, "field 'giveGoodsIndicator'", MagicIndicator.class);
        target.vpGiveGoods = Utils.findRequiredViewAsType(source, R.id.vp_give_goods, "field 'vpGiveGoods'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GiveGoodsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored target before the fields makes any second unbind() throw above.
        this.target = null;

        target.mToolBar = null;
        target.giveGoodsIndicator = null;
        target.vpGiveGoods = null;
    }
}
