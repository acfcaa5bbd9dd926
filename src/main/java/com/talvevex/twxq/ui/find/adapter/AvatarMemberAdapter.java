/*
 * Shows member avatars only, one member_avatar_item per MemberInfo, loading each avatar URL with
 * the default avatar as the placeholder.
 */
package com.talvevex.twxq.ui.find.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;

public class AvatarMemberAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    public AvatarMemberAdapter() {
        super(R.layout.member_avatar_item);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MemberInfo item) {
        bindMember(helper, item);
    }

    /**
     * The cast requires the layout's avatar view to be a RoundedImageView; any other view type
     * there throws ClassCastException when the row is bound.
     */
    protected void bindMember(BaseViewHolder helper, MemberInfo summary) {
        RoundedImageView ivAvatar = (RoundedImageView) helper.getView(R.id.avatar);
        ImageLoader2.loadImage(ivAvatar.getContext(), summary.getAvatar(), ivAvatar, R.drawable.ic_default_avatar);
    }
}
