// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): shows a custom message in a conversation. The app
// registers a subclass per attachment type (NimUIKit.registerMsgItemViewHolder); the conversation makes one per
// message with its no-arg constructor.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected Context context;
    protected IMMessage message;
    /** The message's content view (made from getContentResId()). */
    protected View view;

    /** The layout of the content view. */
    protected abstract int getContentResId();

    /** Looks up the content view's children (findViewById). */
    protected abstract void inflateContentView();

    /** Shows message in the content view. */
    protected abstract void bindContentView();

    /** The message was tapped. */
    protected void onItemClick() {
    }

    protected View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** The content view of message, made and bound. */
    public View getView(Context context, ViewGroup parent, IMMessage message) {
        this.context = context;
        this.message = message;
        view = createContentView(parent);
        inflateContentView();
        bindContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return view;
    }
}
