// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): an action a conversation offers next to its input
// (send an image, a gift, ...). The conversation screen shows it as a button and calls onClick.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient P2PMessageActivity activity;
    private String account;
    private SessionTypeEnum sessionType;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** The button's text. */
    public String getTitle(Context context) {
        return titleId == 0 ? "" : context.getString(titleId);
    }

    /** Binds the action to the conversation screen that shows it. */
    public void setContainer(P2PMessageActivity activity, String account, SessionTypeEnum sessionType) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The other party (or team) of the conversation. */
    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public abstract void onClick();

    /** Results of activities the action started with startActivityForResult on getActivity(). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sends message in the conversation, which shows it. */
    protected void sendMessage(IMMessage message) {
        activity.sendMessage(message);
    }
}
