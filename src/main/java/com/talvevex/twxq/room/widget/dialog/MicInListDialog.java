/*
 * Shows the room's mic queue in a full-width bottom sheet and keeps it current while open.
 * onCreate builds the list and registers the dialog for core events, so onMicInListChange redraws
 * it from AvRoomDataManager and micInListDismiss closes it; detaching from the window unregisters
 * it. canManage, isRoomOwner and onToggleListener are read in onCreate, so they must be set before
 * the dialog is first shown. For managers, a tap on a row's btn_up invites that user to a free
 * seat.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.adapter.CPMicInListAdapter;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.model.RoomBaseModel;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The party room's mic queue (排麦): the users waiting for a seat, the earliest first. A user joins
 * or leaves the queue with the button (onToggleListener; the owner never queues); the owner and
 * admins (canManage) can put a waiting user on the first free seat.
 */
public class MicInListDialog extends BottomSheetDialog {

    /** What the join/leave button does. */
    public interface OnToggleListener {
        void onToggle();
    }

    TextView tvMicInListDialogTitle;
    SwipeMenuRecyclerView rvMicInListDialog;
    Button buMicInListDialogSubmit;

    /** Whether the user may put waiting users on a seat (the owner or an admin). */
    public boolean canManage;
    /** Whether the user owns the room; the owner has no join/leave button. */
    public boolean isRoomOwner;
    /**
     * Read at each tap rather than captured, so it may be replaced while the dialog shows; null
     * makes the button do nothing.
     */
    public OnToggleListener onToggleListener;

    private final Context context;
    private CPMicInListAdapter adapter;
    /**
     * Holds the sorted queue; the adapter is given a copy of it, not this list.
     */
    private final List<JsonMap> micInList = new ArrayList<>();

    public MicInListDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mic_in_list);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        // Decided once, here; changing isRoomOwner after the dialog is created does not show or
        // hide the button.
        buMicInListDialogSubmit.setVisibility(isRoomOwner ? View.GONE : View.VISIBLE);
        buMicInListDialogSubmit.setOnClickListener(v -> {
            if (onToggleListener != null) {
                onToggleListener.onToggle();
            }
        });
        rvMicInListDialog.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CPMicInListAdapter(micInList);
        // The adapter's roomOwner flag takes canManage, not isRoomOwner, so admins get the same
        // row controls as the owner.
        adapter.roomOwner = canManage;
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        rvMicInListDialog.setAdapter(adapter);
        // Must run after the views are bound and the adapter is set, since refreshMicList writes
        // to both; registering afterwards means no change event can reach them earlier.
        refreshMicList();
        CoreManager2.addClient(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager2.removeClient(this);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.btn_up || !canManage) {
            return;
        }
        JsonMap item = (JsonMap) adapter.getData().get(position);
        int freeSeat = AvRoomDataManager.get().findFreeMicPosition();
        // A negative position means every seat is taken: the toast shows and no invite is sent.
        if (freeSeat < 0) {
            ToastUtil.show("麦位已满");
            return;
        }
        // The list is not changed here; it redraws when onMicInListChange arrives.
        new RoomBaseModel().inviteMicroPhone(item.getLong("account"), freeSeat);
    }

    /** Shows the queue as AvRoomDataManager has it now, the earliest first. */
    public void refreshMicList() {
        SparseArray<JsonMap> map = AvRoomDataManager.get().mMicInListMap;
        micInList.clear();
        // SparseArray values come out in key order; the sort below replaces that order.
        for (int i = 0; i < map.size(); i++) {
            micInList.add(map.valueAt(i));
        }
        // Ascending by each entry's "time": entries with times 300, 100, 200 are shown as 100,
        // 200, 300.
        Collections.sort(micInList, (o1, o2) -> Double.compare(o1.getNumber("time"), o2.getNumber("time")));
        buMicInListDialogSubmit.setText(AvRoomDataManager.get().checkInMicInlist() ? "取消排麦" : "排麦");
        tvMicInListDialogTitle.setText("排麦人数 " + micInList.size());
        // A fresh copy, so the next refresh's micInList.clear() does not empty the adapter's data.
        adapter.setNewData(new ArrayList<>(micInList));
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        refreshMicList();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInListDismiss(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        }
        // Closes even when errorMsg is empty; the toast appears only for a non-empty message.
        dismiss();
    }
}
