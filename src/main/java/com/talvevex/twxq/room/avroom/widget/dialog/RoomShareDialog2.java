/*
 * A bottom-anchored share sheet for a room. Four platform buttons hand the matching ShareSDK
 * platform to a listener set through setShareCallback. The invite button opens ShareFansActivity,
 * and the picture button opens ShareRoomPictureDialog. Every click, whether matched or not, ends
 * by dismissing the sheet. show and dismiss catch exceptions from the base Dialog and only print
 * them.
 */
package com.talvevex.twxq.room.avroom.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvevex.twxq.R;
import com.talvevex.twxq.room.avroom.activity.ShareFansActivity;
import com.talvevex.twxq.ui.widget.dialog.ShareRoomPictureDialog;

public class RoomShareDialog2 extends Dialog implements View.OnClickListener {

    private TextView weixinButton;
    private TextView weixinMomentsButton;
    private TextView qqButton;
    private TextView qqZoneButton;
    private TextView inviteFriendButton;
    private TextView pictureShareButton;
    /**
     * This listener is optional; when it is null, tapping a platform button only closes the sheet.
     */
    private RoomShareDialog.ShareListener callback;
    private Activity activity;

    public RoomShareDialog2(Activity activity) {
        super(activity, R.style.GiftBottomSheetDialog);
        this.activity = activity;
    }

    /**
     * The window layout is set after setContentView, making the sheet full width and wrap-content
     * high at the bottom. initViews must come after setContentView because it looks up views in
     * that content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_share);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();
    }




    private void initViews() {
        weixinButton = (TextView) findViewById(R.id.tv_weixin);
        weixinMomentsButton = (TextView) findViewById(R.id.tv_weixinpy);
        qqButton = (TextView) findViewById(R.id.tv_qq);
        qqZoneButton = (TextView) findViewById(R.id.tv_qq_zone);
        inviteFriendButton = (TextView) findViewById(R.id.tv_invite_friend);
        pictureShareButton = (TextView) findViewById(R.id.tv_picture_share);

        weixinButton.setOnClickListener(this);
        weixinMomentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        inviteFriendButton.setOnClickListener(this);
        pictureShareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                if (callback != null) {
                    // Passes the platform looked up by its NAME constant; this dialog does no
                    // sharing itself.
                    callback.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                break;
            case R.id.tv_weixinpy:
                if (callback != null) {
                    callback.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                break;
            case R.id.tv_qq:
                if (callback != null) {
                    callback.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                break;
            case R.id.tv_qq_zone:
                if (callback != null) {
                    callback.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                break;
            case R.id.tv_invite_friend:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ShareFansActivity.class));
                }
                break;
            // Opens a separate picture dialog on the same activity; this sheet is then dismissed
            // below.
            case R.id.tv_picture_share:
                //图片分享
                new ShareRoomPictureDialog(activity).show();
                break;
            default:
                break;
        }
        dismiss();
    }


    /**
     * It can be set before or after show, because the field is read only when a button is tapped.
     */
    public void setShareCallback(RoomShareDialog.ShareListener callback) {
        this.callback = callback;
    }

    /**
     * Any exception from the base dismiss is printed and dropped, so callers, including onClick,
     * never receive it.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the base show is printed and dropped, so the caller continues as if show
     * returned normally.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
