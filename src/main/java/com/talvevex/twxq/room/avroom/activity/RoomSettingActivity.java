package com.talvevex.twxq.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间设置
 * The owner or an admin sets the room's name and password (an empty password unlocks it; the
 * toolbar's right title saves both) and opens the editors of its topic, play info and welcome
 * tip and the room's blacklist; the owner also opens the admin list.
 */
@PresenterBinding(value = RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseRoomEditActivity {

    private static final String ROOM_INFO = "roomInfo";

    private EditText titleEdit;
    private EditText pwdEdit;

    /**
     * roomInfo: the room as the menu saw it (null: the current room). isPermitRoom (the room's
     * flag, 2 when unknown) changes nothing here.
     */
    public static void start(Context context, RoomInfo roomInfo, int isPermitRoom) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra(ROOM_INFO, roomInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoomInfo roomInfo = getIntent().getParcelableExtra(ROOM_INFO);
        if (roomInfo == null) {
            roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        }
        if (roomInfo == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AppToolBar toolbar = new AppToolBar(this);
        setUpToolbar(toolbar, "房间设置");
        root.addView(toolbar);

        titleEdit = new EditText(this);
        titleEdit.setHint("房间名");
        titleEdit.setText(roomInfo.getTitle());
        root.addView(titleEdit);
        pwdEdit = new EditText(this);
        pwdEdit.setHint("房间密码（不填则不上锁）");
        pwdEdit.setText(roomInfo.getRoomPwd());
        root.addView(pwdEdit);

        addEntry(root, "房间话题", v -> RoomTopicActivity.start(this));
        addEntry(root, "房间玩法", v -> RoomPlayTipActivity.start(this));
        addEntry(root, "欢迎语", v -> RoomWelcomeTipActivity.start(this));
        // Only the owner names the admins.
        if (AvRoomDataManager.get().isRoomOwner()) {
            addEntry(root, "管理员", v -> RoomManagerListActivity.start(this));
        }
        addEntry(root, "黑名单", v -> RoomBlackListActivity.start(this));
        setContentView(root);
    }

    private void addEntry(LinearLayout root, String text, View.OnClickListener listener) {
        TextView entry = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        entry.setText(text);
        entry.setOnClickListener(listener);
        root.addView(entry);
    }

    @Override
    protected Map<String, String> fieldsToSave() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("房间名不能为空");
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("roomPwd", pwdEdit.getText().toString().trim());
        return fields;
    }
}
