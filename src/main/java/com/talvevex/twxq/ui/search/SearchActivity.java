/*
 * Searches users by a keyword. The search button, or the keyboard's search or Enter key, calls
 * search, which sends the trimmed text with the logged-in uid and ticket to the search endpoint.
 * The reply goes into SearchUserAdapter and also drives the status views: loading is hidden on
 * every outcome, and a no-data page appears when nothing matches. Each row opens the profile of
 * the user at its position.
 */
package com.talvevex.twxq.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 搜索用户
 * The user types a nick or an ID and searches; the users found are listed, and a tap opens that
 * user's profile.
 */
public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    private SearchUserAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchUserAdapter();
        // The uid comes from the adapter's current data, so it always matches the latest results.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                PageNavigator.openUserInfo(SearchActivity.this, adapter.getData().get(position).getUid()));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A null event searches at once. A key event searches only on ACTION_DOWN, so one
                // Enter press, which sends a down and an up, searches only once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                // Both matched cases return true, marking the action as handled here.
                return true;
            }
            return false;
        });
    }

    private void search() {
        String key = etSearch.getText().toString().trim();
        // Trimming comes first, so input of only spaces counts as empty: it is toasted and no
        // request is sent.
        if (TextUtils.isEmpty(key)) {
            toast("请输入昵称或ID");
            return;
        }
        // A no-data page left by an earlier search is cleared before the new one loads.
        hideStatus();
        showLoading();
        Map<String, String> params = RequestParams.create();
        params.put("key", key);
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.searchUser(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        hideLoading();
                        if (response == null || !response.isSuccess()) {
                            // A null response has no message of its own, so a fixed text is shown.
                            toast(response == null ? "数据异常" : response.getMessage());
                            return;
                        }
                        // The data is set before the empty check, so an empty result also clears
                        // the rows of the previous search.
                        adapter.setNewData(response.getData());
                        if (CollectionUtils.isEmpty(response.getData())) {
                            showNoData("没有找到相关用户");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Binds one search result: the nick, an ID line built from erbanNo, the avatar, and a gender
     * icon. A gender of 1 picks the boy icon and any other value picks the girl icon.
     */
    private static class SearchUserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

        SearchUserAdapter() {
            super(R.layout.item_search_user);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item) {
            helper.setText(R.id.tv_nick, item.getNick())
                    .setText(R.id.tv_erban_no, "ID:" + item.getErbanNo())
                    .setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.ic_boy_info : R.drawable.ic_girl_info);
            ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
