/*
 * Binds each fan row and shows whether that fan is also a friend. On every bind it asks the IM
 * friend core whether the fan's uid, as a string, is a friend. That one answer sets the follow
 * button's label, text colour, background and selected state, and is stored back on the FansInfo.
 * Row and follow-button taps are not handled here but registered as child clicks, so the host gets
 * them through the base adapter's child-click listener.
 */
package com.talvevex.twxq.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {
    private Context context;

    public FansViewAdapter(List<FansInfo> data, Context context) {
        super(R.layout.fans_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final FansInfo info) {
        if (info == null) {
            return;
        }
        // Gender 1 shows the boy icon; every other value shows the girl icon.
        helper.setText(R.id.mt_userName, info.getNick())
                .setBackgroundRes(R.id.iv_gender, (info.getGender() == 1 ? R.drawable.ic_boy_info : R.drawable.ic_girl_info))

                .setText(R.id.tv_user_id, "ID:" + info.getErbanNo())
                .addOnClickListener(R.id.rly)
                .addOnClickListener(R.id.attention_img);
        final ImageView imageView = helper.getView(R.id.imageView);
        ImageLoader2.loadImage(context, info.getAvatar(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openUserInfo(context, info.getUid());
            }
        });
        DrawableTextView attention_img = helper.getView(R.id.attention_img);
        // Asked again on every bind rather than cached, so rows bound after the friend list
        // changes show the new state.
        boolean isMyFriend = CoreManager2.getCore(IIMFriendCore.class).isMyFriend(String.valueOf(info.getUid()));
        // A friend gets the mutual-follow label, grey text, outlined grey background and selected
        // state; anyone else gets the plain follow label in purple.
        attention_img.setText(isMyFriend ? "互相关注" : "关注");
        attention_img.setTextColor(isMyFriend ? context.getResources().getColor(R.color.color_C8C9CC) : context.getResources().getColor(R.color.color_ff7550FF));
        attention_img.setBackground(isMyFriend ? context.getResources().getDrawable(R.drawable.shape_r13_dfe1e2_s1_fff7f8fa) : context.getResources().getDrawable(R.drawable.shape_r13_7550ff_s1));
        attention_img.setSelected(isMyFriend);
        // Written back so a child-click handler can read from the item which state the button
        // showed.
        info.setMyFriend(isMyFriend);
    }
}
