// Stand-in for MMKV (com.tencent:mmkv), whose native library loads only on Android: the called members, keeping values in a process-local in-memory store per MMKV id.
package com.tencent.mmkv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    private MMKV() {
    }

    /**
     * Returns the root directory that real MMKV would keep its files in; nothing is written there.
     */
    public static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        synchronized (INSTANCES) {
            MMKV kv = INSTANCES.get(DEFAULT_ID);
            if (kv == null) {
                kv = new MMKV();
                INSTANCES.put(DEFAULT_ID, kv);
            }
            return kv;
        }
    }

    public boolean encode(String key, int value) {
        synchronized (values) {
            values.put(key, value);
        }
        return true;
    }

    public boolean encode(String key, long value) {
        synchronized (values) {
            values.put(key, value);
        }
        return true;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object value;
        synchronized (values) {
            value = values.get(key);
        }
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        Object value;
        synchronized (values) {
            value = values.get(key);
        }
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
