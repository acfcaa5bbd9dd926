package com.talvevex.twxq.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;
import com.pelridor.xchat_core.room.view.IRoomSettingView;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间玩法
 * The owner or an admin edits the current room's play info (玩法/公告), which the others read in
 * RoomPlayInfoDialog; the toolbar's right title saves it.
 */
@PresenterBinding(value = RoomSettingPresenter.class)
public class RoomPlayTipActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter> implements IRoomSettingView {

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
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("房间玩法");
        toolbar.getTvRightTitle().setText("保存");
        toolbar.getTvRightTitle().setVisibility(View.VISIBLE);
        toolbar.setOnRightTitleClickListener(() -> savePlayInfo());
    }

    private void savePlayInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The owner and the admins save through their own updates; nobody else may.
        String url;
        if (AvRoomDataManager.get().isRoomOwner()) {
            url = UriProvider.updateRoomInfo();
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            url = UriProvider.updateByAdimin();
        } else {
            toast("只有房主或管理员可以修改");
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("playInfo", contentEdit.getText().toString());
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().saveRoomInfo(fields, roomInfo, url);
    }

    @Override
    public void onSaveRoomWelcomeTipSuccessView() {
        getDialogManager().dismissDialog();
        toast("保存成功");
        finish();
    }

    @Override
    public void onSaveRoomWelcomeTipFailView(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }
}
