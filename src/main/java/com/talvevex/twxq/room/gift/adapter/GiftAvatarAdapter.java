/*
 * Builds its item views in code and draws each member's avatar, seat label and selection ring from
 * the member's own select flag. selectCount is a running count kept next to those flags: toggle
 * keeps it in step, and callers set it through setSelectCount or setAllSelected when they change
 * the data. After each tap the listener is told whether the count equals the number of members.
 */
package com.talvevex.twxq.room.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;

/**
 * The gift panel's receivers: the members on the mics in a row, each avatar with its seat ("房主" or
 * the mic number) and ringed while picked. A tap picks or unpicks one; the listener hears whether
 * all are picked now.
 */
public class GiftAvatarAdapter extends BaseQuickAdapter<MicMemberInfo, BaseViewHolder> {

    /** Hears the all-picked state change with each tap (pos: the avatar tapped). */
    public interface AvatarSelectListener {
        /**
         * isAllSelected is true exactly when the picked count equals the data size.
         */
        void onAllMicSelectChanged(boolean isAllSelected, int pos);
    }

    private AvatarSelectListener listener;
    /**
     * The flags are never recounted, so this value is only right if callers set it to match the
     * data they pass in.
     */
    private int selectCount;

    public GiftAvatarAdapter() {
        // The layout id 0 is never inflated, because getItemView builds each item itself.
        super(0);
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    public void setOnAvatarSelectListener(AvatarSelectListener listener) {
        this.listener = listener;
    }

    /** How many members the data marks as picked (set with the data). */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /** All members picked (the panel's all-mic switch) or none. */
    public void setAllSelected(boolean allSelected) {
        // Only the count changes here; the members' select flags are left for the caller to set.
        selectCount = allSelected ? getData().size() : 0;
    }

    private void toggle(int position) {
        MicMemberInfo member = getItem(position);
        if (member == null) {
            return;
        }
        member.setSelect(!member.isSelect());
        // With three members of whom two are picked, picking the third makes the count 3, and the
        // listener hears true.
        selectCount += member.isSelect() ? 1 : -1;
        // Redraws just this item so its ring appears or goes.
        notifyItemChanged(position);
        if (listener != null) {
            listener.onAllMicSelectChanged(selectCount == getData().size(), position);
        }
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout avatarLayout = new FrameLayout(context);
        // These ids let BaseViewHolder.getView find the views in convert.
        avatarLayout.setId(R.id.fr_avatar);
        int ring = (int) (2 * density);
        // The 2 dp padding leaves room around the avatar for the ring, which is drawn as this
        // layout's background.
        avatarLayout.setPadding(ring, ring, ring, ring);
        CircleImageView avatar = new CircleImageView(context);
        avatar.setId(R.id.iv_avatar);
        avatarLayout.addView(avatar, new FrameLayout.LayoutParams(size, size));
        item.addView(avatarLayout);
        TextView seat = new TextView(context);
        seat.setId(R.id.tv_name);
        seat.setTextColor(Color.WHITE);
        seat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        item.addView(seat);
        return item;
    }

    @Override
    protected void convert(BaseViewHolder helper, MicMemberInfo item) {
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), (CircleImageView) helper.getView(R.id.iv_avatar),
                R.drawable.ic_default_avatar);
        // Mic positions are shown counting from 1, so position 0 reads as 1 followed by the mic
        // suffix.
        helper.setText(R.id.tv_name, item.isRoomOwnner() ? "房主" : (item.getMicPosition() + 1) + "麦");
        View avatarLayout = helper.getView(R.id.fr_avatar);
        if (item.isSelect()) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            // The stroke is 2 dp, matching the padding, so the ring sits just outside the avatar.
            ring.setStroke((int) (2 * mContext.getResources().getDisplayMetrics().density), Color.parseColor("#FFE400"));
            avatarLayout.setBackground(ring);
        } else {
            avatarLayout.setBackground(null);
        }
    }
}
