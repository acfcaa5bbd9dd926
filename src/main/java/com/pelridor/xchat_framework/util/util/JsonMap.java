package com.pelridor.xchat_framework.util.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON object read by key. Numbers and booleans may arrive as text and are converted; a missing
 * key reads as 0, null (getString, get, getJson) or an empty list.
 */
public class JsonMap {

    private final JSONObject json;

    public JsonMap() {
        this(new JSONObject());
    }

    private JsonMap(JSONObject json) {
        this.json = json;
    }

    /**
     * Parses JSON object text; null or text that is not a JSON object gives an empty map.
     */
    public static JsonMap create(String text) {
        if (text == null) {
            return new JsonMap();
        }
        try {
            return new JsonMap(new JSONObject(text));
        } catch (JSONException e) {
            return new JsonMap();
        }
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public long getLong(String key) {
        return json.optLong(key);
    }

    public double getNumber(String key) {
        return json.optDouble(key, 0);
    }

    /**
     * The value as text, or null when the key is missing or null.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        if (!json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    /**
     * The value as text, or "" when the key is missing.
     */
    public String optString(String key) {
        return json.optString(key);
    }

    /**
     * The nested object, or null when the value is missing or not an object.
     */
    public JsonMap getJson(String key) {
        JSONObject o = json.optJSONObject(key);
        return o == null ? null : new JsonMap(o);
    }

    public JsonMap getJsonMap(String key) {
        return getJson(key);
    }

    /**
     * The objects of the array under key, in order; elements that are not objects are skipped.
     */
    public List<JsonMap> getJsonList(String key) {
        List<JsonMap> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(new JsonMap(o));
                }
            }
        }
        return list;
    }

    public List<JsonMap> getList(String key) {
        return getJsonList(key);
    }

    public String[] keys() {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys.toArray(new String[0]);
    }

    /**
     * Sets key to value; a JsonMap value is nested as an object.
     */
    public void put(String key, Object value) {
        try {
            json.put(key, value instanceof JsonMap ? ((JsonMap) value).json : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The JSON text of the object.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
