/*
 * Builds a no-title dialog whose view is a RoomSheet column holding one container, fills that
 * container once with a RecentContactsFragment as a child fragment, sizes the window each time it
 * starts, and passes every activity result on to its child fragments.
 */
package com.talvevex.twxq.room.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvevex.twxq.R;
import com.talvevex.twxq.room.widget.dialog.RoomSheet;
import com.netease.nim.uikit.recent.RecentContactsFragment;

/**
 * The user's private chats from inside the room: the recent conversations in a sheet over the
 * lower half of the room; tapping one opens that chat. Results of screens opened from it (request
 * 260) are handed on to the list.
 */
public class ChatDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the window title bar is dropped.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = RoomSheet.column(getContext(), "私聊");
        FrameLayout listContainer = new FrameLayout(getContext());
        // The container needs this id before onViewCreated runs, because both the findFragmentById
        // check and the replace look it up.
        listContainer.setId(R.id.fl_container);
        // A height of 0 with weight 1 gives the list whatever height the column's other children
        // leave.
        root.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the list by itself, so this check keeps a
        // second list from being added on top.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new RecentContactsFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because the dialog window exists by then, and it runs again each
        // time the sheet becomes visible.
        RoomSheet.atBottom(this, 1 / 2f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the dialog is detached it has no child fragments that could use the result.
        if (!isAdded()) {
            return;
        }
        // Each child gets every result and decides from requestCode whether the result is its own.
        // The list can hold null slots for removed fragments.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
