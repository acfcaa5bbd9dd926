/*
 * Each public method returns at once when platform is null, builds ShareParams (a web page for
 * shareRoom, an image for the two picture methods) and passes them to share. share installs a
 * listener on the platform and then starts the share. The listener maps ShareSDK's complete, error
 * and cancel callbacks onto IShareCoreClient method names chosen by the caller, so
 * shareRoomPicture reports through the room callbacks while sharePicture reports through the
 * picture ones.
 */
package com.pelridor.xchat_core.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Builds the share content and hands it to the chosen ShareSDK platform. A room share is a web
 * page link that carries the sharer's uid and the room owner's uid.
 */
public class ShareCoreImpl extends BaseCore implements IShareCore {

    @Override
    public void shareRoom(Platform platform, long roomUid, String title) {
        if (platform == null) {
            return;
        }
        // The current user's uid goes in as shareUid and the room owner's as uid; for example
        // current uid 7 and roomUid 42 give ...share.html?shareUid=7&uid=42.
        String url = UriProvider.IM_SERVER_URL + "/front/share/share.html?shareUid="
                + CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "&uid=" + roomUid;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // A null or empty title falls back to the fixed Chinese title.
        params.setTitle(TextUtils.isEmpty(title) ? "快来房间一起嗨" : title);
        params.setText("我在房间里等你，快来一起聊天吧~");
        params.setUrl(url);
        // The same link is set as both url and titleUrl, so whichever field a platform reads
        // points to the room page.
        params.setTitleUrl(url);
        params.setImageUrl(WebUrl.getShareDefaultLogo());
        share(platform, params, "onShareRoom", "onShareRoomFail", "onShareRoomCancel");
    }

    @Override
    public void sharePicture(Platform platform, String path, Bitmap bitmap) {
        if (platform == null) {
            return;
        }
        share(platform, pictureParams(path, bitmap), "onSharePicture", "onSharePictureFail", "onSharePictureCancel");
    }

    @Override
    public void shareRoomPicture(Platform platform, long roomUid, String path, Bitmap bitmap) {
        if (platform == null) {
            return;
        }
        share(platform, pictureParams(path, bitmap), "onShareRoom", "onShareRoomFail", "onShareRoomCancel");
    }

    private static Platform.ShareParams pictureParams(String path, Bitmap bitmap) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        // A non-empty path is preferred; only when path is null or empty is the bitmap attached as
        // image data.
        if (!TextUtils.isEmpty(path)) {
            params.setImagePath(path);
        } else {
            params.setImageData(bitmap);
        }
        return params;
    }

    private void share(Platform platform, Platform.ShareParams params,
                       final String onComplete, final String onError, final String onCancel) {
        // The listener is set before platform.share below so that the outcome of this share is
        // caught; the callback names are captured as final strings.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                notifyClients(IShareCoreClient.class, onComplete);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                notifyClients(IShareCoreClient.class, onError);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                notifyClients(IShareCoreClient.class, onCancel);
            }
        });
        platform.share(params);
    }
}
