/*
 * Binds each followed-user row with avatar, nickname, gender icon and "ID:" number, and opens the
 * user's profile when the avatar is tapped. Taps on the find-him area and on the whole row go to
 * one optional OnAttentionActionListener, which the host sets through setListener. With no
 * listener set, those two taps do nothing. The field is read when the tap happens, so a listener
 * set after rows are bound still receives them.
 */
package com.talvevex.twxq.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {
    /**
     * Read at tap time by both click handlers; while it is null, find-him and row taps are
     * dropped.
     */
    private OnAttentionActionListener listener;

    public AttentionListAdapter(List<AttentionInfo> AttentionInfoList) {
        super(R.layout.attention_item, AttentionInfoList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindItem(helper, item);
    }

    /**
     * A null item returns early without resetting anything, so a recycled row keeps the views from
     * its previous bind.
     */
    protected void bindItem(BaseViewHolder helper, final AttentionInfo info) {
        if (info == null) {
            return;
        }
        final ImageView imageView = helper.getView(R.id.imageView);
        ImageLoader2.loadImage(mContext, info.getAvatar(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openUserInfo(mContext, info.getUid());
            }
        });
        // Only gender 1 picks the boy icon; any other value, including 0 or unset, shows the girl
        // icon.
        int resIdBg = info.getGender() == 1 ? R.drawable.ic_msg_boy : R.drawable.ic_msg_girl;
        helper.setText(R.id.mt_userName, info.getNick())
                .setBackgroundRes(R.id.iv_gender, resIdBg)
                .setText(R.id.tv_user_id, "ID:" + info.getErbanNo())
                .setOnClickListener(R.id.find_him_layout, view -> handleFindHimClick(info, view))
                .setOnClickListener(R.id.rly, view -> handleRowClick(info, view));
    }

    private void handleFindHimClick(AttentionInfo info, View view) {
        if (listener != null) {
            listener.onFindHimClick(info);
        }
    }

    private void handleRowClick(AttentionInfo info, View view) {
        if (listener != null) {
            listener.onRowClick(info);
        }
    }

    public void setListener(OnAttentionActionListener listener) {
        this.listener = listener;
    }

    public interface OnAttentionActionListener {
        void onFindHimClick(AttentionInfo info);

        void onRowClick(AttentionInfo info);
    }
}
