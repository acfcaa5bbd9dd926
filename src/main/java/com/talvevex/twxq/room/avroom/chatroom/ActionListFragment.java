package com.talvevex.twxq.room.avroom.chatroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.room.avroom.adapter.BannerAdapter;
import com.talvevex.twxq.ui.widget.Banner;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The room pager's first page: the activities (活动) running, as a banner of their pictures.
 * refresh() asks the server for them again.
 */
public class ActionListFragment extends BaseFragment {

    private Banner banner;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        banner = new Banner(inflater.getContext(), null);
        banner.setHintView(null);
        root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mView = root;
        rootView = root;
        return root;
    }

    @Override
    protected void initData() {
        refresh();
    }

    /** Shows the activities' pictures; none hides the banner. */
    public void showActionDialogs(List<ActionDialogInfo> dialogInfos) {
        if (banner == null) {
            return;
        }
        if (dialogInfos == null || dialogInfos.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        BannerAdapter adapter = new BannerAdapter(dialogInfos, getActivity());
        banner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /** Loads the room's activities again. */
    public void refresh() {
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.create();
        params.put("type", "1");
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        HttpClient.getInstance().get(UriProvider.getActivityQuery(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<ActionDialogInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<ActionDialogInfo>> response) {
                        if (isAdded() && response != null && response.isSuccess()) {
                            showActionDialogs(response.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
