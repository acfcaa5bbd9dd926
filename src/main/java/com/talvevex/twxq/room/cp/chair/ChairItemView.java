/*
 * Builds one chair in code: an avatar with a state label drawn over it, then a nick line and a
 * charm line. bind reads the queue entry for one mic position and caches occupied and locked, so
 * the tap handlers choose a callback without reading the queue again. RoomCpChairView owns nine of
 * these chairs and binds them to positions -1 to 7. Until the first bind, micPosition is 0 and
 * occupied is false.
 */
package com.talvevex.twxq.room.cp.chair;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AccountUtils;

import java.util.Map;

/**
 * One chair (mic seat) of the CP room, drawn from AvRoomDataManager's queue: the member's avatar
 * and nick (with its charm value while charm is on), or for an empty seat its number, "上麦" or the
 * lock. A tap on a member is an avatar click and a long press a mention; a tap on an empty seat
 * takes it, on a locked one unlocks it (the listener decides who may).
 */
public class ChairItemView extends LinearLayout {

    /** What a chair's taps do; the positions are mic positions, the owner's -1. */
    public interface OnMicroItemClickListener {
        /**
         * Called for an occupied chair, and for the owner's chair even when it is empty.
         */
        void onAvatarClick(int position);

        /**
         * Called only for an empty, unlocked seat that is not the owner's.
         */
        void onMicPositionClick(int position);

        /**
         * Called only for an empty, locked seat that is not the owner's.
         */
        void onUnlockClick(int position);

        /**
         * Called on a long press of an occupied chair only.
         */
        void onMentionClick(int position);
    }

    private final CircleImageView avatarImage;
    private final TextView stateText;
    private final TextView nickText;
    private final TextView charmText;
    /**
     * These three fields are set by bind and read by the tap handlers. clear resets only occupied.
     */
    private int micPosition;
    private boolean occupied;
    private boolean locked;
    private OnMicroItemClickListener listener;

    public ChairItemView(Context context) {
        this(context, null);
    }

    public ChairItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChairItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // 52 dp in pixels, so density 3 gives 156 px. The state text uses the same size so that
        // its label centres on the avatar.
        int size = (int) (52 * density);

        FrameLayout avatarLayout = new FrameLayout(context);
        avatarImage = new CircleImageView(context);
        avatarLayout.addView(avatarImage, new FrameLayout.LayoutParams(size, size));
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        stateText.setGravity(Gravity.CENTER);
        // The state text is added after the avatar so it is drawn over it.
        avatarLayout.addView(stateText, new FrameLayout.LayoutParams(size, size));
        addView(avatarLayout, new LayoutParams(size, size));

        nickText = new TextView(context);
        nickText.setTextColor(Color.WHITE);
        nickText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        nickText.setSingleLine(true);
        nickText.setEllipsize(TextUtils.TruncateAt.END);
        // Nicks wider than 72 dp are cut with an ellipsis at the end.
        nickText.setMaxWidth((int) (72 * density));
        addView(nickText);

        charmText = new TextView(context);
        charmText.setTextColor(Color.parseColor("#FFE400"));
        charmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(charmText);

        // Taps are caught on the avatar only, so touching the nick or charm lines does nothing.
        avatarLayout.setOnClickListener(v -> onTap());
        avatarLayout.setOnLongClickListener(v -> {
            // Returning false on an empty chair leaves the press unconsumed, so on release it is
            // handled as an ordinary tap.
            if (occupied && listener != null) {
                listener.onMentionClick(micPosition);
                return true;
            }
            return false;
        });
    }

    void setOnMicroItemClickListener(OnMicroItemClickListener listener) {
        this.listener = listener;
    }

    private void onTap() {
        if (listener == null) {
            return;
        }
        // The owner's chair always goes to onAvatarClick, so this view never offers to take or
        // unlock it.
        if (occupied || micPosition == -1) {
            listener.onAvatarClick(micPosition);
        } else if (locked) {
            listener.onUnlockClick(micPosition);
        } else {
            listener.onMicPositionClick(micPosition);
        }
    }

    /** Draws the chair of the mic position from the room's queue. */
    void bind(int micPosition) {
        this.micPosition = micPosition;
        // A position with no queue entry gives null here, and the chair is then drawn as empty,
        // unlocked and unmuted.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        RoomMicInfo micInfo = queueInfo == null ? null : queueInfo.mRoomMicInfo;
        IMChatRoomMember member = queueInfo == null ? null : queueInfo.mChatRoomMember;
        // A seat counts as occupied only when its account converts to a number above 0. A blank
        // account, or "0", leaves it empty.
        occupied = member != null && !TextUtils.isEmpty(member.getAccount())
                && AccountUtils.toLong(member.getAccount()) > 0;
        locked = micInfo != null && micInfo.isMicLock();
        boolean muted = micInfo != null && micInfo.isMicMute();

        if (occupied) {
            ImageLoader2.loadAvatar(getContext(), member.getAvatar(), avatarImage, R.drawable.ic_default_avatar);
            nickText.setText(member.getNick());
            // The label is cleared when the member is not muted, because the same view is bound
            // again and again.
            stateText.setText(muted ? "禁麦" : "");
            showCharm(member.getAccount());
        } else if (micPosition == -1) {
            // The owner's chair keeps the owner, shown as away while off it or offline.
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Only the user core's cache is read, so an owner who is not cached falls back to the
            // default avatar and label.
            UserInfo owner = roomInfo == null ? null
                    : CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            if (owner != null) {
                ImageLoader2.loadAvatar(getContext(), owner.getAvatar(), avatarImage, R.drawable.ic_default_avatar);
                nickText.setText(owner.getNick());
            } else {
                avatarImage.setImageResource(R.drawable.ic_default_avatar);
                nickText.setText("房主");
            }
            stateText.setText(AvRoomDataManager.get().isRoomOwnerOnline() ? "" : "离开");
            // The owner's charm is looked up by the owner uid rather than by a member account.
            showCharm(AvRoomDataManager.get().getRoomOwnerUid());
        } else {
            avatarImage.setImageDrawable(null);
            avatarImage.setBackgroundColor(0x33FFFFFF);
            // The label shows the lock when the seat is locked, and otherwise the take-seat
            // prompt.
            stateText.setText(locked ? "已锁" : "上麦");
            // Positions are shown counting from 1, so mic position 0 is labelled with 1.
            nickText.setText(getResources().getString(R.string.micro_position, micPosition + 1));
            charmText.setText("");
        }
        // This removes the translucent fill left over from a bind that drew the seat as empty.
        if (occupied || micPosition == -1) {
            avatarImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void showCharm(String account) {
        // With charm off the line is blanked, so a value left from an earlier bind does not
        // linger.
        if (!AvRoomDataManager.get().isHasCharm()) {
            charmText.setText("");
            return;
        }
        Map<String, RoomCharmInfo> charms = AvRoomDataManager.get().getmMicCharmInfo();
        // A missing map, a null account or an account without an entry all show 0.
        RoomCharmInfo info = charms == null || account == null ? null : charms.get(account);
        charmText.setText(String.valueOf(info == null ? 0 : info.getValue()));
    }

    /** Forgets the member: the chair shows empty until bound again. */
    void clear() {
        // micPosition and locked keep the values from the last bind, so a tap after clear is
        // handled as if on an empty seat at that position.
        occupied = false;
        avatarImage.setImageDrawable(null);
        stateText.setText("");
        nickText.setText("");
        charmText.setText("");
    }
}
