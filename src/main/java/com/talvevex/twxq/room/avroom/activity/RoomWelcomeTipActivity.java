/*
 * Lets the current user edit and save the welcome tip of the room held in AvRoomDataManager's
 * current room info. Creation inflates the layout and fills the editor with any stored tip. The
 * toolbar's right title starts the save, which picks an endpoint by the user's role and passes the
 * content, room and URL to the bound RoomSettingPresenter. The presenter answers through the two
 * IRoomSettingView callbacks, which close the progress dialog and then either finish or stay open
 * showing the failure message.
 */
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

@PresenterBinding(value = RoomSettingPresenter.class)
public class RoomWelcomeTipActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter> implements IRoomSettingView {
    private EditText contentEdit;
    private AppToolBar toolbar;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomWelcomeTipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_welcome_tip);

        initViews();
    }


    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_content);

        // The current room is read from the shared manager. When it is null, or its tip is empty,
        // the editor starts blank.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        String wellcomText = currentRoomInfo == null ? null : currentRoomInfo.getRoomTips();
        if (!TextUtils.isEmpty(wellcomText)) {
            contentEdit.setText(wellcomText);
        }

        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        toolbar.setOnBackBtnListener(view -> onBackClick(view));
        // The right title is the only way to save. The back button finishes without saving, so any
        // edits are dropped.
        toolbar.setOnRightTitleClickListener(() -> saveWelcomeTip());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void saveWelcomeTip() {
        String content = contentEdit.getText().toString();
        // An empty editor still goes through the save, and the presenter is passed an empty
        // string.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is nothing to update, so the click does nothing and no dialog
        // appears.
        if (roomInfo == null) {
            return;
        }

        // Owner and admin save through different endpoints; other users may not save.
        String url;
        if (AvRoomDataManager.get().isRoomOwner()) {
            url = UriProvider.updateRoomInfo();

        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            url = UriProvider.updateByAdimin();

        } else {
            return;
        }

        // The dialog is shown only after every check has passed, so no early return leaves it
        // open. Both callbacks below dismiss it.
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().saveRoomWelcomeTip(content, roomInfo, url);
    }

    @Override
    public void onSaveRoomWelcomeTipSuccessView() {
        if (getDialogManager() != null) {
            getDialogManager().dismissDialog();
        }

        toast("保存成功");
        // Only success closes the screen. On failure the user keeps their edits and can try again.
        finish();
    }

    @Override
    public void onSaveRoomWelcomeTipFailView(String message) {
        if (getDialogManager() != null) {
            getDialogManager().dismissDialog();
        }
        toast(message);
    }
}
