/*
 * Shows two users side by side, each with a nickname and an avatar, for the two ids given to the
 * constructor, and reads their data from the user core's cache. The dialog registers with
 * CoreManager2 in onCreate and unregisters in onDetachedFromWindow. In between, IUserClient
 * user-info events for either id make it re-read the cache and redraw. Tapping an avatar closes
 * the dialog and then opens that user's profile page.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

public class AuctionFinishDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private CircleImageView userAvatarView;
    private CircleImageView voiceActorAvatarView;
    private TextView userNickView;
    private TextView voiceActorNickView;

    private long userId;
    private long voiceActorId;


    public AuctionFinishDialog(Context context, long userId, long voiceActorId) {
        super(context, R.style.BottomSelectDialog);
        this.context = context;
        this.userId = userId;
        this.voiceActorId = voiceActorId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onRequestUserInfo receive IUserClient events, and it must be paired
        // with removeClient in onDetachedFromWindow.
        CoreManager2.addClient(this);
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auction_finish);

        closeButton = (ImageView) findViewById(R.id.close_btn);
        userAvatarView = (CircleImageView) findViewById(R.id.user_avatar);
        voiceActorAvatarView = (CircleImageView) findViewById(R.id.voice_actor_avatar);
        userNickView = (TextView) findViewById(R.id.user_nick);
        voiceActorNickView = (TextView) findViewById(R.id.voice_actor_nick);
        closeButton.setOnClickListener(this);
        userAvatarView.setOnClickListener(this);
        voiceActorAvatarView.setOnClickListener(this);
        // Filled from cache only, so a user missing from the cache keeps the layout's default nick
        // and avatar until a matching user-info event arrives.
        refreshUserInfo();
        // Runs after setContentView so the width, height and gravity apply to the window that now
        // holds this layout.
        applyDialogLayout(context, this);
    }

    /**
     * Events for unrelated uids are ignored. For example, an event with uid equal to voiceActorId
     * redraws both sides, because refreshUserInfo reloads each id from the cache instead of using
     * the passed object.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == userId || userInfo.getUid() == voiceActorId) {
            refreshUserInfo();
        }
    }

    /**
     * Each side is updated independently: a null cache entry leaves that side as it was, while the
     * other side can still be filled.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(userId);

        UserInfo voiceActorInfo = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(voiceActorId);

        if (userInfo != null ){
            userNickView.setText(userInfo.getNick());
            ImageLoader2.loadAvatar(getContext(), userInfo.getAvatar(), userAvatarView);
        }

        if (voiceActorInfo != null) {
            voiceActorNickView.setText(voiceActorInfo.getNick());
            ImageLoader2.loadAvatar(getContext(), voiceActorInfo.getAvatar(), voiceActorAvatarView);
        }
    }

    /**
     * Stretches the dialog to the full screen width and centers it.
     */
    public static void applyDialogLayout(Context context, Dialog dialog) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int windowWidth = display.getWidth();

        Window window = dialog.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach the screen
        // edges, not stop at the default window inset.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration from onCreate, so later user-info events no longer reach views
        // of a dialog that has left the window.
        CoreManager2.removeClient(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch dismisses first, and the two avatar branches then open the profile for
            // the id of the avatar tapped, using the context passed to the constructor.
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.user_avatar:
                dismiss();
                PageNavigator.openUserInfo(context, userId);
                break;
            case R.id.voice_actor_avatar:
                dismiss();
                PageNavigator.openUserInfo(context, voiceActorId);
                break;

        }
    }
}
