/*
 * Argument check that throws IllegalArgumentException with the given message when the object is
 * null.
 */
package com.pelridor.erban.libcommon.util;

public class Preconditions {


    public static void checkNotNull(Object co, String string) {
        if (co == null) {
            throw new IllegalArgumentException(string);
        }
    }

}
