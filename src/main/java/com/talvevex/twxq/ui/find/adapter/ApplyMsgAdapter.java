/*
 * Binds each join-application record into an item_member_info row with nickname, level badge and
 * avatar, plus either the two action buttons or a result label, depending on whether the
 * application has been handled. Taps on confirm and ignore are registered as child clicks, so the
 * hosting screen reacts through the adapter's child-click listener and the row position.
 */
package com.talvevex.twxq.ui.find.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.find.family.bean.ApplyMsgInfo;

public class ApplyMsgAdapter extends BaseQuickAdapter<ApplyMsgInfo, BaseViewHolder> {

    public ApplyMsgAdapter() {
        super(R.layout.item_member_info);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ApplyMsgInfo item) {
        bindApplyMsg(helper, item);
    }

    /**
     * While status is 0 the button container shows and the label is hidden. Any other status hides
     * the buttons and shows the label, and every value other than 1 and 2 (for example 3) falls
     * through to the third text. A level of 0 or below hides the badge but keeps its space.
     */
    protected void bindApplyMsg(BaseViewHolder helper, ApplyMsgInfo summary) {
        helper.setText(R.id.nickName, summary.getNick())
                .setVisible(R.id.level_view, summary.getLevel() > 0)
                .setGone(R.id.btn_container, summary.getStatus() == 0)// 0 未处理 1 已同意 2 已忽略
                .setVisible(R.id.status, summary.getStatus() != 0)
                .setText(R.id.status, summary.getStatus() == 1 ? "已同意" :
                        summary.getStatus() == 2 ? "已忽略" : "已自动退出")
                .addOnClickListener(R.id.confirm)
                .addOnClickListener(R.id.ignore);
        LevelView levelView = helper.getView(R.id.level_view);
        levelView.setExperLevel(summary.getLevel());
        // The default avatar drawable is passed as the placeholder for the loading image.
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageLoader2.loadImage(ivAvatar.getContext(), summary.getAvatar(), ivAvatar, R.drawable.ic_default_avatar);
    }
}
