/*
 * Shows chat-hall messages in a vertical list whose data lives in a BaseQuickAdapter. setMessages
 * replaces the adapter's list and addMessage appends to it; both then jump to the last row so the
 * newest message stays in view. getMessage reads from the same list, so a row position from the
 * click listener maps straight to its message.
 */
package com.talvevex.twxq.ui.find.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;

import java.util.List;

/**
 * 广场公聊消息列表: the chat hall's messages (avatar, nick, text), oldest first; a new message is
 * appended and the list follows it to the bottom.
 */
public class PublicMessageView extends RecyclerView {

    private final MessageAdapter adapter = new MessageAdapter();

    public PublicMessageView(Context context) {
        this(context, null);
    }

    public PublicMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Replaces the messages with the hall's history.
     */
    public void setMessages(List<PublicChatRoomAttachment> messages) {
        adapter.setNewData(messages);
        scrollToLast();
    }

    public void addMessage(PublicChatRoomAttachment message) {
        // The message goes to the end of the adapter's list, so rows stay in arrival order.
        adapter.addData(message);
        scrollToLast();
    }

    public void setOnMessageClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public PublicChatRoomAttachment getMessage(int position) {
        // The position is a row index into the adapter's data; a value outside 0..size-1 makes the
        // list lookup throw.
        return adapter.getData().get(position);
    }

    private void scrollToLast() {
        // On an empty list the last index would be -1, so nothing is scrolled.
        if (adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private static class MessageAdapter extends BaseQuickAdapter<PublicChatRoomAttachment, BaseViewHolder> {

        MessageAdapter() {
            super(R.layout.item_public_message);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicChatRoomAttachment item) {
            // The adapter calls this for each bound row: the nick and text go into the two
            // TextViews, and the message's avatar is loaded into the row's ImageView.
            helper.setText(R.id.tv_nick, item.getNick())
                    .setText(R.id.tv_content, item.getMsg());
            ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
