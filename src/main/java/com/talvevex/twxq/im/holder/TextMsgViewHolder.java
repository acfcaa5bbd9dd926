package com.talvevex.twxq.im.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * A custom message shown as one line of text, built in code: the message's own text when it has
 * one, else the text the subclass makes from its attachment.
 */
public abstract class TextMsgViewHolder extends MsgViewHolderBase {

    private TextView textView;

    /** The text shown when the message carries none. */
    protected abstract String getDefaultText();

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
        String content = message.getContent();
        textView.setText(TextUtils.isEmpty(content) ? getDefaultText() : content);
    }
}
