package com.talvevex.twxq.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
 * 房间话题
 * The owner or an admin edits the current room's topic: its title (the room's roomDesc) and its
 * text (roomNotice); the toolbar's right title saves them.
 */
@PresenterBinding(value = RoomSettingPresenter.class)
public class RoomTopicActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter> implements IRoomSettingView {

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
        titleBar.setTitle("房间话题");
        titleBar.getTvRightTitle().setText("保存");
        titleBar.getTvRightTitle().setVisibility(View.VISIBLE);
        titleBar.setOnRightTitleClickListener(() -> saveTopic());
    }

    private void saveTopic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        String title = edtTopicTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("请输入话题标题");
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
        fields.put("roomDesc", title);
        fields.put("roomNotice", edtTopicContent.getText().toString());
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

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
