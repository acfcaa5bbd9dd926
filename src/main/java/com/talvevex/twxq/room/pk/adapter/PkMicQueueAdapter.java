/*
 * Shows the PK room's mic seats in a grid and lets the user pick occupied seats, reporting the
 * picks through buildSelectionString. The constructor snapshots the shared mic queue map into
 * queueInfos by cloning each entry, so binding reads that snapshot rather than the live map.
 * Adapter position 0 uses the owner layout and spans four grid columns. onBindViewHolder shifts
 * every position down by one before the lookup, so position 0 reads key -1 and positions 1 to 8
 * read keys 0 to 7. Seat clicks write selectedAccounts, and notifyDataSetChanged rebinds every
 * seat so the tick icons follow that map.
 */
package com.talvevex.twxq.room.pk.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.AccountUtils;

/**
 * PK房麦序
 */
public class PkMicQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Drives the item count: micCount + 2 gives 9 rows, one owner row plus keys 0 to 7 after the
     * shift in onBindViewHolder.
     */
    private final int micCount = 7;
    /**
     * Selected account per queue key; an empty string means not selected. Seat clicks fill it, and
     * a seat that binds as vacant resets its key to empty.
     */
    private SparseArray<String> selectedAccounts;
    private SparseArray<RoomQueueInfo> queueInfos;

    public PkMicQueueAdapter() {
        super();

        selectedAccounts = new SparseArray<>();
        queueInfos = new SparseArray<>();
        // Keys are kept as in the shared map, so later lookups go by mic key, not by index.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            queueInfos.put(AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i),
                    (RoomQueueInfo) AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i).clone());
        }
    }

    private RoomQueueInfo getQueueInfo(int position) {
        // Compares the key with the entry count, then fetches by key. A key at or above the count
        // yields null, a key absent from the map also yields null, and -1 always passes the size
        // test.
        if (position >= queueInfos.size()) return null;

        return queueInfos.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType 1 comes from getItemViewType only for position 0.
        if (viewType == 1) {
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_mic_owner, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_mic_normal, parent, false);
        }

        return new PkMicViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Turns the adapter position into a queue key: position 0 becomes -1, position 3 becomes
        // 2. A null info returns without touching the holder's views.
        position--;
        RoomQueueInfo info = getQueueInfo(position);
        if (info == null) return;

        ((PkMicViewHolder)holder).bind(info, position);
    }

    @Override
    public int getItemCount() {
        return micCount + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager  layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The owner row takes 4 spans and every other position 1. This only applies if
                    // a GridLayoutManager is already set when the adapter is attached.
                    if (position == 0) return 4;
                    return 1;
                }
            });
        }
    }

    /**
     * Joins non-empty selections as account*key, comma separated, in ascending key order as
     * SparseArray keeps them. Example: {0:"100", 1:"", 2:"205"} gives "100*0,205*2". With nothing
     * selected the result is an empty string.
     */
    public String buildSelectionString() {
        StringBuilder result = new StringBuilder();
        int size = selectedAccounts.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(selectedAccounts.valueAt(i))) {
                result.append(selectedAccounts.valueAt(i)).append("*").append(selectedAccounts.keyAt(i)).append(",");
            }
        }
        // Drops the comma appended after the last entry.
        if (result.toString().endsWith(",")) {
            result = new StringBuilder(result.substring(0, result.length() - 1));
        }

        return result.toString();
    }

    /**
     * Each holder keeps the info and key it was last bound to, so onClick knows which seat to
     * change.
     */
    public class PkMicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView defaultIcon;
        CircleImageView avatarView;
        ImageView selectView;
        TextView nickView;

        RoomQueueInfo info;
        int position;

        PkMicViewHolder(@NonNull View itemView) {
            super(itemView);
            defaultIcon = itemView.findViewById(R.id.iv_default);
            avatarView  = itemView.findViewById(R.id.iv_avatar);
            selectView  = itemView.findViewById(R.id.iv_select);
            nickView    = itemView.findViewById(R.id.tv_nick);

            avatarView.setOnClickListener(this);
            selectView.setOnClickListener(this);
        }

        private void showDefault() {
            avatarView.setVisibility(View.GONE);
            selectView.setVisibility(View.GONE);

            defaultIcon.setVisibility(View.VISIBLE);
            nickView.setText("");
        }

        void bind(RoomQueueInfo info, int position) {
            this.info = info;
            this.position = position;

            RoomMicInfo micInfo = info.mRoomMicInfo;
            IMChatRoomMember mrm = info.mChatRoomMember;
            defaultIcon.setImageResource(R.drawable.icon_room_up_micro_pk);
            // A seat is vacant when mic info or member is missing, or the account is empty or does
            // not parse to a positive number. Vacancy clears any selection for that key.
            if (micInfo == null || mrm == null || TextUtils.isEmpty(mrm.getAccount()) || AccountUtils.parseLong(mrm.getAccount()) <= 0) {
                selectedAccounts.put(position, "");
                showDefault();
                return;
            } else {
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), mrm.getAvatar(), avatarView);
                nickView.setText(mrm.getNick());

                avatarView.setVisibility(View.VISIBLE);
                defaultIcon.setVisibility(View.GONE);
                // The tick shows only when selectedAccounts holds a non-empty account for this
                // key.
                selectView.setVisibility(TextUtils.isEmpty(selectedAccounts.get(position)) ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
           // Clicks before the first bind carry no info and are ignored.
           if (info == null) return;

            if (view.getId() == R.id.iv_avatar) {
                // Stores the member's account; notifyDataSetChanged then rebinds every seat, which
                // makes this seat's tick visible.
                selectedAccounts.put(position, info.mChatRoomMember.getAccount());
                notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_select) {
                // Tapping the tick clears the selection for this seat, and the rebind hides it.
                selectedAccounts.put(position, "");
                notifyDataSetChanged();
            }
        }
    }
}
