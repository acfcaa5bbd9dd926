/*
 * Presents a bottom-sheet card with the user's invite code and a QR code for a download link. The
 * user can close it, copy the code, save the card as an image, or share it to WeChat, WeChat
 * Moments, QQ or QZone. onCreate wires the views and calls loadInviteInfo, which fills in the code
 * and starts building the QR code; the QR bitmap may arrive later from an image load. Saving and
 * sharing both go through prepareScreenshot, which refuses until qrBitmap exists and then captures
 * the content frame once.
 */
package com.talvevex.twxq.ui.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.ToastUtil;
import com.pelridor.xchat_framework.util.util.file.FileUtil;
import com.pelridor.xchat_framework.util.util.file.StorageUtils;
import com.pelridor.xchat_framework.util.util.log.TagLogger;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;

public class SharePictureDialog extends BottomSheetDialog implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView qrCodeView;
    private FrameLayout contentLayout;
    private ImageView saveButton;
    /**
     * Stays empty when there is no cached login user; it feeds both the copy action and the saved
     * file name.
     */
    private String inviteCode = "";
    private TextView inviteCodeView;
    private TextView copyButton;
    private Context context;
    private TextView weixinButton;
    private TextView weixinMomentsButton;
    private TextView qqButton;
    private TextView qqZoneButton;
    private ClipboardManager clipboardManager;
    /**
     * Set once the QR code is built; prepareScreenshot treats null as still generating.
     */
    private Bitmap qrBitmap;
    /**
     * Captured at most once per dialog and then reused, so later view changes do not appear in
     * saved or shared images.
     */
    private Bitmap screenshotBitmap;
    private Bitmap avatarBitmap;
    /**
     * Null until a save writes the file; the WeChat shares pass it as it is, possibly null.
     */
    private String savedImagePath;

    public SharePictureDialog(Activity context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_picture);
        setCanceledOnTouchOutside(true);
        closeButton = findViewById(R.id.iv_close);
        contentLayout = findViewById(R.id.fr_screenshot);
        qrCodeView = findViewById(R.id.iv_qr_code);
        saveButton = findViewById(R.id.iv_save);
        inviteCodeView = findViewById(R.id.tv_invite_code);
        copyButton = findViewById(R.id.tv_copy);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        weixinButton = findViewById(R.id.tv_weixin);
        weixinMomentsButton = findViewById(R.id.tv_weixinpy);
        qqButton = findViewById(R.id.tv_qq);
        qqZoneButton = findViewById(R.id.tv_qq_zone);

        weixinButton.setOnClickListener(this);
        weixinMomentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);

        loadInviteInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BottomSheetDialog wraps its content in a frame with this support-library id. Forcing
        // STATE_EXPANDED shows the whole card instead of the default peek height, and the null
        // check covers the case where that frame is absent.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void loadInviteInfo() {
        // With no cached user, the invite code and QR code are never set, so every save and share
        // is refused by prepareScreenshot.
        UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            inviteCode = String.valueOf(userInfo.getErbanNo());
            inviteCodeView.setText(inviteCode);
            generateQrCode(userInfo);
        }
        // The clipboard is fetched whether or not a user was found, so copyInviteCode can always
        // reach it.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_save:
                saveScreenshot(true);
                break;
            case R.id.tv_copy:
                copyInviteCode();
                break;
            case R.id.tv_weixin:
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.tv_weixinpy:
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_qq:
                // Before any save, the card is first saved without a toast so savedImagePath gets
                // set, and the share is posted to run 1000 ms later. If that save was refused, the
                // delayed share meets the same prepareScreenshot check.
                if (TextUtils.isEmpty(savedImagePath)) {
                    saveScreenshot(false);
                    qqButton.postDelayed(new Runnable() {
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
                if (TextUtils.isEmpty(savedImagePath)) {
                    saveScreenshot(false);
                    qqZoneButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                        }
                    }, 1000);
                } else {
                    shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                }
                break;
        }
    }

    private void copyInviteCode() {
        // The first argument is only the clip's label; the copied text is the invite code.
        ClipData mClipData = ClipData.newPlainText("用户ID复制成功!", inviteCode);
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtil.showToast("专属邀请码复制成功!");
    }

    private void generateQrCode(UserInfo userInfo) {
        // The current uid is appended as shareUid, so uid 1001 gives the share download URL
        // followed by ?shareUid=1001.
        String downloadUrl = WebUrl.getShareDownload() + "?shareUid=" + CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            Glide.with(context)
                    .asBitmap()
                    .load(userInfo.getAvatar())
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // Builds a 400×400 QR code with the loaded avatar bitmap passed as its
                            // logo, but only while qrCodeView is still set.
                            if (qrCodeView != null) {
                                avatarBitmap = resource;
                                qrBitmap = CodeUtils.createImage(downloadUrl, 400, 400, avatarBitmap);
                                qrCodeView.setImageBitmap(qrBitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed avatar load falls back to the launcher icon, so a QR code
                            // is still produced.
                            avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            qrBitmap = CodeUtils.createImage(downloadUrl, 400, 400, avatarBitmap);
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    });
        } else {
            // Without an avatar URL the launcher icon is used at once, so qrBitmap is set
            // synchronously here rather than in a load callback.
            avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            qrBitmap = CodeUtils.createImage(downloadUrl, 400, 400, avatarBitmap);
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    private void saveScreenshot(boolean showTip) {
        // Nothing is written while the QR code is missing or the capture failed.
        if (!prepareScreenshot()) {
            return;
        }
        try {
            File imagePath = StorageUtils.getDirectory(context, "image");
            // If the directory is missing and cannot be created, the save stops after logging and
            // savedImagePath stays unset.
            if (!imagePath.exists()) {
                if (!imagePath.mkdirs()) {
                    TagLogger.i(this, "Can't create Image dir " + imagePath);
                    return;
                }
            }
            // The name depends only on the invite code, so code 12345 gives 12345_share.png, and
            // every save overwrites the same file.
            String imageFile = imagePath.getAbsolutePath() + File.separator + inviteCode + "_share.png";
            FileUtil.saveBitmap(screenshotBitmap, imageFile);
            // savedImagePath is set after saveBitmap returns and before the gallery copy. Any
            // Throwable from writing or copying is printed and swallowed, and no toast is shown.
            savedImagePath = imageFile;
            ImageUtils.saveImageToGallery(context, savedImagePath, 0L);
            if (showTip) {
                ToastUtil.showToast("保存图片成功");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private boolean prepareScreenshot() {
        if (qrBitmap == null) {
            ToastUtil.showToast("正在生成专属图片，请稍后...");
            return false;
        }
        try {
            if (screenshotBitmap == null) {
                // Uses the frame's current laid-out size. A zero width or height makes
                // Bitmap.createBitmap throw, which is logged and leaves this method returning
                // false.
                screenshotBitmap = captureView(contentLayout, contentLayout.getWidth(), contentLayout.getHeight());
            }
        } catch (Throwable throwable) {
            LogUtil2.log("PictureShareDialog", throwable.toString());
        }
        return screenshotBitmap != null;
    }

    // 生成截图方法
    public static Bitmap captureView(View v, int w, int h) throws Throwable {
        // Draws the view into a new ARGB_8888 bitmap of the given size at 4 bytes per pixel, so
        // 1080×1920 takes about 8.3 MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    public void shareToPlatform(Platform qq) {
        if (!prepareScreenshot()) {
            return;
        }
        // Passes both the saved path and the in-memory bitmap to the share core, then closes the
        // dialog right after the call returns.
        CoreManager2.getCore(IShareCore.class).sharePicture(qq, savedImagePath, screenshotBitmap);
        dismiss();
    }

    @Override
    public void show() {
        // Any Exception from showing is printed and swallowed, so callers never see it.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Any Exception from dismissing is likewise printed and swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
