// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): an image message's attachment, the local file that is sent.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {

    private final String path;

    public ImageAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ImageAttachment fromJson(String json) {
        try {
            return new ImageAttachment(new JSONObject(json).optString("path"));
        } catch (JSONException e) {
            return null;
        }
    }
}
