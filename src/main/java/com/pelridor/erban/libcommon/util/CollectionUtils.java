package com.pelridor.erban.libcommon.util;

import java.util.List;

public class CollectionUtils {
    /**
     * Treats a null list the same as a list with no elements.
     */
    public static boolean isEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
