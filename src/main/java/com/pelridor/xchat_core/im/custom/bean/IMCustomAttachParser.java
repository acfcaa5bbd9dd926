package com.pelridor.xchat_core.im.custom.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes custom attachments. The JSON form is {"first":..,"second":..,"data":{..}}, data
 * holding the attachment's own fields under their field names. The types (first):
 * 1 room text message (data.content), 3 gift to one mic (second 31), 6 open-room notice (P2P),
 * 7 lucky gift, 9 room system notice (second 153 public screen opened, 154 closed, 155/156 gift
 * effects on/off, 157/158 car effects on/off), 12 gift to several mics, 13 lottery result (P2P),
 * 15 chat hall message (second 15), 16 gift (P2P), 17 followed notice (P2P), 18 official notice
 * (P2P), 19 invite red packet (P2P), 20 room share to fans (P2P), 31 gift burst out, 40 multiple PK
 * (second 1 started, 2 cancelled, 3 result, 4 changed), 41 charm values, 42 the moon rocket full of
 * energy, 63 full-server gift notice (second 1), 65 full-server red packet notice (second 2),
 * 201 headline.
 */
public class IMCustomAttachParser {

    private static final Gson GSON = new Gson();
    private static final Map<Integer, Class<? extends CustomAttachment>> TYPES = new HashMap<>();

    static {
        TYPES.put(3, GiftAttachment.class);
        TYPES.put(6, OpenRoomNotiAttachment.class);
        TYPES.put(7, LuckyGiftAttachment.class);
        TYPES.put(9, RoomSystemNoticeAttachment.class);
        TYPES.put(12, GiftAttachment.class);
        TYPES.put(13, LotteryAttachment.class);
        TYPES.put(15, PublicChatRoomAttachment.class);
        TYPES.put(16, NimGiftAttachment.class);
        TYPES.put(17, NimAttentionAttachment.class);
        TYPES.put(18, NoticeAttachment.class);
        TYPES.put(19, InviteRedPacketAttachment.class);
        TYPES.put(20, ShareFansAttachment.class);
        TYPES.put(31, BurstGiftAttachment.class);
        TYPES.put(40, MultiplePkAttachment.class);
        TYPES.put(41, RoomCharmAttachment.class);
        TYPES.put(42, ExploringTheMoonAttachment.class);
        TYPES.put(63, RoomNoticeSendGiftAttachment.class);
        TYPES.put(65, RedPacketAttachment.class);
        TYPES.put(201, HeadlinesAttachment.class);
    }

    /** The attachment of the type that first names (a plain IMCustomAttachment for another type), or null when json is not an attachment. */
    public static CustomAttachment parse(String json) {
        JsonObject object = object(json);
        if (object == null) {
            return null;
        }
        Class<? extends CustomAttachment> type = TYPES.get(intOf(object, "first"));
        if (type == null) {
            type = IMCustomAttachment.class;
        }
        return read(object, type);
    }

    /** json read as the given type whatever its first, or null when json is not an attachment. */
    static <T extends CustomAttachment> T parse(String json, Class<T> type) {
        JsonObject object = object(json);
        return object == null ? null : read(object, type);
    }

    static String toJson(CustomAttachment attachment) {
        JsonObject data = GSON.toJsonTree(attachment).getAsJsonObject();
        data.remove("first");
        data.remove("second");
        JsonObject object = new JsonObject();
        object.addProperty("first", attachment.first);
        object.addProperty("second", attachment.second);
        object.add("data", data);
        return object.toString();
    }

    private static JsonObject object(String json) {
        try {
            JsonElement element = json == null ? null : JsonParser.parseString(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static <T extends CustomAttachment> T read(JsonObject object, Class<T> type) {
        JsonElement data = object.get("data");
        T attachment;
        try {
            attachment = GSON.fromJson(data != null && data.isJsonObject() ? data : new JsonObject(), type);
        } catch (JsonParseException e) {
            return null;
        }
        attachment.first = intOf(object, "first");
        attachment.second = intOf(object, "second");
        return attachment;
    }

    private static int intOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
