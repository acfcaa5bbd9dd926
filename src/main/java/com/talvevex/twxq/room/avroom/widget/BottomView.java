package com.talvevex.twxq.room.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.talvevex.twxq.room.avroom.other.RoomBottomBarListener;

/**
 * The room's bottom bar: the public-screen input, then the microphone and 下麦 (shown while the
 * user is on a mic), the room sound, faces, the mic queue (排麦), mini games, private messages
 * (with a mark for unread ones) and gifts. Each button calls its method of the {@link RoomBottomBarListener}.
 */
public class BottomView extends LinearLayout {

    private final TextView inputButton;
    private final TextView micButton;
    private final TextView downMicButton;
    private final TextView remoteMuteButton;
    private final TextView emojiButton;
    private final TextView micInListButton;
    private final TextView gameButton;
    private final TextView chatButton;
    private final View msgMark;
    private final TextView giftButton;

    private RoomBottomBarListener listener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inputButton = button("说点什么...");
        inputButton.setSingleLine();
        addView(inputButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        micButton = button("闭麦");
        addView(micButton);
        downMicButton = button("下麦");
        addView(downMicButton);
        remoteMuteButton = button("声音");
        addView(remoteMuteButton);
        emojiButton = button("表情");
        addView(emojiButton);
        micInListButton = button("排麦");
        addView(micInListButton);
        gameButton = button("游戏");
        addView(gameButton);

        FrameLayout chatLayout = new FrameLayout(context);
        chatButton = button("私聊");
        chatLayout.addView(chatButton);
        msgMark = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        msgMark.setBackground(dot);
        int dotSize = dp(6);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
        chatLayout.addView(msgMark, dotParams);
        msgMark.setVisibility(GONE);
        addView(chatLayout);

        giftButton = button("礼物");
        addView(giftButton);

        // Off a mic until the room says otherwise.
        micButton.setVisibility(GONE);
        downMicButton.setVisibility(GONE);

        inputButton.setOnClickListener(v -> {
            if (listener != null) listener.onInputClick();
        });
        micButton.setOnClickListener(v -> {
            if (listener != null) listener.onMicMuteClick();
        });
        downMicButton.setOnClickListener(v -> {
            if (listener != null) listener.onDownMicClick();
        });
        remoteMuteButton.setOnClickListener(v -> {
            if (listener != null) listener.onRemoteMuteClick();
        });
        emojiButton.setOnClickListener(v -> {
            if (listener != null) listener.onEmojiClick();
        });
        micInListButton.setOnClickListener(v -> {
            if (listener != null) listener.onMicListClick();
        });
        gameButton.setOnClickListener(v -> {
            if (listener != null) listener.loadSmallGameList();
        });
        chatButton.setOnClickListener(v -> {
            if (listener != null) listener.onChatClick();
        });
        giftButton.setOnClickListener(v -> {
            if (listener != null) listener.onGiftClick();
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(4), dp(8), dp(4), dp(8));
        return button;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBottomViewListener(RoomBottomBarListener listener) {
        this.listener = listener;
    }

    /** Whether the microphone button can be used (not while the seat's mic is closed). */
    public void setMicBtnEnable(boolean enable) {
        micButton.setEnabled(enable);
        micButton.setAlpha(enable ? 1f : 0.5f);
    }

    /** Shows the user's microphone as open (speaking) or closed (muted). */
    public void setMicBtnOpen(boolean open) {
        micButton.setSelected(open);
        micButton.setText(open ? "开麦" : "闭麦");
    }

    /** Shows the room's sound as on or off (the others muted for this user). */
    public void setRemoteMuteOpen(boolean open) {
        remoteMuteButton.setSelected(open);
        remoteMuteButton.setText(open ? "声音" : "静音");
    }

    /** Whether the public screen takes messages; when not, the input can't be opened. */
    public void setInputMsgBtnEnable(boolean enable) {
        inputButton.setEnabled(enable);
        inputButton.setText(enable ? "说点什么..." : "公屏已关闭");
    }

    /** Marks the private messages button while there are unread messages. */
    public void showMsgMark(boolean show) {
        msgMark.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows or hides the mic queue (排麦) button. */
    public void setMicInListVisible(boolean visible) {
        micInListButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The user is on a mic: the microphone button shows, and 下麦 unless the user owns the room. */
    public void showUpMicBottom() {
        micButton.setVisibility(VISIBLE);
        downMicButton.setVisibility(AvRoomDataManager.get().isRoomOwner() ? GONE : VISIBLE);
    }

    /** The user is on no mic: the microphone and 下麦 buttons go. */
    public void showDownMicBottom() {
        micButton.setVisibility(GONE);
        downMicButton.setVisibility(GONE);
    }

    /** showUpMicBottom and showDownMicBottom under the CP room's names. */
    public void setOnMicState() {
        showUpMicBottom();
    }

    public void setOffMicState() {
        showDownMicBottom();
    }
}
