/*
 * Binds the seven-day sign-in row on the task center page, drawing the day label, the connector
 * lines on each side and a signed mark. A signed cell also reads the next item in the list to
 * decide whether the line leading right shows as joined.
 */
package com.talvevex.twxq.ui.sign.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.List;

public class TaskCenterSignInAdapter extends BaseQuickAdapter<MengCoinBean, BaseViewHolder> {

    public TaskCenterSignInAdapter(List<MengCoinBean> data) {
        super(R.layout.item_task_center_sign_in, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MengCoinBean item) {
        bindTaskCenterDay(helper, item);
    }

    protected void bindTaskCenterDay(BaseViewHolder holder, MengCoinBean item) {
        int position = holder.getLayoutPosition();
        holder.setText(R.id.tv_day, "第" + (position + 1) + "天");

        // The first cell hides its left lines and the last (position 6) hides its right lines, so
        // the chain has no loose ends; middle cells show all four.
        if (position == 0) {
            holder.setVisible(R.id.leftLine1, false)
                    .setVisible(R.id.leftLine2, false)
                    .setVisible(R.id.rightLine1, true)
                    .setVisible(R.id.rightLine2, true);
        } else if (position == 6) {
            holder.setVisible(R.id.rightLine1, false)
                    .setVisible(R.id.rightLine2, false)
                    .setVisible(R.id.leftLine1, true)
                    .setVisible(R.id.leftLine2, true);
        } else {
            holder.setVisible(R.id.leftLine1, true)
                    .setVisible(R.id.leftLine2, true)
                    .setVisible(R.id.rightLine1, true)
                    .setVisible(R.id.rightLine2, true);
        }

        if (item.getMissionStatus() == 3) {
            //3 已领取
            holder.setVisible(R.id.ll_signed, true);

            // For a signed day before the last, the second right line stays visible only if the
            // next day is signed too: with days 1 and 2 signed and day 3 not, day 1 shows it and
            // day 2 hides it. This lookup needs the list to hold at least position + 2 items.
            if (position < 6) {
                if (mData.get(position + 1).getMissionStatus() == 3) {
                    holder.setVisible(R.id.rightLine2, true);
                } else {
                    holder.setVisible(R.id.rightLine2, false);
                }
            }
        } else {
            // Unsigned cells keep the line visibility set by the position block above.
            holder.setVisible(R.id.ll_signed, false);
        }

    }
}
