/*
 * Supplies user tags to a tag-cloud widget, which drives it through getCount, getView and
 * getItemViewType. The constructor copies the given users into the adapter's own list. Each
 * position inflates one speed_dating_cloud_item showing the nickname, and a tap forwards that user
 * to the optional listener.
 */
package com.talvevex.twxq.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.cloud.TagCloudAdapter;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SpeedDatingCloudAdapter extends TagCloudAdapter {

    private OnUserSelectListener listener;

    /**
     * Owned copy of the users: later changes to the caller's list do not change the count, and
     * passing null makes addAll throw NullPointerException.
     */
    private List<UserInfo> users = new ArrayList<>();

    public SpeedDatingCloudAdapter(List<UserInfo> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        // A fresh view is inflated on every call, and no view is reused between calls.
        View inflate = LayoutInflater.from(context).inflate(R.layout.speed_dating_cloud_item, parent, false);
        UserInfo userInfo = users.get(position);
        TextView username = inflate.findViewById(R.id.username);
        // 跑马灯
        username.setSelected(true);
        DrawableTextView dot = inflate.findViewById(R.id.dot);
        username.setText(userInfo.getNick());

        inflate.setOnClickListener(v -> {
            onItemClick(userInfo, v);
        });
        return inflate;
    }

    private void onItemClick(UserInfo userInfo, View v) {

        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onUserSelected(userInfo);
        }
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions cycle through the seven type values 0 to 6, so position 9 gives type 2.
        return position % 7;
    }

    public interface OnUserSelectListener {
        void onUserSelected(UserInfo userInfo);
    }
}
