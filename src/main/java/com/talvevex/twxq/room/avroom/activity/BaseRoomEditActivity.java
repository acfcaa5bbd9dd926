package com.talvevex.twxq.room.avroom.activity;

import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;
import com.pelridor.xchat_core.room.view.IRoomSettingView;

import java.util.Map;

/**
 * A room editor (settings, topic, play info): the toolbar's right title saves the fields of the
 * current room that the page gives, through the owner's or an admin's update, and the page closes
 * once they are saved.
 */
public abstract class BaseRoomEditActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter>
        implements IRoomSettingView {

    /** The fields to save, or null (having said why) when the form cannot be saved. */
    protected abstract Map<String, String> fieldsToSave();

    protected void setUpToolbar(AppToolBar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.getTvRightTitle().setText("保存");
        toolbar.getTvRightTitle().setVisibility(View.VISIBLE);
        toolbar.setOnRightTitleClickListener(() -> save());
    }

    private void save() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        Map<String, String> fields = fieldsToSave();
        if (fields == null) {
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
