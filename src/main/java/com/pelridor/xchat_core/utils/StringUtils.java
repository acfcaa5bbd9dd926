package com.pelridor.xchat_core.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Text helpers for what users type and what the app shows of it.
 */
public class StringUtils {

    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]");

    /**
     * The text as one line: line breaks become spaces; null becomes "".
     */
    public static String fliterStr(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\r\\n]+", " ");
    }

    /**
     * Keeps special characters (punctuation and symbols) from being typed into the field; the
     * field's other filters stay.
     */
    public static void setEditTextInputSpeChat(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!SPECIAL_CHARS.matcher(String.valueOf(c)).matches()) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
