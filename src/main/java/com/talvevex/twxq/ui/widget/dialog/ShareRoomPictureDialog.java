/*
 * Builds a shareable room card and shares or saves it as an image. onCreate fills the card from
 * the current room in AvRoomDataManager and builds a QR code for a share URL, using the room
 * owner's avatar as the logo once Glide loads it, or the launcher icon. Saving and sharing both go
 * through ensureScreenshot, which refuses to run until qrBitmap exists and then captures
 * screenshotLayout into a bitmap once. Saving writes that bitmap as a PNG and records savedPath.
 * Sharing hands the platform, roomUid, savedPath and the bitmap to IShareCore and closes the
 * dialog. The QQ entries save first when no file exists yet.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageUtils;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.pelridor.xchat_framework.util.util.file.BitmapFileUtils;
import com.pelridor.xchat_framework.util.util.file.StorageUtils;
import com.pelridor.xchat_framework.util.util.log.TagLogger;

import java.io.File;

public class ShareRoomPictureDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * The card area that is drawn into the shared and saved image.
     */
    private LinearLayout screenshotLayout;

    private ImageView qrCodeView;
    private TextView roomNameView;
    private TextView erbanIdView;
    private ImageView saveView;
    private ImageView closeView;

    private TextView weixinView;
    private TextView weixinMomentsView;
    private TextView qqView;
    private TextView qqZoneView;

    private Activity activity;

    private Bitmap avatarBitmap;
    /**
     * Also serves as the readiness flag: until it is set, save and share stop with a toast.
     */
    private Bitmap qrBitmap;
    /**
     * Captured on first use and then reused, so later changes to the card are not reflected in it.
     */
    private Bitmap screenshotBitmap;
    /**
     * Stays null until a save succeeds; the WeChat entries may share while it is still null.
     */
    private String savedPath;
    /**
     * Stays 0 when there is no current room.
     */
    private long roomUid;

    public ShareRoomPictureDialog(Activity activity) {
        super(activity, R.style.ErbanBottomSheetDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_picture_room);
        setCanceledOnTouchOutside(true);

        closeView = findViewById(R.id.iv_close);
        screenshotLayout = findViewById(R.id.ll_screenshot);

        qrCodeView = findViewById(R.id.iv_qr_code);
        roomNameView = findViewById(R.id.tv_room_name);
        erbanIdView = findViewById(R.id.tv_erban_id);
        saveView = findViewById(R.id.iv_save);

        closeView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        weixinView = findViewById(R.id.tv_weixin);
        weixinMomentsView = findViewById(R.id.tv_weixinpy);
        qqView = findViewById(R.id.tv_qq);
        qqZoneView = findViewById(R.id.tv_qq_zone);

        weixinView.setOnClickListener(this);
        weixinMomentsView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);

        loadRoomInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces the sheet fully open each time the dialog starts, rather than leaving it at its
        // peek height.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void loadRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, nothing is filled and no QR code is built, so every later save or
        // share attempt ends at the toast in ensureScreenshot.
        if (roomInfo != null) {
            roomUid = roomInfo.getUid();
            roomNameView.setText(roomInfo.getTitle());
            erbanIdView.setText("ID:" + roomInfo.getErbanNo());

            // A cache miss yields null, which sends loadQrCode straight to the launcher-icon logo.
            UserInfo cacheUserInfoByUid = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(roomUid);
            loadQrCode(cacheUserInfoByUid);
        }
    }

    /**
     * Builds the share QR code, using the room owner's avatar as logo or the app icon as fallback.
     */
    private void loadQrCode(UserInfo userInfo) {
        // The URL carries two ids: the current user as shareUid and the room owner as uid, for
        // example shareUid=7&uid=42 appended after the share path.
        String uid = String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid());

        String content = UriProvider.IM_SERVER_URL + "/front/share/share.html?shareUid=" + uid + "&uid=" + roomUid;
        if (userInfo != null && !android.text.TextUtils.isEmpty(userInfo.getAvatar())) {
            // The load is asynchronous, so qrBitmap stays null until one of the callbacks below
            // runs.
            Glide.with(activity).asBitmap()
                    .load(userInfo.getAvatar())
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (null != qrCodeView) {
                                avatarBitmap = resource;
                                // Encodes the URL into a 400 by 400 pixel code with the avatar
                                // drawn in as its logo.
                                qrBitmap = com.uuzuche.lib_zxing.activity.CodeUtils.createImage(content, 400, 400, avatarBitmap);
                                qrCodeView.setImageBitmap(qrBitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed avatar load still yields a QR code, with the launcher icon
                            // as its logo.
                            avatarBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                            qrBitmap = com.uuzuche.lib_zxing.activity.CodeUtils.createImage(content, 400, 400, avatarBitmap);
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    });
        } else {
            avatarBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            qrBitmap = com.uuzuche.lib_zxing.activity.CodeUtils.createImage(content, 400, 400, avatarBitmap);
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_save:
                // An explicit save shows the success toast; the internal saves before a QQ share
                // pass false.
                saveScreenshot(true);
                break;

            case R.id.tv_weixin:
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.tv_weixinpy:
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_qq:
                if (TextUtils.isEmpty(savedPath)) {
                    // QQ shares need the saved image file, so save first and share a moment later
                    saveScreenshot(false);
                    // The runnable goes onto the view's message queue and calls shareToPlatform
                    // after 1000 ms whatever the save outcome was.
                    qqView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(ShareSDK.getPlatform(QQ.NAME));
                        }
                    }, 1000);
                } else {
                    shareToPlatform(ShareSDK.getPlatform(QQ.NAME));
                }
                break;
            case R.id.tv_qq_zone:
                // Same save-then-share sequence as the QQ entry, targeting QZone.
                if (TextUtils.isEmpty(savedPath)) {
                    saveScreenshot(false);
                    qqZoneView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                        }
                    }, 1000);
                } else {
                    shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                }
                break;

            default:
                break;
        }
    }

    private void saveScreenshot(final boolean showToast) {
        boolean screenshot = ensureScreenshot();
        if (!screenshot) {
            return;
        }
        try {
            File imagesDir = StorageUtils.getCacheDirectory(activity, "image");
            // mkdirs runs only when the directory is missing, and a failure to create it ends the
            // save without touching savedPath.
            if (!imagesDir.exists() && !imagesDir.mkdirs()) {
                TagLogger.i(this, "Can't create Image dir " + imagesDir);
                return;
            }
            // savedPath is assigned before writing and cleared again if the write below
            // throws.
            savedPath = imagesDir.getAbsolutePath() + File.separator + roomUid + "_shareRoom.png";
            BitmapFileUtils.saveBitmap(screenshotBitmap, savedPath);
            ImageUtils.notifyImageSaved(activity, savedPath, 0);

            if (showToast) {
                ToastUtil.show("保存图片成功");
            }
        } catch (Throwable e) {
            savedPath = null;
            e.printStackTrace();
        }
    }

    private boolean ensureScreenshot() {
        if (qrBitmap == null) {
            ToastUtil.show("正在生成专属图片，请稍后...");
            return false;
        }
        try {
            // Capture happens once; a failed capture leaves the field null, so the next call tries
            // again.
            if (screenshotBitmap == null) {
                screenshotBitmap = captureView(screenshotLayout, screenshotLayout.getWidth(), screenshotLayout.getHeight());
            }
        } catch (Throwable throwable) {
            LogUtil2.log("PictureShareDialog", throwable.toString());
        }
        // Returns false both when the capture threw and when the QR code is not ready, so callers
        // only need this one check.
        return screenshotBitmap != null;
    }

    private Bitmap captureView(View view, int width, int height) throws Throwable {
        // Sized from the layout's current measured size; a zero width or height makes createBitmap
        // throw, and ensureScreenshot catches that.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children onto the bitmap as they currently appear on screen.
        view.draw(canvas);
        return bitmap;
    }

    public void shareToPlatform(Platform platform) {
        boolean screenshot = ensureScreenshot();
        if (!screenshot) {
            return;
        }
        // savedPath is passed as it stands, so it is null unless an earlier save succeeded.
        CoreManager2.getCore(IShareCore.class).shareRoomPicture(platform, roomUid, savedPath, screenshotBitmap);
        dismiss();
    }

    @Override
    public void show() {
        // Any exception from showing the window is printed and swallowed, as in ShareDialog.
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
