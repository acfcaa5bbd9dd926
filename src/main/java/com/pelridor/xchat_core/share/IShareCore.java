package com.pelridor.xchat_core.share;

import android.graphics.Bitmap;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

import cn.sharesdk.framework.Platform;

/**
 * Sharing through ShareSDK platforms (QQ, QZone, WeChat, WeChat moments); outcomes go to
 * {@link IShareCoreClient}.
 */
public interface IShareCore extends CoreProxy {

    /** Shares a link to the room of roomUid. */
    void shareRoom(Platform platform, long roomUid, String title);

    /** Shares a picture (the invite poster), from path when it was saved, else from bitmap. */
    void sharePicture(Platform platform, String path, Bitmap bitmap);

    /** Shares the room's poster picture. */
    void shareRoomPicture(Platform platform, long roomUid, String path, Bitmap bitmap);
}
