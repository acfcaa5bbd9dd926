/*
 * Renders a ranked family list in which each row shows name, prestige, member count, notice, logo
 * and up to three member avatars. The rank is the adapter position plus one, and only the first
 * row gets a distinct background, so the order of the data list is the ranking. bindFamily fills
 * the texts and background, then hands off to loadMemberAvatars for the logo and the three avatar
 * slots.
 */
package com.talvevex.twxq.ui.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;

public class FindFamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {
    public FindFamilyAdapter() {
        super(R.layout.family_item);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final FamilyInfo item) {
        bindFamily(helper, item);
    }

    protected void bindFamily(BaseViewHolder helper, FamilyInfo familyInfo) {
        // Numbers are concatenated into strings so the CharSequence overload of setText is used,
        // not the one taking a string resource id. The rank is evaluated left to right, so
        // position 0 gives 0 + 1 = 1 and then "1", not "01".
        helper.setText(R.id.family_name, familyInfo.getFamilyName())
                .setText(R.id.gold_count, familyInfo.getPrestige() + "")
                .setText(R.id.member, familyInfo.getMember() + "个成员")
                .setText(R.id.family_notice, familyInfo.getFamilyNotice())
                .setText(R.id.ranking, helper.getAdapterPosition() + 1 + "");
        RelativeLayout rootView = (RelativeLayout) helper.getView(R.id.rootView);
        // Both branches set a background, so a recycled row never keeps the first-row style.
        if (helper.getAdapterPosition() == 0) {
            rootView.setBackgroundResource(R.drawable.icon_find_family_item_bg_first);
        } else {
            rootView.setBackgroundResource(R.drawable.icon_find_family_item_bg_other);
        }
        // 加载成员
        loadMemberAvatars(helper, familyInfo);
    }

    private void loadMemberAvatars(BaseViewHolder helper, FamilyInfo familyInfo) {
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageLoader2.loadImage(ivAvatar.getContext(), familyInfo.getFamilyLogo(), ivAvatar, R.drawable.ic_default_avatar);
        ImageView avatarFirst = helper.getView(R.id.avatar_first);
        ImageView avatarSecond = helper.getView(R.id.avatar_second);
        ImageView avatarThird = helper.getView(R.id.avatar_third);
        // The slots are filled by list size. With 1 member only the first shows, with 2 the first
        // two show, and with 3 or more all three show and entries past index 2 are ignored, so a
        // family of 5 shows entries 0, 1 and 2. An empty list hides all three. Every branch sets
        // the visibility of each slot it uses, so a recycled row does not keep avatars from a
        // larger family.
        if (!CollectionUtils.isEmpty(familyInfo.getFamilyUsersDTOS())) {
            int size = familyInfo.getFamilyUsersDTOS().size();
            if (size == 1) {
                avatarFirst.setVisibility(View.VISIBLE);
                avatarSecond.setVisibility(View.GONE);
                avatarThird.setVisibility(View.GONE);
                ImageLoader2.loadImage(avatarFirst.getContext(), familyInfo.getFamilyUsersDTOS().get(0).getAvatar(), avatarFirst, R.drawable.ic_default_avatar);
            } else if (size == 2) {
                avatarFirst.setVisibility(View.VISIBLE);
                avatarSecond.setVisibility(View.VISIBLE);
                avatarThird.setVisibility(View.GONE);
                ImageLoader2.loadImage(avatarFirst.getContext(), familyInfo.getFamilyUsersDTOS().get(0).getAvatar(), avatarFirst, R.drawable.ic_default_avatar);
                avatarSecond.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(avatarSecond.getContext(), familyInfo.getFamilyUsersDTOS().get(1).getAvatar(), avatarSecond, R.drawable.ic_default_avatar);
            } else if (size >= 3) {
                avatarFirst.setVisibility(View.VISIBLE);
                avatarSecond.setVisibility(View.VISIBLE);
                avatarFirst.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(avatarFirst.getContext(), familyInfo.getFamilyUsersDTOS().get(0).getAvatar(), avatarFirst, R.drawable.ic_default_avatar);
                avatarSecond.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(avatarSecond.getContext(), familyInfo.getFamilyUsersDTOS().get(1).getAvatar(), avatarSecond, R.drawable.ic_default_avatar);
                avatarThird.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(avatarThird.getContext(), familyInfo.getFamilyUsersDTOS().get(2).getAvatar(), avatarThird, R.drawable.ic_default_avatar);
            }
        } else {
            avatarFirst.setVisibility(View.GONE);
            avatarSecond.setVisibility(View.GONE);
            avatarThird.setVisibility(View.GONE);
        }

    }
}
