package com.talvevex.twxq.room.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvevex.twxq.room.avroom.other.ScrollSpeedLinearLayoutManger;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.TargetGift;
import com.pelridor.xchat_core.im.custom.bean.BurstGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The room's public screen: the room's welcome tip (as the room has it now), then its messages as
 * IMNetEaseManager has them, the newest last, and the new ones as they arrive. The filter (setMsgState) shows all messages (1),
 * gifts only (2: gifts to one or several mics, lucky gifts, burst gifts) or texts only (3).
 */
public class MessageView extends FrameLayout {

    public static final String TAG = "MessageView";

    /** Filter states. */
    public static final int STATE_ALL = 1;
    public static final int STATE_GIFT = 2;
    public static final int STATE_TEXT = 3;

    /** Attachment types (first) that the screen shows. */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_GIFT = 3;
    private static final int TYPE_LUCKY_GIFT = 7;
    private static final int TYPE_SYSTEM_NOTICE = 9;
    private static final int TYPE_MULTI_GIFT = 12;
    private static final int TYPE_BURST_GIFT = 31;
    /** A lucky draw's result rather than a gift sent. */
    private static final int SECOND_LUCKY_DRAW = 72;

    private static final int COLOR_NICK = Color.parseColor("#FFE400");
    private static final int COLOR_GIFT = Color.parseColor("#FF6A89");
    private static final int COLOR_NOTICE = Color.parseColor("#66BCF9");

