/*
 * Feeds the message view from two paths. loadHall gets the hall id from
 * RoomModel.getClientChannel, and enterHall then loads the history through setMessages. onNotice,
 * registered with ReUsedSocketManager in initiate, appends each live message. hallId is the shared
 * state: sending waits for it, and once it is known, notices for other rooms are dropped. Sending
 * disables the button until the reply, and on success hides it behind a SEND_INTERVAL-second
 * countdown. onDestroyView unregisters the listener and cancels the timer before the views are
 * unbound.
 */
package com.talvevex.twxq.ui.find.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.misc.RoomModel;
import com.talvevex.twxq.ui.find.view.PublicMessageView;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 广场公聊
 * The chat hall of the square: its recent messages and every new one as it arrives. The user
 * sends a text to everyone in the hall (then waits a few seconds before the next), reports the
 * hall from a message's menu, and invites friends.
 */
public class SquareFragment extends BaseFragment implements ReUsedSocketManager.IMNoticeMsgListener {

    /** Seconds between two messages of the same user. */
    private static final int SEND_INTERVAL = 10;

    PublicMessageView mMessageView;
    EditText mInputEdit;
    TextView mInputSend;
    TextView mTvCountDown;
    ImageView ivInvite;

    private Unbinder unbinder;
    private final RoomModel roomModel = new RoomModel();
    /** The chat hall's room id, from the client channel; null until it is known. */
    private String hallId;
    /**
     * Kept so that onDestroyView can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    protected void onSetListener() {
        mInputSend.setOnClickListener(v -> sendMessage());
        ivInvite.setOnClickListener(v -> PageNavigator.openInvite(mContext));
        mMessageView.setOnMessageClickListener((adapter, view, position) -> showMessageMenu());
    }

    @Override
    protected void initiate() {
        // The countdown stays hidden until the first send succeeds.
        mTvCountDown.setVisibility(View.GONE);
        // Registered before the hall is known; until hallId is set, onNotice accepts
        // sendPublicMsgNotice for any room.
        ReUsedSocketManager.get().addIMNoticeMsgListener(this);
        loadHall();
    }

    /**
     * Finds the chat hall (the client channel's audit id) and enters it, which returns its history.
     */
    private void loadHall() {
        roomModel.getClientChannel(new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                // Needs code 200 and a data object; otherwise it shows "数据异常" for a null reply or
                // the server's message, and hallId stays null.
                if (response == null || response.getInt("code") != 200 || response.getJson("data") == null) {
                    toast(response == null ? "数据异常" : response.getString("message"));
                    return;
                }
                hallId = response.getJson("data").optString("audit");
                // The hall is entered only after its id is known, since enterChatHall takes it.
                enterHall();
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void enterHall() {
        roomModel.enterChatHall(hallId, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                // A nonzero errno or missing data leaves the message view as it was, without a
                // toast.
                if (mMessageView == null || imReportBean == null || imReportBean.getReportData().errno != 0
                        || imReportBean.getReportData().data == null) {
                    return;
                }
                List<PublicChatRoomAttachment> messages = new ArrayList<>();
                // Each his_list entry is parsed on its own, and entries that are not public chat
                // attachments are skipped.
                for (JsonMap map : imReportBean.getReportData().data.getJsonList("his_list")) {
                    PublicChatRoomAttachment message = parse(map);
                    if (message != null) {
                        messages.add(message);
                    }
                }
                // History goes in as one list through setMessages, while live messages arrive one
                // at a time through addMessage.
                mMessageView.setMessages(messages);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    /**
     * Returns null for a null map or for an attachment of any other type, so callers simply skip
     * the entry.
     */
    private static PublicChatRoomAttachment parse(JsonMap custom) {
        if (custom == null) {
            return null;
        }
        Object attachment = IMCustomAttachParser.parse(custom.toString());
        return attachment instanceof PublicChatRoomAttachment ? (PublicChatRoomAttachment) attachment : null;
    }

    /**
     * A message sent to the hall (by anyone, this user included) arrives here.
     */
    @Override
    public void onNotice(String route, JsonMap data) {
        if (!"sendPublicMsgNotice".equals(route) || mMessageView == null || data == null) {
            return;
        }
        // room_id is compared as text; for example, room_id 1001 matches hallId "1001".
        if (hallId != null && !hallId.equals(String.valueOf(data.getLong("room_id")))) {
            return;
        }
        PublicChatRoomAttachment message = parse(data.getJson("custom"));
        if (message != null) {
            mMessageView.addMessage(message);
        }
    }

    private void sendMessage() {
        String content = mInputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入内容");
            return;
        }
        // Without an id it fetches the hall again and asks the user to wait; the typed text stays
        // in the input.
        if (hallId == null) {
            toast("正在连接广场，请稍后");
            loadHall();
            return;
        }
        // Disabled so the same text cannot be sent twice while the request is out.
        mInputSend.setEnabled(false);
        roomModel.sendPublicMessage(hallId, content, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                // A reply after the views were unbound is dropped.
                if (mInputEdit == null) {
                    return;
                }
                // A nonzero errno re-enables the button and shows errmsg; a null report bean
                // counts as success.
                if (imReportBean != null && imReportBean.getReportData().errno != 0) {
                    mInputSend.setEnabled(true);
                    toast(imReportBean.getReportData().errmsg);
                    return;
                }
                // The button stays disabled and hidden until the countdown's onFinish.
                mInputEdit.setText("");
                startCountDown();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mInputSend != null) {
                    mInputSend.setEnabled(true);
                }
                toast(errorMsg);
            }
        });
    }

    private void startCountDown() {
        mInputSend.setVisibility(View.GONE);
        mTvCountDown.setVisibility(View.VISIBLE);
        mTvCountDown.setText(SEND_INTERVAL + "s");
        // Runs for SEND_INTERVAL × 1000 = 10,000 ms and ticks once a second.
        countDownTimer = new CountDownTimer(SEND_INTERVAL * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 9,400 ms left gives (9400 + 999) / 1000 = 10, shown
                // as "10s".
                mTvCountDown.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvCountDown.setVisibility(View.GONE);
                mInputSend.setVisibility(View.VISIBLE);
                mInputSend.setEnabled(true);
            }
        }.start();
    }

    private void showMessageMenu() {
        List<MenuItem2> items = new ArrayList<>();
        // The menu's only item reports the hall; reportPublic gets nothing about the message that
        // was tapped.
        items.add(new MenuItem2("举报", this::reportHall));
        getDialogManager().showMenuDialog(items, getString(R.string.cancel));
    }

    private void reportHall() {
        roomModel.reportPublic(new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                if (response != null && response.getInt("code") == 200) {
                    toast("举报成功");
                } else {
                    toast(response == null ? "数据异常" : response.getString("message"));
                }
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removing the listener and cancelling the timer before unbinding keeps notices and ticks
        // from reaching views that are being cleared.
        ReUsedSocketManager.get().removeIMNoticeMsgListener(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
