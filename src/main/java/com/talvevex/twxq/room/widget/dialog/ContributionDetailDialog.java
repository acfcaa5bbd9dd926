/*
 * Builds a fixed-width white card in code for one uid and fills it in two steps: from the user
 * core's cached info in onCreate, then again whenever a user-info event for the same uid arrives.
 * When a room is current it adds an auction row. For the room owner viewing someone else, it also
 * asks for the room's auction, and onGetAuction turns the auction button into a start or finish
 * control. Events reach the card only between onStart and onStop, while it is registered with
 * CoreManager2.
 */
package com.talvevex.twxq.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.common.widget.CircleImageView;
import com.talvevex.twxq.ui.widget.LevelView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.auction.IAuctionClient;
import com.pelridor.xchat_core.room.auction.IAuctionCore;
import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * A user's card in the room (from the rankings, the gift record or the gift panel): avatar, nick,
 * gender, ID, levels and signature, with a button to the user's page and the room's auction. The
 * profile is loaded afresh while the card shows.
 */
public class ContributionDetailDialog extends Dialog {

    /**
     * The user shown. It filters incoming user events and is the target of the auction actions.
     */
    private final long uid;
    private CircleImageView avatarImage;
    private TextView nickText;
    private TextView idText;
    private TextView descText;
    private LevelView levelView;
    /**
     * Null unless the room owner is viewing another user, which is why onGetAuction checks it
     * before use.
     */
    private TextView auctionButton;
    /** Whether this user's auction runs in the room. */
    private boolean running;

    public ContributionDetailDialog(@NonNull Context context, long uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);

        avatarImage = new CircleImageView(context);
        int size = (int) (72 * density);
        root.addView(avatarImage, new LinearLayout.LayoutParams(size, size));
        nickText = text(16, Color.BLACK);
        root.addView(nickText);
        idText = text(12, Color.GRAY);
        root.addView(idText);
        levelView = new LevelView(context);
        root.addView(levelView);
        descText = text(12, Color.GRAY);
        root.addView(descText);

        TextView homeButton = text(14, Color.parseColor("#7550FF"));
        homeButton.setText("查看主页");
        homeButton.setPadding(padding, padding / 2, padding, 0);
        // Opens the page for uid, then closes the card.
        homeButton.setOnClickListener(v -> {
            PageNavigator.openUserInfo(getContext(), uid);
            dismiss();
        });
        root.addView(homeButton);
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without current room info there is no room uid, so no auction row is added.
        if (room != null) {
            addAuctionButtons(root, room.getUid(), padding);
        }
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the rounded white root show. The width is
            // 280dp, e.g. 840px at density 3.0.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        // The cached info may be null; bindUser then shows a default avatar and the raw uid until
        // an event brings the profile.
        bindUser(CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(uid, true));
    }

    /**
     * The room's auction: its owner auctions another user (竞拍) or ends the user's running auction
     * (结束竞拍); the room's bidders (竞拍榜).
     */
    private void addAuctionButtons(LinearLayout root, long roomUid, int padding) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        IAuctionCore auctions = CoreManager2.getCore(IAuctionCore.class);
        // Only the room owner gets the auction button, and not on their own card, since uid must
        // differ from the room's uid.
        if (AvRoomDataManager.get().isRoomOwner() && uid != roomUid) {
            auctionButton = text(14, Color.parseColor("#FF6A89"));
            auctionButton.setText("竞拍");
            auctionButton.setPadding(padding, padding / 2, padding, 0);
            auctionButton.setOnClickListener(v -> {
                // The card closes before either action. While running, a tap ends the room's
                // auction; otherwise it opens AuctionDialog, whose begin callback starts an
                // auction of this user at the chosen price.
                dismiss();
                if (running) {
                    auctions.auctionFinish(roomUid);
                    return;
                }
                AuctionDialog auction = new AuctionDialog(getContext(), uid);
                auction.setAuctionListener(new AuctionDialog.AuctionListener() {
                    @Override
                    public void onBeginAuction(int priceNum) {
                        auctions.auctionStart(roomUid, uid, priceNum);
                    }

                    @Override
                    public void onHeadClick() {
                        PageNavigator.openUserInfo(getContext(), uid);
                    }
                });
                auction.show();
            });
            row.addView(auctionButton);
            // Asks for the room's current auction. The answer arrives as onGetAuction, which sets
            // running and the label; the button reads 竞拍 until then.
            auctions.getAuction(roomUid);
        }
        TextView listButton = text(14, Color.parseColor("#FF6A89"));
        listButton.setText("竞拍榜");
        listButton.setPadding(padding, padding / 2, padding, 0);
        listButton.setOnClickListener(v -> {
            dismiss();
            new AuctionListDialog(getContext(), roomUid).show();
        });
        row.addView(listButton);
        root.addView(row);
    }

    @CoreEvent(coreClientClass = IAuctionClient.class)
    public void onGetAuction(AuctionInfo auctionInfo) {
        // True only when an auction exists and it is of this card's user; an auction of anyone
        // else leaves the button on 竞拍.
        running = auctionInfo != null && auctionInfo.getAuctUid() == uid;
        if (auctionButton != null) {
            auctionButton.setText(running ? "结束竞拍" : "竞拍");
        }
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreManager2.addClient(this);
    }

    @Override
    protected void onStop() {
        CoreManager2.removeClient(this);
        super.onStop();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // The event carries whichever user was requested, so only info for this card's uid is
        // bound.
        if (userInfo != null && userInfo.getUid() == uid) {
            bindUser(userInfo);
        }
    }

    private void bindUser(UserInfo userInfo) {
        if (userInfo == null) {
            avatarImage.setImageResource(R.drawable.ic_default_avatar);
            idText.setText("ID:" + uid);
            return;
        }
        ImageLoader2.loadAvatar(getContext(), userInfo.getAvatar(), avatarImage, R.drawable.ic_default_avatar);
        nickText.setText(userInfo.getNick());
        nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                userInfo.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman, 0);
        // With a profile present, the ID line shows the erban number instead of the raw uid.
        idText.setText("ID:" + userInfo.getErbanNo());
        levelView.setExperLevel(userInfo.getExperLevel());
        levelView.setCharmLevel(userInfo.getCharmLevel());
        // An empty or null signature shows a fixed placeholder text instead.
        descText.setText(TextUtils.isEmpty(userInfo.getUserDesc()) ? "这个人很懒，什么都没留下" : userInfo.getUserDesc());
    }
}
