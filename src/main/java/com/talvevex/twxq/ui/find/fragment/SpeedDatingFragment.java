/*
 * Binds the speed-dating page's views in onFindViews, sets their listeners in onSetListener, and
 * in initiate starts two independent SoundMatchModel requests. loadUsers fills the tag cloud from
 * getCharmUser or swaps it for the error text, which retries on tap. The first user is shown at
 * once, and later choices come from the cloud adapter's select listener. loadLobby sets the
 * marquee from getLobbyChatInfo and stays silent on failure. The callbacks check a bound view for
 * null, because replies can arrive after onDestroyView has unbound the views.
 */
package com.talvevex.twxq.ui.find.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.misc.SoundMatchModel;
import com.talvevex.twxq.ui.find.activity.MicroMatchingActivity;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.ui.find.adapter.SpeedDatingCloudAdapter;
import com.talvevex.twxq.ui.widget.cloud.TagCloudView;
import com.talvevex.twxq.ui.widget.marqueeview.MarqueeView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 速配
 * The most charming users as a turning tag cloud: a tap on a name shows that user (a tap on the
 * avatar then opens the profile), the refresh button fetches the cloud again. A strip tells how
 * many are matching now; the two entries lead to card matching and to the square.
 */
public class SpeedDatingFragment extends BaseFragment {

    TagCloudView mTagCloudView;
    FrameLayout flSpeedFriend;
    FrameLayout flSpeedSquare;
    TextView errorContent;
    MarqueeView mMarqueeView;
    ImageView avatar;
    TextView nick;
    FrameLayout refreshContent;
    ImageView icRefresh;
    AppToolBar mToolBar;

    private Unbinder unbinder;
    private final SoundMatchModel matchModel = new SoundMatchModel();
    /**
     * The user shown under the cloud; it is null until a load succeeds, so tapping the avatar
     * before then does nothing.
     */
    private UserInfo selectedUser;

    public static SpeedDatingFragment newInstance() {
        return new SpeedDatingFragment();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_speed_dating;
    }

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    protected void onSetListener() {
        mToolBar.setTitle("速配");
        // Finishes the host activity only while the fragment is attached to one.
        mToolBar.setOnBackBtnListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        flSpeedFriend.setOnClickListener(v -> MicroMatchingActivity.start(mContext));
        flSpeedSquare.setOnClickListener(v -> SquareActivity.start(mContext));
        // The refresh button and the error text both fetch the cloud again.
        refreshContent.setOnClickListener(v -> loadUsers());
        errorContent.setOnClickListener(v -> loadUsers());
        avatar.setOnClickListener(v -> {
            if (selectedUser != null) {
                PageNavigator.openUserInfo(mContext, selectedUser.getUid());
            }
        });
    }

    @Override
    protected void initiate() {
        loadUsers();
        loadLobby();
    }

    private void loadUsers() {
        // Turns the icon one full circle over 500 ms on each load, whatever the reply turns out to
        // be.
        icRefresh.animate().rotationBy(360).setDuration(500);
        matchModel.getCharmUser(new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                // Views are null once onDestroyView has unbound them, so a late reply is dropped.
                if (mTagCloudView == null) {
                    return;
                }
                // A null reply shows "数据异常"; a failed one shows the server's message in the error
                // text.
                if (response == null || !response.isSuccess()) {
                    showError(response == null ? "数据异常" : response.getMessage());
                    return;
                }
                // An empty list is treated as an error, with text that invites a retry tap.
                if (CollectionUtils.isEmpty(response.getData())) {
                    showError("暂时没有可以速配的用户，点击重试");
                    return;
                }
                errorContent.setVisibility(View.GONE);
                mTagCloudView.setVisibility(View.VISIBLE);
                // Each load builds a new adapter for the cloud.
                SpeedDatingCloudAdapter adapter = new SpeedDatingCloudAdapter(response.getData());
                adapter.setOnUserSelectListener(SpeedDatingFragment.this::showUser);
                mTagCloudView.setAdapter(adapter);
                // Shows the first user at once; index 0 exists because the empty case returned
                // above.
                showUser(response.getData().get(0));
            }

            @Override
            public void onError(Exception e) {
                if (mTagCloudView != null) {
                    showError(e.getMessage());
                }
            }
        });
    }

    private void showError(String message) {
        mTagCloudView.setVisibility(View.GONE);
        errorContent.setVisibility(View.VISIBLE);
        errorContent.setText(message);
    }

    private void showUser(UserInfo userInfo) {
        selectedUser = userInfo;
        nick.setText(userInfo.getNick());
        ImageLoader2.loadAvatar(mContext, userInfo.getAvatar(), avatar);
    }

    /**
     * How many others are matching now.
     */
    private void loadLobby() {
        matchModel.getLobbyChatInfo(new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                // If any part is missing, the marquee keeps whatever it already shows.
                if (mMarqueeView == null || response == null || response.getInt("code") != 200
                        || response.getJson("data") == null) {
                    return;
                }
                // For example, onlineNum 35 shows "当前有35人正在速配".
                int onlineNum = response.getJson("data").getInt("onlineNum");
                mMarqueeView.startWithList(Collections.singletonList("当前有" + onlineNum + "人正在速配"));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, which the reply callbacks rely on to return early.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
