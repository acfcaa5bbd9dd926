/*
 * Binds friend rows through the data-binding base adapter and then adds what the binding does not
 * cover. Avatar taps open the profile page, and a go-to-room button is registered as a child
 * click. It also sets a gender icon and an ID line. The ID comes from the user core's cached
 * UserInfo, found by parsing the account as a long uid; with no cached entry the ID text is blank.
 */
package com.talvevex.twxq.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.bindadapter.BaseAdapter;
import com.talvevex.twxq.base.bindadapter.BindingViewHolder;
import com.talvevex.twxq.utils.PageNavigator;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.databinding.UserInfoBaseBinding;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AccountUtils;

public class FriendListAdapter extends BaseAdapter<NimUserInfo> {

    public FriendListAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
        CoreManager2.register(this);
    }

    @Override
    protected void convert(BindingViewHolder holder, NimUserInfo item) {
        super.convert(holder, item);
        UserInfoBaseBinding binding = (UserInfoBaseBinding) holder.getBinding();
        binding.avatarView.setOnClickListener(view -> openUserProfile(item, view));
        holder.addOnClickListener(R.id.iv_go_room);
        // A gender value of 1 shows the boy icon and every other value shows the girl icon; both
        // branches also set the icon visible.
        int value = item.getGenderEnum().getValue();
        ImageView imageView = holder.getView(R.id.iv_gender);

        if (1 == value) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.ic_msg_boy);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.ic_msg_girl);
        }
        // A non-numeric account makes Long.parseLong throw NumberFormatException here.
        UserInfo cacheUserInfoByUid = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong((item.getAccount())), true);
        if (cacheUserInfoByUid != null) {
            binding.userIdView.setText("ID:" + cacheUserInfoByUid.getErbanNo());
        } else {
            binding.userIdView.setText("");
        }
    }

    private void openUserProfile(NimUserInfo item, View view) {
        // Resolves the uid with AccountUtils.parseUid, not with the Long.parseLong used for the ID
        // lookup above.
        PageNavigator.openUserInfo(mContext, AccountUtils.parseUid(item.getAccount()));
    }

}
