// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin), which is not served: a CJK character's pinyin in capitals without tones, from the platform ICU's Han-Latin transliteration (its own character table; Android 10+ and the android-all jar); any other character is returned as it is.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {

    private static Transliterator transliterator;
    private static boolean unavailable;

    private Pinyin() {
    }

    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) || c == '〇';
    }

    /** E.g. '北' gives "BEI"; a character that is not Chinese gives itself. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        synchronized (Pinyin.class) {
            if (transliterator == null && !unavailable) {
                try {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
                } catch (RuntimeException | LinkageError e) {
                    unavailable = true;
                }
            }
            if (transliterator == null) {
                return String.valueOf(c);
            }
            String pinyin = transliterator.transliterate(String.valueOf(c)).trim();
            return pinyin.isEmpty() ? String.valueOf(c) : pinyin;
        }
    }
}
