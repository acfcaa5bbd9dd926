package com.talvevex.twxq.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvevex.twxq.R;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间玩法
 * The owner or an admin edits the current room's play info (玩法/公告), which the others read in
 * RoomPlayInfoDialog; the toolbar's right title saves it.
 */
@PresenterBinding(value = RoomSettingPresenter.class)
public class RoomPlayTipActivity extends BaseRoomEditActivity {

    private EditText contentEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomPlayTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_welcome_tip);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setHint("请输入房间玩法");
        if (!TextUtils.isEmpty(roomInfo.getPlayInfo())) {
            contentEdit.setText(roomInfo.getPlayInfo());
        }
        setUpToolbar(findViewById(R.id.toolbar), "房间玩法");
    }

    @Override
    protected Map<String, String> fieldsToSave() {
        Map<String, String> fields = new HashMap<>();
        fields.put("playInfo", contentEdit.getText().toString());
        return fields;
    }
}
