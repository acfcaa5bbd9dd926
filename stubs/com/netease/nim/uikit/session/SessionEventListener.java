// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): what the app does when a message's sender is tapped in
// a conversation.
package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);
}
