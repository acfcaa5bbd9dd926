/*
 * Small list helpers: a null-or-empty test, and a filter that copies the elements a
 * caller-supplied predicate accepts into a new list.
 */
package com.pelridor.erban.libcommon.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {
    public static boolean isEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns a new list, empty for a null input; the source list is left unchanged and
     * input order is kept.
     */
    public static <T> List<T> select(List<T> list, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            if (predicate.evaluate(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public interface Predicate<T> {
        boolean evaluate(T item);
    }
}
