/*
 * Shows each type label as a single indicator text whose look follows the bean's select flag.
 * Selected items get a rounded background drawable and white text; others get no background and a
 * fixed text color. The selection state lives in the beans, so callers change the flag and refresh
 * the adapter to move the highlight.
 */
package com.talvevex.twxq.ui.friends.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

public class SecondLabelAdapter extends BaseQuickAdapter<LabelBean.TypeListBean, BaseViewHolder> {
    public SecondLabelAdapter(List<LabelBean.TypeListBean> data) {
        super(R.layout.adapter_second_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.TypeListBean item) {
        bindTypeLabel(helper, item);
    }

    protected void bindTypeLabel(BaseViewHolder helper, LabelBean.TypeListBean typeListBean) {
        helper.setText(R.id.indicator, typeListBean.getName());
        TextView indicator = helper.getView(R.id.indicator);
        if (typeListBean.isSelect()) {
            indicator.setBackgroundResource(R.drawable.shape_r13_7550ff_rect);
            indicator.setTextColor(Color.WHITE);
        } else {
            // Clearing the background matters because holders are recycled; otherwise an
            // unselected row could keep a selected row's drawable.
            indicator.setBackground(null);
            indicator.setTextColor(0xFF9EA0AE);
        }
    }
}
