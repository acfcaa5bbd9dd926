package com.talvevex.twxq.ui.me.shopping.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;

/**
 * 挚友商品 (expansion and intimacy cards): a tap selects a good; the host hears of the selection and
 * buys the selected one.
 */
public class MallFriendGoodsAdapter extends BaseQuickAdapter<MallFriendGoodsBean, BaseViewHolder> {

    private MallFriendGoodsBean currentSelectData;
    private OnItemSelectedListener onItemSelectedListener;

    public MallFriendGoodsAdapter() {
        super(R.layout.item_dress_up);
    }

    /**
     * The list's host takes the row taps (RefreshListFragment sets itself); a tap selects the good
     * first.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener((adapter, view, position) -> {
            currentSelectData = getData().get(position);
            notifyDataSetChanged();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(currentSelectData);
            }
            if (listener != null) {
                listener.onItemClick(adapter, view, position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MallFriendGoodsBean item) {
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_price, item.getGoldPrice() + "金币")
                .setVisible(R.id.tv_using, false);
        helper.itemView.setSelected(item == currentSelectData);
        ImageLoader2.loadImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_dress_up));
    }

    /**
     * The selected good, or null when none is.
     */
    public MallFriendGoodsBean getCurrentSelectData() {
        return currentSelectData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MallFriendGoodsBean bean);
    }
}
