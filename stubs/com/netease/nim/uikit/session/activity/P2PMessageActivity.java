// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): the conversation screen (P2P or team): its messages,
// the app's actions and a text input. Custom messages are shown by the view holder the app registered for their
// attachment.
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends Activity {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ANCHOR = "anchor";
    /** The code the service answers when the recipient blocked the sender. */
    private static final int CODE_IN_BLACKLIST = 7101;

    private String account;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> messages = new ArrayList<>();
    private final List<BaseAction> actions = new ArrayList<>();
    private TextView titleView;
    private ListView listView;
    private EditText input;
    private MessageAdapter adapter;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            for (IMMessage message : received) {
                if (message.getSessionType() == sessionType && account.equals(message.getSessionId())) {
                    messages.add(message);
                }
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
        }
    };

    public static void start(Context context, String account, SessionTypeEnum sessionType, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, sessionType);
        if (anchor != null) {
            intent.putExtra(EXTRA_ANCHOR, anchor.getUuid());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The other party (or team) of the conversation. */
    public String getAccount() {
        return account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        setContentView(buildViews());
        showTitle();
        final String anchor = getIntent().getStringExtra(EXTRA_ANCHOR);
        // Every stored message of the conversation is loaded in one query, where the UIKit loads
        // history page by page as the list is scrolled.
        NIMClient.getService(MsgService.class).queryMessageList(account, sessionType, 0, Integer.MAX_VALUE)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (code != 200) {
                            return;
                        }
                        messages.addAll(0, result);
                        adapter.notifyDataSetChanged();
                        int position = messages.size() - 1;
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getUuid().equals(anchor)) {
                                position = i;
                            }
                        }
                        listView.setSelection(position);
                    }
                });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        root.addView(titleView);
        listView = new ListView(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Every conversation, team ones included, takes its actions from the common P2P
        // customization in this stub, while the UIKit's screen uses the customization handed to
        // its start method; withSticker is never read, so the input here offers no stickers.
        SessionCustomization customization = NimUIKit.getCommonP2PSessionCustomization();
        if (customization != null && customization.actions != null) {
            LinearLayout actionBar = new LinearLayout(this);
            for (final BaseAction action : customization.actions) {
                action.setContainer(this, account, sessionType);
                actions.add(action);
                Button button = new Button(this);
                button.setText(action.getTitle(this));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                actionBar.addView(button);
            }
            root.addView(actionBar);
        }
        LinearLayout inputBar = new LinearLayout(this);
        input = new EditText(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(MessageBuilder.createTextMessage(account, sessionType, text));
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    private void showTitle() {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        titleView.setText(info != null && info.getName() != null ? info.getName() : account);
        if (info == null && sessionType == SessionTypeEnum.P2P) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    if (result != null && result.getName() != null) {
                        titleView.setText(result.getName());
                    }
                }
            });
        }
    }

    /** Sends message; once sent it shows in the list (and a sent text leaves the input). */
    public void sendMessage(final IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code != 200) {
                    Toast.makeText(P2PMessageActivity.this,
                            code == CODE_IN_BLACKLIST ? "对方已将你拉黑，消息发送失败" : "消息发送失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a successfully sent text clears the input, and a failed message never
                // reaches the list; the UIKit adds a message to the list as soon as it is sent and
                // marks a failure on it there.
                if (message.getMsgType() == MsgTypeEnum.text) {
                    input.setText("");
                }
                messages.add(message);
                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size() - 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, sessionType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final IMMessage message = messages.get(position);
            LinearLayout row = new LinearLayout(P2PMessageActivity.this);
            // This stub shows no avatar image: the sender's name takes the taps that the UIKit
            // passes to onAvatarClicked and onAvatarLongClicked from the avatar.
            TextView sender = new TextView(P2PMessageActivity.this);
            NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
            sender.setText((info != null && info.getName() != null ? info.getName() : message.getFromAccount()) + "：");
            sender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionEventListener listener = NimUIKit.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarClicked(P2PMessageActivity.this, message);
                    }
                }
            });
            sender.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SessionEventListener listener = NimUIKit.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarLongClicked(P2PMessageActivity.this, message);
                    }
                    return listener != null;
                }
            });
            row.addView(sender);
            row.addView(contentView(message, row));
            return row;
        }

        private View contentView(IMMessage message, ViewGroup parent) {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                Class<? extends MsgViewHolderBase> holder = NimUIKit.getViewHolder(message.getAttachment());
                if (holder != null) {
                    try {
                        return holder.newInstance().getView(P2PMessageActivity.this, parent, message);
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException("cannot make " + holder.getName(), e);
                    }
                }
            }
            TextView text = new TextView(P2PMessageActivity.this);
            text.setText(describe(message));
            return text;
        }
    }

    /** A message as a line of text: its text, or what kind of message it is. */
    private static String describe(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return message.getContent();
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return "[图片]";
        }
        return TextUtils.isEmpty(message.getContent()) ? "[消息]" : message.getContent();
    }
}
