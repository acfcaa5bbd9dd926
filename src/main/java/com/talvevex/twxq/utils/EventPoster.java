package com.talvevex.twxq.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talvevex.twxq.ui.dynamic.upload_image.UploadImageResult;

/**
 * 事件发送：posts app events on LiveEventBus, each under the key its observers use. A post from a
 * background thread reaches the observers on the main thread.
 */
public class EventPoster {

    /** The key the screens that upload images observe ImageUploader's results under. */
    public static final String KEY_UPLOAD_IMAGE = "uploadImage";
    /** The key under which a reply posted to a moment is announced. */
    public static final String KEY_REPLY_POSTED = "replyPosted";

    /**
     * An image or audio upload finished (successfully or not).
     */
    public static void post(UploadImageResult result) {
        LiveEventBus.get(KEY_UPLOAD_IMAGE, UploadImageResult.class).post(result);
    }

    /**
     * A reply to a moment was posted (true).
     */
    public static void post(boolean replyPosted) {
        LiveEventBus.get(KEY_REPLY_POSTED, Boolean.class).post(replyPosted);
    }
}