    private final RecyclerView recyclerView;
    private final MessageAdapter adapter = new MessageAdapter();
    /** Every message of the room received, the oldest first. */
    private final List<ChatRoomMessage> messages = new ArrayList<>();
    /** What the screen shows: the room's notice (a String) and the messages that pass the filter. */
    private final List<Object> items = new ArrayList<>();
    private int msgState = STATE_ALL;
    private Disposable subscription;
    private Disposable roomEvents;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(context));
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
        subscription = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(this::onMessages);
        // 10: the room's info changed, its welcome tip with it.
        roomEvents = IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == 10).subscribe(event -> rebuild());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
            roomEvents.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void onMessages(List<ChatRoomMessage> received) {
        if (received == null || received.isEmpty()) {
            return;
        }
        boolean added = false;
        for (ChatRoomMessage message : received) {
            if (message == null) {
                continue;
            }
            messages.add(message);
            if (isShown(message)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToLast(true);
        }
    }

    /** Which messages the screen shows: 1 all, 2 gifts, 3 texts. */
    public void setMsgState(int msgState) {
        this.msgState = msgState;
        LogUtil2.log(TAG, "setMsgState " + msgState);
        rebuild();
    }

    /** Reads the room's messages again from IMNetEaseManager (empty once the room is left). */
    public void refresh() {
        messages.clear();
        messages.addAll(IMNetEaseManager.get().messages);
        rebuild();
    }

    /** The mics changed: the rows are drawn again (the owner's and admins' marks). */
    public void notifyMicChanged() {
        adapter.notifyDataSetChanged();
    }

    /** Empties the screen, e.g. when the room is switched or the page goes. */
    public void release() {
        messages.clear();
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void rebuild() {
        items.clear();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (msgState == STATE_ALL && roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTips())) {
            items.add(roomInfo.getRoomTips());
        }
        for (ChatRoomMessage message : messages) {
            if (isShown(message)) {
                items.add(message);
            }
        }
        adapter.notifyDataSetChanged();
        scrollToLast(false);
    }

    private void scrollToLast(boolean smooth) {
        int last = adapter.getItemCount() - 1;
        if (last < 0) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(last);
        } else {
            recyclerView.scrollToPosition(last);
        }
    }

    private boolean isShown(ChatRoomMessage message) {
        IMCustomAttachment attachment = message.getAttachment();
        if (attachment == null) {
            return false;
        }
        int first = attachment.getFirst();
        boolean gift = first == TYPE_GIFT || first == TYPE_MULTI_GIFT || first == TYPE_LUCKY_GIFT
                || first == TYPE_BURST_GIFT;
        boolean text = first == TYPE_TEXT;
        boolean notice = first == TYPE_SYSTEM_NOTICE && noticeText(attachment.getSecond()) != null;
        switch (msgState) {
            case STATE_GIFT:
                return gift;
            case STATE_TEXT:
                return text;
            default:
                return gift || text || notice;
        }
    }

    private static String noticeText(int second) {
        switch (second) {
            case 153:
                return "管理员已开启公屏";
            case 154:
                return "管理员已关闭公屏";
            case 155:
                return "管理员已开启礼物特效";
            case 156:
                return "管理员已关闭礼物特效";
            case 157:
                return "管理员已开启座驾特效";
            case 158:
                return "管理员已关闭座驾特效";
            default:
                return null;
        }
    }

    private static String giftName(int giftId) {
        GiftInfo giftInfo = CoreManager2.getCore(IGiftCore.class).findGiftInfoById(giftId);
        return giftInfo != null ? giftInfo.getGiftName() : "礼物";
    }

    private static void append(SpannableStringBuilder builder, String text, int color) {
        int start = builder.length();
        builder.append(text == null ? "" : text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The line a message shows. */
    private static CharSequence lineOf(ChatRoomMessage message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        IMCustomAttachment attachment = message.getAttachment();
        IMChatRoomMember member = message.getMember();
        switch (attachment.getFirst()) {
            case TYPE_TEXT: {
                String account = member == null ? null : member.getAccount();
                if (account != null && AvRoomDataManager.get().isRoomOwner(account)) {
                    append(builder, "[房主]", COLOR_NOTICE);
                } else if (account != null && AvRoomDataManager.get().isRoomAdmin(account)) {
                    append(builder, "[管理]", COLOR_NOTICE);
                }
                append(builder, (member == null ? "" : member.getNick()) + "：", COLOR_NICK);
                builder.append(message.getContent() == null ? "" : message.getContent());
                break;
            }
            case TYPE_GIFT:
            case TYPE_MULTI_GIFT: {
                GiftReceiveInfo info = attachment instanceof GiftAttachment
                        ? ((GiftAttachment) attachment).getGiftRecieveInfo() : null;
                if (info == null) {
                    append(builder, "送出了礼物", COLOR_GIFT);
                    break;
                }
                append(builder, info.getNick(), COLOR_NICK);
                builder.append(" 送给 ");
                append(builder, info.getTargetNick(), COLOR_NICK);
                builder.append(" ");
                append(builder, giftName(info.getGiftId()) + " x" + info.getGiftNum(), COLOR_GIFT);
                break;
            }
            case TYPE_LUCKY_GIFT: {
                LuckyGiftAttachment lucky = (LuckyGiftAttachment) attachment;
                append(builder, lucky.getNick(), COLOR_NICK);
                if (lucky.getSecond() == SECOND_LUCKY_DRAW) {
                    builder.append(" 在幸运礼物中抽中了");
                } else {
                    builder.append(" 送给 ");
                    append(builder, lucky.getTargetNick(), COLOR_NICK);
                }
                List<TargetGift> gifts = lucky.getTargetGifts();
                if (gifts != null) {
                    for (TargetGift gift : gifts) {
                        append(builder, " " + giftName(gift.getGiftId()) + " x" + gift.getGiftNum(), COLOR_GIFT);
                    }
                }
                break;
            }
            case TYPE_BURST_GIFT: {
                BurstGiftAttachment burst = (BurstGiftAttachment) attachment;
                if (member != null) {
                    append(builder, member.getNick(), COLOR_NICK);
                    builder.append(" ");
                }
                builder.append("爆出了 ");
                append(builder, burst.getGiftName() + " x" + burst.getGiftNum(), COLOR_GIFT);
                break;
            }
            default:
                append(builder, noticeText(attachment.getSecond()), COLOR_NOTICE);
                break;
        }
        return builder;
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            int padding = (int) (8 * density);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x33000000);
            background.setCornerRadius(10 * density);
            textView.setBackground(background);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (4 * density);
            textView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            TextView textView = (TextView) holder.itemView;
            if (item instanceof ChatRoomMessage) {
                textView.setText(lineOf((ChatRoomMessage) item));
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                append(builder, "公告：", COLOR_NOTICE);
                builder.append(String.valueOf(item));
                textView.setText(builder);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
