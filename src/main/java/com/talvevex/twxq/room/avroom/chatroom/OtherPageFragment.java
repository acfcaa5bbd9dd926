/*
 * Builds a vertical column of four white text views in code and fills them from the data manager's
 * current room when data is initialised. refresh does nothing until onCreateView has made the
 * views, and it blanks them while no room is current.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.base.dialog.BaseFragment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * The room pager's second page: the room's information, its title, ID, online count and play
 * info (玩法). refresh() shows them as the room has them now.
 */
public class OtherPageFragment extends BaseFragment {

    private TextView titleText;
    private TextView idText;
    private TextView onlineText;
    private TextView playInfoText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp turned into pixels by screen density; for example, density 2.0 gives 32 px, and the
        // cast truncates any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleText = text(root, 16);
        idText = text(root, 12);
        onlineText = text(root, 12);
        playInfoText = text(root, 13);
        mView = root;
        rootView = root;
        return root;
    }

    /**
     * Each call appends to parent, so the order of calls in onCreateView is the order on screen.
     */
    private TextView text(LinearLayout parent, int sp) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        parent.addView(view);
        return view;
    }

    @Override
    protected void initData() {
        refresh();
    }

    /** Shows the current room's information. */
    public void refresh() {
        // All four views are set together in onCreateView, so a null title means none exist yet.
        if (titleText == null) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // Blanking every view keeps no earlier room's text on screen.
            titleText.setText("");
            idText.setText("");
            onlineText.setText("");
            playInfoText.setText("");
            return;
        }
        titleText.setText(roomInfo.getTitle());
        idText.setText("ID:" + roomInfo.getErbanNo());
        // The count is read from the data manager, not from the RoomInfo.
        onlineText.setText("在线:" + AvRoomDataManager.get().onlineNum);
        // A null or empty play info shows a fixed notice instead.
        playInfoText.setText(TextUtils.isEmpty(roomInfo.getPlayInfo()) ? "房间没有设置公告" : roomInfo.getPlayInfo());
    }
}
