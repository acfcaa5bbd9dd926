/*
 * Turns the event types into TabInfo entries, each keeping the type's id and name, and hands them
 * to TabInfoNavigatorAdapter in the list's order.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.content.Context;

import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per event type, titled with the type's name.
 */
public class PromotionTabAdapter extends TabInfoNavigatorAdapter {

    public PromotionTabAdapter(Context context, List<LabelBean.TypeListBean> types) {
        super(context, toTabs(types));
    }

    private static List<TabInfo> toTabs(List<LabelBean.TypeListBean> types) {
        List<TabInfo> tabs = new ArrayList<>();
        // A null type list gives no tabs instead of failing.
        if (types != null) {
            for (LabelBean.TypeListBean type : types) {
                tabs.add(new TabInfo(type.getId(), type.getName()));
            }
        }
        return tabs;
    }
}
