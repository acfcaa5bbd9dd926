/*
 * Read-only member row on the same item layout as the application list: nickname, role tag and
 * avatar, with no click listeners registered.
 */
package com.talvevex.twxq.ui.find.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;

public class MembersAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    public MembersAdapter() {
        super(R.layout.item_member_info);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MemberInfo item) {
        bindMember(helper, item);
    }

    protected void bindMember(BaseViewHolder helper, MemberInfo summary) {
        // setGone with false makes the container visible, and the position tag starts visible only
        // for roles 1 and 2.
        helper.setText(R.id.nickName, summary.getNike())
                .setVisible(R.id.position,
                        summary.getRoleStatus() == 1 || summary.getRoleStatus() == 2)
                .setGone(R.id.container, false);
        // Roles 1 and 2 each set their own label text and tag color.
        DrawableTextView textView = helper.getView(R.id.position);
        if (summary.getRoleStatus() == 1) {
            textView.setText("族长");
            textView.setSolidColor(textView.getContext().getResources().getColor(R.color.color_ffe6a3f4));
        } else if (summary.getRoleStatus() == 2) {
            textView.setText("副族长");
            textView.setSolidColor(textView.getContext().getResources().getColor(R.color.color_ff91d9ee));
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        // The avatar loads with the default avatar drawable as its placeholder.
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageLoader2.loadImage(ivAvatar.getContext(), summary.getAvatar(), ivAvatar, R.drawable.ic_default_avatar);
    }
}
