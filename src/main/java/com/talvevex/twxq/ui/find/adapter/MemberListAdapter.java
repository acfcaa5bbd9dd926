/*
 * Binds family members for a management list in one of two modes fixed at construction. Manage
 * mode decides from the member's role and the viewer's role level which rows offer remove. The
 * other mode shows the appointment toggle or remove by role. Each row shows nickname, role tag and
 * avatar, and remove and appointment taps go to the adapter's child-click listener. bindMember
 * reads roleLevel on every bind, so set it before rows bind and refresh the data after changing
 * it.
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

public class MemberListAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    /**
     * Viewer's role level, read only in manage mode; it stays 0 until setRoleLevel is called, and
     * 2 blocks removal of role-2 rows.
     */
    private int roleLevel;
    private boolean manageMode;

    public MemberListAdapter(boolean manAgeMode) {
        super(R.layout.item_member_info_manager);
        this.manageMode = manAgeMode;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MemberInfo item) {
        bindMember(helper, item);
    }

    protected void bindMember(BaseViewHolder helper, MemberInfo summary) {
        helper.setText(R.id.nickName, summary.getNike())
                .addOnClickListener(R.id.remove)
                .addOnClickListener(R.id.appointment);
        DrawableTextView textView = helper.getView(R.id.position);
        // Roles 1 and 2 get a labelled tag in their own solid color. Any other role hides the tag
        // with INVISIBLE, so it keeps its space and nicknames stay aligned across rows.
        if (summary.getRoleStatus() == 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("族长");
            textView.setSolidColor(textView.getContext().getResources().getColor(R.color.color_ffe6a3f4));
        } else if (summary.getRoleStatus() == 2) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("副族长");
            textView.setSolidColor(textView.getContext().getResources().getColor(R.color.color_ff91d9ee));
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        // In manage mode appointment is always hidden. Remove is hidden for role 1, hidden for
        // role 2 when roleLevel is 2, and shown otherwise, so a role-3 member always shows remove
        // and a role-2 member shows it only when roleLevel is not 2.
        if (manageMode) {
            helper.setVisible(R.id.appointment, false);
            // 逻辑,如果roleStatus==2 && 身份是族长可以剔除,其它就不可以剔除,如果当前用户是族长,可以剔除副族长
            if (summary.getRoleStatus() == 1) {
                helper.setVisible(R.id.remove, false);
            } else if (summary.getRoleStatus() == 2) {
                if (roleLevel == 2) {
                    helper.setVisible(R.id.remove, false);
                } else {
                    helper.setVisible(R.id.remove, true);
                }
            }else {
                helper.setVisible(R.id.remove, true);
            }

        } else {
            // Outside manage mode, role 3 shows the appointment toggle and role 2 shows remove,
            // while role 1 shows neither. The toggle's selected state mirrors the item's check
            // flag, so changing a selection means updating that flag and rebinding the row.
            helper.setVisible(R.id.appointment, summary.getRoleStatus() == 3)
                    .setVisible(R.id.remove, summary.getRoleStatus() == 2);
            ImageView view = helper.getView(R.id.appointment);
            view.setSelected(summary.isCheck());
        }
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageLoader2.loadImage(ivAvatar.getContext(), summary.getAvatar(), ivAvatar, R.drawable.ic_default_avatar);
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
