package com.talvevex.twxq.room.avroom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;

/**
 * The room ranking's rows from the fourth place on: rank, avatar, nick, ID, the level the ranking
 * is about (wealth for rankType 1, charm for 2) and the amount.
 */
public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomConsumeInfo, BaseViewHolder> {

    /** The first three places are shown above the list. */
    private static final int PODIUM = 3;

    /** 1 the wealth (spending) ranking, 2 the charm (income) ranking. */
    public int rankType = 1;

    public RoomConsumeListAdapter(Context context) {
        super(R.layout.item_cp_mic_in_list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomConsumeInfo item) {
        int rank = helper.getAdapterPosition() - getHeaderLayoutCount() + PODIUM + 1;
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar),
                R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, rank + "  " + item.getNick())
                .setText(R.id.tv_user_id, "ID:" + item.getErbanNo())
                .setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman)
                .setText(R.id.btn_up, String.valueOf(item.getSumGold()))
                .setGone(R.id.btn_up, true);
        LevelView levelView = helper.getView(R.id.level_view);
        if (rankType == 1) {
            levelView.setExperLevel(item.getExperLevel());
            levelView.setCharmLevel(LevelView.minVisibleLevel);
        } else {
            levelView.setCharmLevel(item.getCharmLevel());
            levelView.setExperLevel(LevelView.minVisibleLevel);
        }
    }
}
