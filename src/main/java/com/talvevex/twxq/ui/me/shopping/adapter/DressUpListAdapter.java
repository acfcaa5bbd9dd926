package com.talvevex.twxq.ui.me.shopping.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.DressUpBean;

/**
 * 装扮列表: the headwear (type 0) or cars (type 1) of the mall or, in my dress-up (isMine), the ones
 * I own, which marks the one in use. A tap selects an item; the host hears of the selection.
 */
public class DressUpListAdapter extends BaseQuickAdapter<DressUpBean, BaseViewHolder> {

    private final int type;
    private final boolean isMine;
    private int selectedPosition = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public DressUpListAdapter(int type, boolean isMine) {
        super(R.layout.item_dress_up);
        this.type = type;
        this.isMine = isMine;
    }

    /**
     * The list's host takes the row taps (RefreshListFragment sets itself); a tap selects the row
     * first.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener((adapter, view, position) -> {
            select(position);
            if (listener != null) {
                listener.onItemClick(adapter, view, position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, DressUpBean item) {
        helper.setText(R.id.tv_name, type == 0 ? item.getHeadwearName() : item.getCarName())
                .setText(R.id.tv_price, item.getGoldPrice() + "金币")
                // isPurse 2: the item in use.
                .setVisible(R.id.tv_using, isMine && item.getIsPurse() == 2);
        helper.itemView.setSelected(helper.getLayoutPosition() == selectedPosition);
        ImageLoader2.loadImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_dress_up));
    }

    private void select(int position) {
        if (position < 0 || position >= getData().size()) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getData().get(position));
        }
    }

    /**
     * The selected item, or null when none is.
     */
    public DressUpBean getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }

    /**
     * The selected item (id) is now the one in use: it is marked in use and the one used before
     * only owned.
     */
    public void setSelectedItemUse(int id) {
        for (DressUpBean bean : getData()) {
            int beanId = type == 0 ? bean.getHeadwearId() : bean.getCarId();
            if (beanId == id) {
                bean.setIsPurse(2);
            } else if (bean.getIsPurse() == 2) {
                bean.setIsPurse(1);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(DressUpBean bean);
    }
}
