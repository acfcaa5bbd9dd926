// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): the list of the user's conversations, the latest first,
// with their last message and unread count. Tapping one tells the app's ContactEventListener (or opens it).
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations from MsgService in a plain ListView and reloads the whole list on each
 * recent-contact change the SDK reports. The observer is registered in onViewCreated and removed
 * in onDestroyView. Tapping a team row opens the team conversation; tapping any other row goes to
 * the app's ContactEventListener, or opens the chat when none is set. P2P contacts whose profiles
 * are not cached are fetched, and the list is redrawn when one arrives.
 */
public class RecentContactsFragment extends Fragment {

    private final List<RecentContact> contacts = new ArrayList<>();
    private ContactAdapter adapter;

    private final Observer<List<RecentContact>> changes = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentContact contact = contacts.get(position);
                ContactEventListener listener = NimUIKit.getContactEventListener();
                if (contact.getSessionType() == SessionTypeEnum.Team) {
                    NimUIKit.startTeamSession(getContext(), contact.getContactId(), null);
                } else if (listener != null) {
                    listener.onItemClick(getContext(), contact.getContactId());
                } else {
                    NimUIKit.startP2PSession(getContext(), contact.getContactId());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ContactEventListener listener = NimUIKit.getContactEventListener();
                if (listener != null) {
                    listener.onItemLongClick(getContext(), contacts.get(position).getContactId());
                }
                return listener != null;
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changes, true);
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changes, false);
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (code != 200 || adapter == null) {
                    return;
                }
                contacts.clear();
                contacts.addAll(result);
                adapter.notifyDataSetChanged();
                for (RecentContact contact : result) {
                    if (contact.getSessionType() == SessionTypeEnum.P2P
                            && NimUserInfoCache.getInstance().getUserInfo(contact.getContactId()) == null) {
                        NimUserInfoCache.getInstance().getUserInfoFromRemote(contact.getContactId(), new RequestCallbackWrapper<NimUserInfo>() {
                            @Override
                            public void onResult(int code, NimUserInfo info, Throwable exception) {
                                if (info != null && adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public RecentContact getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecentContact contact = contacts.get(position);
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(contact.getContactId());
            name.setText(info != null && info.getName() != null ? info.getName() : contact.getContactId());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactEventListener listener = NimUIKit.getContactEventListener();
                    if (listener != null) {
                        listener.onAvatarClick(getContext(), contact.getContactId());
                    }
                }
            });
            row.addView(name);
            TextView content = new TextView(getContext());
            // Rows carry only the name, a one-line message summary and the unread count, with no
            // avatar or time as in the library's rows; image messages and other non-text messages
            // with no content get fixed placeholder text.
            content.setText(contact.getMsgType() == MsgTypeEnum.text ? contact.getContent()
                    : contact.getMsgType() == MsgTypeEnum.image ? "[图片]"
                    : contact.getContent() == null ? "[消息]" : contact.getContent());
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (contact.getUnreadCount() > 0) {
                TextView unread = new TextView(getContext());
                unread.setText(String.valueOf(contact.getUnreadCount()));
                row.addView(unread);
            }
            return row;
        }
    }
}
