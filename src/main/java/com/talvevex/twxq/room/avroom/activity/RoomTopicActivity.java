package com.talvevex.twxq.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间话题
 * The owner or an admin edits the current room's topic: its title (the room's roomDesc) and its
 * text (roomNotice); the toolbar's right title saves them.
 */
@PresenterBinding(value = RoomSettingPresenter.class)
public class RoomTopicActivity extends BaseRoomEditActivity {

    AppToolBar titleBar;
    EditText edtTopicTitle;
    EditText edtTopicContent;

    private Unbinder unbinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomTopicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_topic);
        unbinder = ButterKnife.bind(this);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
            edtTopicTitle.setText(roomInfo.getRoomDesc());
        }
        if (!TextUtils.isEmpty(roomInfo.getRoomNotice())) {
            edtTopicContent.setText(roomInfo.getRoomNotice());
        }
        setUpToolbar(titleBar, "房间话题");
    }

    @Override
    protected Map<String, String> fieldsToSave() {
        String title = edtTopicTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("请输入话题标题");
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("roomDesc", title);
        fields.put("roomNotice", edtTopicContent.getText().toString());
        return fields;
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
