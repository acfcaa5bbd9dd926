/*
 * Binds a list of users, each a JsonMap, into rows showing avatar, nickname, account id, levels,
 * gender icon and an up button. Whether that button is visible is decided when the adapter is
 * built, from whether the current user owns the room. Taps on the button reach the adapter's
 * child-click listener.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.List;

public class CPMicInListAdapter extends BaseQuickAdapter {

    /**
     * Captured once in the constructor. If ownership changes later, rows keep the old visibility
     * until this field is reset and the rows are bound again.
     */
    public boolean roomOwner;

    public CPMicInListAdapter(List data) {
        super(R.layout.item_cp_mic_in_list, data);
        roomOwner = AvRoomDataManager.get().isRoomOwner();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (JsonMap) o);
    }

    protected void bindItem(BaseViewHolder holder, JsonMap jsonMap) {
        ImageLoader2.loadImage(mContext, jsonMap.getString("avatar"), (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, jsonMap.getString("nick"))
                .setText(R.id.tv_user_id, "id:" + jsonMap.getString("account"));

        LevelView levelView = (LevelView) holder.getView(R.id.level_view);
        // A level of zero or below is skipped, so the LevelView is not given a value for that kind
        // of level.
        if (jsonMap.getInt("exper_level") > 0) {
            levelView.setExperLevel(jsonMap.getInt("exper_level"));
        }
        if (jsonMap.getInt("charm_level") > 0) {
            levelView.setCharmLevel(jsonMap.getInt("charm_level"));
        }
        // A gender of 1 shows the man icon. Any other value shows the woman icon.
        holder.setImageResource(R.id.iv_gender, jsonMap.getInt("gender") == 1 ? R.drawable.icon_man : R.drawable.icon_woman);

        Button button = holder.getView(R.id.btn_up);
        button.setVisibility(roomOwner ? View.VISIBLE : View.GONE);

        // Registering the button id routes its taps to the adapter's child-click listener rather
        // than the row click.
        holder.addOnClickListener(R.id.btn_up);
    }
}
