/*
 * Presents a bottom sheet of share targets and routes each tap to its handler. The four platform
 * entries resolve a ShareSDK Platform, pass it to the PlatformCallback set through setListener,
 * and then dismiss the sheet. The listener is read only at click time, so it can be set before or
 * after the dialog is shown. The invite entry starts ShareFansActivity, and the picture entry
 * opens a ShareRoomPictureDialog on the same activity.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.activity.ShareFansActivity;
import com.pelridor.xchat_framework.util.util.ScreenUtil2;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView weixinView;
    private TextView weixinMomentsView;
    private TextView qqView;
    private TextView qqZoneView;
    private LinearLayout share2Layout;
    private TextView inviteFriendView;
    private TextView pictureShareView;
    private TextView cancelView;

    private int gravity = Gravity.LEFT | Gravity.START;
    private Activity activity;

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; when true it
     * reveals the second share row and uses the taller peek height.
     */
    private boolean showShareLayout = false;

    /**
     * The dialog does not share anything itself; the receiver gets the resolved Platform and
     * performs the share.
     */
    public interface PlatformCallback {
        void onPlatformSelected(Platform platform);
    }

    /**
     * May stay null, in which case the platform entries only close the sheet.
     */
    private PlatformCallback listener;

    public void setListener(PlatformCallback listener) {
        this.listener = listener;
    }

    public ShareDialog(Activity activity) {
        super(activity, R.style.ErbanBottomSheetDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.tv_title);
        weixinView = findViewById(R.id.tv_weixin);
        weixinMomentsView = findViewById(R.id.tv_weixinpy);
        qqView = findViewById(R.id.tv_qq);
        qqZoneView = findViewById(R.id.tv_qq_zone);
        share2Layout = (LinearLayout) findViewById(R.id.ll_share2);
        inviteFriendView = (TextView) findViewById(R.id.tv_invite_friend);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        pictureShareView = findViewById(R.id.tv_picture_share);

        weixinView.setOnClickListener(this);
        weixinMomentsView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        inviteFriendView.setOnClickListener(this);
        pictureShareView.setOnClickListener(this);

        // The row is only ever switched on here; otherwise it keeps whatever visibility the layout
        // declares.
        if (showShareLayout) {
            share2Layout.setVisibility(View.VISIBLE);
        }

        // design_bottom_sheet is the container id inside BottomSheetDialog's own layout; the null
        // check skips the peek setup if it is absent.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(false);
            BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
            // The peek height is 310 dp with the extra row and 210 dp without, so the collapsed
            // sheet shows every visible row.
            mBehavior.setPeekHeight(showShareLayout ? ScreenUtil2.dpToPx(activity, 310) : ScreenUtil2.dpToPx(activity, 210));
        }

        // Runs after setContentView so the window attributes apply to the inflated sheet, which
        // then spans the full width.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                dismiss();
                break;
            case R.id.tv_weixinpy:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq_zone:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                dismiss();
                break;
            case R.id.tv_invite_friend:
                // Without an activity the sheet stays open, because this path returns before
                // dismiss.
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, ShareFansActivity.class);
                activity.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_picture_share:
                // The picture dialog is shown before this sheet dismisses, so the two briefly
                // overlap.
                new ShareRoomPictureDialog(activity).show();
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Any exception from showing the window is printed and swallowed, so callers never see a
        // failure from show.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
