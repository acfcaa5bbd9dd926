/*
 * Shows the room's weekly bidders in a full-width list dialog. onCreate asks IAuctionCore for the
 * list of the room whose uid this dialog holds. The dialog is registered with CoreManager2 only
 * between onStart and onStop, and the reply arrives as onRequestWeekAuctionList, which rebuilds
 * the rows.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.talvevex.twxq.room.avroom.adapter.AuctionListAdapter;
import com.pelridor.xchat_core.room.auction.IAuctionClient;
import com.pelridor.xchat_core.room.auction.IAuctionCore;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;
import com.pelridor.xchat_framework.adapter.ItemListAdapter;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

/**
 * 竞拍榜: the room's bidders by the gold they paid this week, one AuctionListAdapter row each; a
 * tap on an avatar shows that user's card.
 */
public class AuctionListDialog extends Dialog {

    private final long roomUid;
    private final ItemListAdapter adapter = new ItemListAdapter();

    public AuctionListDialog(@NonNull Context context, long roomUid) {
        super(context);
        this.roomUid = roomUid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        // The list comes back through the onRequestWeekAuctionList event, not as a return value.
        CoreManager2.getCore(IAuctionCore.class).requestAuctionList(roomUid, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // dialog is showing.
        CoreManager2.addClient(this);
    }

    @Override
    protected void onStop() {
        CoreManager2.removeClient(this);
        super.onStop();
    }

    @CoreEvent(coreClientClass = IAuctionClient.class)
    public void onRequestWeekAuctionList(List<AuctionListUserInfo> infoList) {
        // Clearing first means a repeated reply replaces the rows instead of adding to them. Each
        // row gets its index in infoList, and its listener opens a ContributionDetailDialog for
        // the tapped user's uid.
        adapter.clearItems();
        for (int i = 0; i < infoList.size(); i++) {
            AuctionListAdapter row = new AuctionListAdapter(getContext(), 0, infoList.get(i), i);
            row.setListener(user -> new ContributionDetailDialog(getContext(), user.getUid()).show());
            adapter.addItem(row);
        }
    }
}
