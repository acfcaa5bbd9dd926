// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit) as the app's maker extended it: shows an invitation
// to a room (ShareFansAttachment); tapping it tells IShareFansCoreClient to go to that room.
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class MsgViewHolderInvitationFans extends MsgViewHolderBase {

    private TextView textView;

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        return new TextView(context);
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView) view;
    }

    @Override
    protected void bindContentView() {
        ShareFansAttachment attachment = (ShareFansAttachment) message.getAttachment();
        textView.setText(attachment.getNick() + " 邀请你进入TA的房间，点击进入");
    }

    @Override
    protected void onItemClick() {
        ShareFansAttachment attachment = (ShareFansAttachment) message.getAttachment();
        CoreManager.notifyClients(IShareFansCoreClient.class, "onShareFansJoin", attachment.getUid());
    }
}
