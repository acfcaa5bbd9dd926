/*
 * Binds HomeRoom entries to rows of a room list. convert hands each row to bindRoom, which sets
 * the title, the online count and an "ID: "-prefixed number, then loads the online icon, the
 * avatar, two tag images and an optional frame through ImageLoader2. bindRoom is protected so that
 * subclasses can reuse or extend the binding.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;

public class HomeNormalAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    public HomeNormalAdapter() {
        super(R.layout.item_home_normal_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, HomeRoom item) {
        // Rows are recycled, so a null item leaves the previous room's content showing in that
        // row.
        if (item == null) return;
        ImageView mTvOnlineAnim = helper.getView(R.id.iv_online_anim);
        ImageLoader2.loadDrawable(mContext, R.drawable.ic_new_online, mTvOnlineAnim);
        // Appending an empty string makes the count a String, so the text overload of setText is
        // used and the number is never treated as a resource id.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_count, item.getOnlineNum() + "")
                .setText(R.id.tv_erban_no, "ID: " + item.getErbanNo());
        ImageView mIvAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), mIvAvatar);
        ImageLoader2.loadTag(mContext, item.tagPict, (ImageView) helper.getView(R.id.iv_tag));
        ImageLoader2.loadTag(mContext, item.getCustomLabel(), (ImageView) helper.getView(R.id.iv_custom_tag));
        ImageView ivFrame = helper.getView(R.id.iv_custom_tag_frame);
        String frameUrl = item.getFrameUrl();
        // Visibility is set in both branches because a recycled row could still show the frame of
        // an earlier room that had one.
        if (TextUtils.isEmpty(frameUrl)) {
            ivFrame.setVisibility(View.GONE);
        } else {
            ivFrame.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrame(mContext, frameUrl, ivFrame);
        }
    }

}
