/*
 * Bottom-sheet dialog listing the room's mic queue as held in AvRoomDataManager. onCreate sizes
 * the window, binds the views through ButterKnife, sets up the list and submit button, and fills
 * the list. Only then does it register with CoreManager2, so that onMicInListChange can rebuild
 * the list and micInListDismiss can close the dialog. Each rebuild sorts the entries by their
 * "time" value and gives the adapter a fresh list. Button and row taps are forwarded to the
 * MicInListListener supplied by the caller.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CPMicInListDialog extends BottomSheetDialog {

    private final String tag = CPMicInListDialog.class.getSimpleName();

    SwipeMenuRecyclerView recyclerView;
    TextView tvTitle;
    Button btnSubmit;
    private Context context;
    private CPMicInListAdapter adapter;
    public MicInListListener listener;
    /**
     * Refilled on each refresh and ordered by compareByTime, so entries with a smaller "time" come
     * first.
     */
    private TreeSet<JsonMap> sortedMicList;
    /**
     * Replaced by a new list on each refresh; the adapter receives the new list through
     * setNewData.
     */
    List<JsonMap> micInList = new ArrayList<>();

    public interface MicInListListener {
        void onJoinMicList();

        void onUpUser(long uid);

        void onLeaveMicList();
    }

    public CPMicInListDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);

        this.context = context;
        sortedMicList = new TreeSet<>((o1, o2) -> compareByTime(o1, o2));
    }

    // Never returns 0, so entries with equal times are all kept.
    private static int compareByTime(JsonMap o1, JsonMap o2) {
        if (o1.getNumber("time") > o2.getNumber("time")) {
            return 1;
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_mic_in_list);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(outMetrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen in both directions.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Fills tvTitle, recyclerView and btnSubmit through CPMicInListDialog_ViewBinding.
        // setupViews and refreshMicList use these fields, so this call must come first.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);

        setupViews();
        refreshMicList();

        // Registered after the first refresh; removeClient in onDetachedFromWindow undoes it.
        CoreManager2.addClient(this);
    }

    private void setupViews() {
        // Room owners get no join or leave button.
        btnSubmit.setVisibility(AvRoomDataManager.get().isRoomOwner() ? View.GONE : View.VISIBLE);
        btnSubmit.setOnClickListener(this::onSubmitClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with the empty initial list; refreshMicList passes the real data
        // right after.
        adapter = new CPMicInListAdapter(micInList);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);
    }

    private void onSubmitClick(View view) {
        if (listener != null) {
            // The button toggles: a user already in the queue leaves it, and anyone else joins.
            if (AvRoomDataManager.get().checkInMicInlist()) {
                listener.onLeaveMicList();
            } else {
                listener.onJoinMicList();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_up && listener != null) {
            // The position indexes the adapter's current data, which is the sorted list from the
            // last refresh. The row's "account" value is passed on as the uid.
            JsonMap item = (JsonMap) adapter.getData().get(position);
            listener.onUpUser(item.getLong("account"));
        }
    }

    /**
     * Uses the views bound in onCreate, so it must not run before the dialog is created. Three
     * queued entries, for example, give a title count of 3.
     */
    public void refreshMicList() {
        SparseArray<JsonMap> mMicInListMap = AvRoomDataManager.get().mMicInListMap;
        boolean checkInMicInlist = AvRoomDataManager.get().checkInMicInlist();

        // The label switches between two texts depending on whether the current user is already
        // queued.
        btnSubmit.setText(checkInMicInlist ? "取消排麦" : "排麦");

        // Clearing first drops entries that have left the map since the last refresh.
        sortedMicList.clear();
        for (int i = 0; i < mMicInListMap.size(); i++) {
            JsonMap jsonMap = mMicInListMap.valueAt(i);
            sortedMicList.add(jsonMap);
        }

        List<JsonMap> temp = new ArrayList<>();
        for (JsonMap item : sortedMicList) {
            temp.add(item);
        }
        this.micInList = temp;

        tvTitle.setText("排麦人数 " + micInList.size());

        if (adapter != null) {
            adapter.setNewData(micInList);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        CoreManager2.removeClient(this);
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        LogUtil.d(tag, "onMicInListChange()");
        refreshMicList();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInListDismiss(String errorMsg) {
        // A non-empty message is shown as a toast before the dialog closes; a null or empty
        // message just closes it.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        }
        dismiss();
    }

    @Override
    public void show() {
        // Exceptions thrown while showing the window are caught and printed rather than passed to
        // the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Same handling as show. This also covers the dismiss call made from micInListDismiss.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMicInListListener(MicInListListener listener) {
        this.listener = listener;
    }
}
