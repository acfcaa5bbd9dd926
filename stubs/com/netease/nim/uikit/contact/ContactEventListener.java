// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): what the app does when a contact (a recent
// conversation's account) is tapped.
package com.netease.nim.uikit.contact;

import android.content.Context;

public interface ContactEventListener {

    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
