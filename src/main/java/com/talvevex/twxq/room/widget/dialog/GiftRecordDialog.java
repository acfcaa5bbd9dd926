/*
 * Bottom-anchored, full-width dialog that lists chat room messages through GiftRecordAdapter, with
 * an empty-state view shown instead when there are none. Callers pass data in through showRecords.
 * When the adapter reports a uid through showMessage, a ContributionDetailDialog opens for that
 * uid and this dialog closes. show and dismiss print and swallow any exception from the platform
 * calls.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.adapter.GiftRecordAdapter;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.List;

public class GiftRecordDialog extends Dialog implements GiftRecordAdapter.RecordListener {
    private Context context;
    private GiftRecordAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;

    public GiftRecordDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_record_list);
        Window window = getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);

        this.recyclerView = findViewById(R.id.recycler_view);
        this.emptyView = findViewById(R.id.tv_gift_history_empty);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.adapter = new GiftRecordAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setRecordListener(this);

        findViewById(R.id.iv_close_dialog).setOnClickListener((v) -> onCloseClicked(v));
    }

    private void onCloseClicked(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showRecords(List<ChatRoomMessage> list) {
        // The adapter exists only after onCreate, which runs on the first show, so records passed
        // before that are dropped.
        if (adapter == null) {
            return;
        }
        // A null or empty list only reveals the empty view. The adapter is not cleared, so rows
        // set by an earlier call remain in it.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setRecords(list);
        }
    }

    @Override
    public void showMessage(String uid) {
        // A null context or empty uid skips the detail dialog, yet this dialog is still dismissed
        // below.
        if (context != null && StringUtils2.isNotEmpty(uid)) {
            ContributionDetailDialog dialog = new ContributionDetailDialog(context, AccountUtils.parseUid(uid));
            dialog.show();
        }
        // Closes this dialog after the detail dialog has been shown over it.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Any exception from showing the window is printed and not rethrown, so callers never see
        // a failure here.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Same handling as show, so dismiss calls from onCloseClicked and showMessage cannot
            // throw either.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
