/*
 * Throws a NullPointerException with the given message, otherwise returns the reference so it can
 * be used inline.
 */
package com.fenlaro.library.util;

public class ObjectUtils {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
