/*
 * Shows a popup card for one user's profile: avatar, nickname, ID number, gender icon, fan count
 * and levels, plus whether the signed-in user follows them. onCreate binds the views, reads cached
 * user info, starts an async follow-status query unless the user is viewing themselves, and
 * subscribes to chat room events. Follow and unfollow events arriving there update the label and
 * ask for fresh user info. That info comes back through onRequestUserInfo, which redraws the card
 * only for the shown user. onDetachedFromWindow undoes both registrations made in onCreate.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.follow.FollowModel;
import com.pelridor.xchat_core.follow.IFollowView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.StarUtils;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtil;

import java.util.Date;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@Deprecated
public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener, IFollowView {

    private TextView pageButton;

    private RoundedImageView avatarView;

    private TextView nickView;

    private TextView erbanIdView;

    private TextView followTextView;

    private TextView fansNumberView;

    /**
     * Uid of the profile shown, fixed at construction; it filters incoming user-info results and
     * is passed on when opening the full page.
     */
    private long userId;

    private UserInfo userInfo;

    private Context context;

    private boolean followed;

    private Disposable chatRoomEventDisposable;

    /**
     * Signed-in uid, captured once in onCreate and compared with userId to detect a self view.
     */
    private long currentUid;

    private LevelView levelView;

    private TextView constellationView;

    public UserInfoDialog(Context context, long userId) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for core events such as onRequestUserInfo; the matching removal is in
        // onDetachedFromWindow, so every create must be paired with a detach.
        CoreManager2.addClient(this);

        setContentView(R.layout.dialog_user_info);
        setCanceledOnTouchOutside(true);

        avatarView = (RoundedImageView) findViewById(R.id.avatar);
        nickView = (TextView) findViewById(R.id.nick);
        erbanIdView = (TextView) findViewById(R.id.tv_erban_id);
        pageButton = (TextView) findViewById(R.id.user_info_page_btn);
        followTextView = (TextView) findViewById(R.id.follow_text);
        fansNumberView = (TextView) findViewById(R.id.fans_number);
        levelView = (LevelView) findViewById(R.id.level_info_user_dialog);

        pageButton.setOnClickListener(this);

        // May return null when the user is not cached; showUserInfo then leaves the views as laid
        // out until onRequestUserInfo delivers data.
        userInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
        currentUid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();

        // On a self view the divider is hidden and no follow query runs, so the follow label keeps
        // its layout text.
        if (userId == currentUid) {
            findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            FollowModel.get().isFollowed(currentUid, userId).subscribe((result, error) -> handleFollowResult(result, error));
        }
        showUserInfo();

        // Room events drive follow-state changes while the dialog is open; the disposable is kept
        // so detach can stop delivery.
        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        handleRoomEvent(roomEvent);
                    }
                });
    }

    /**
     * A failed query returns early and leaves the label unchanged. A null result or null data
     * counts as not followed: for example, data null gives followed false and the plain follow
     * label.
     */
    private void handleFollowResult(ServiceResult<Boolean> followResult, Throwable throwable) throws Exception {
        if (null != throwable) {
            return;
        }
        followed = followResult != null && followResult.getData() != null && followResult.getData();
        if (followed) {
            followTextView.setText("已关注");
        } else {
            followTextView.setText("关注");
        }
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        // Event code 0 is dropped up front. Only codes 14 and 15 are acted on, and each forwards
        // the event's success flag to onFollow or onUnFollow respectively.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 14:
                onFollow(roomEvent.isSuccess());
                break;
            case 15:
                onUnFollow(roomEvent.isSuccess());
                break;
            default:
                break;
        }
    }

    private void showUserInfo() {
        if (userInfo != null) {
            ImageLoader2.loadAvatar(getContext(), userInfo.getAvatar(), avatarView);
            nickView.setText(userInfo.getNick());
            erbanIdView.setText("小淘星球号:" + userInfo.getErbanNo());
         // Gender 1 gets the man icon; any other value, including 0 or unset, gets the woman icon,
         // drawn at the right end of the nickname.
         if (userInfo.getGender()==1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_man);
                nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_woman);
                nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            // The birth value is passed to Date, so it is read as epoch milliseconds.
            String star = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            // The constellation view is not bound in this layout
            if (constellationView != null) {
                constellationView.setText(star);
            }
            fansNumberView.setText("粉丝: " + userInfo.getFansNum());
            levelView.setExperLevel(userInfo.getExperLevel());
            levelView.setCharmLevel(userInfo.getCharmLevel());
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // User-info results arrive for any requested uid, so results for other users are ignored
        // here.
        if (userInfo.getUid() != userId) {
            return;
        }
        this.userInfo = userInfo;
        showUserInfo();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager2.removeClient(this);
        // The null check and reset make a repeated detach harmless.
        if (null != chatRoomEventDisposable) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_info_page_btn) {
            PageNavigator.openUserInfo(context, userId);
            // The dialog closes once the full profile page has been launched.
            dismiss();
        }
    }

    @Override
    public void onFollow(boolean isSuccess) {
        if (isSuccess) {
            followed = true;
            followTextView.setText("已关注");
            ToastUtil.show("关注成功，相互关注可成为好友哦！");
            // Refetches user info so the fan count reflects the new follow; the reply arrives
            // through onRequestUserInfo.
            CoreManager2.getCore(IUserCore.class).requestUserInfo(userId);

            if (null != userInfo && !AvRoomDataManager.get().isRoomOwner(userInfo.getUid())) {
            }
        }
    }

    @Override
    public void onUnFollow(boolean isSuccess) {
        if (isSuccess) {
            followTextView.setText("关注");
            followed = false;
            // Same refresh as after a follow, so the fan count drops once the new data arrives.
            CoreManager2.getCore(IUserCore.class).requestUserInfo(userId);
        }
    }
}
