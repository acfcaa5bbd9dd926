/*
 * Turns hobby labels into tabs for the shared tab adapter: one TabInfo per label, built from its
 * id narrowed to int and its name.
 */
package com.talvevex.twxq.ui.widget.indicator;

import android.content.Context;

import com.talvevex.twxq.ui.widget.navigator.TabInfoNavigatorAdapter;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per hobby label, titled with the hobby's name.
 */
public class HobbyIndicatorAdapter extends TabInfoNavigatorAdapter {

    public HobbyIndicatorAdapter(Context context, List<LabelBean.HobbyListBean> hobbies) {
        super(context, toTabs(hobbies));
    }

    private static List<TabInfo> toTabs(List<LabelBean.HobbyListBean> hobbies) {
        List<TabInfo> tabs = new ArrayList<>();
        // A null list gives an empty tab list instead of failing, and labels keep their list
        // order; duplicates each get their own tab.
        if (hobbies != null) {
            for (LabelBean.HobbyListBean hobby : hobbies) {
                tabs.add(new TabInfo((int) hobby.getId(), hobby.getName()));
            }
        }
        return tabs;
    }
}
