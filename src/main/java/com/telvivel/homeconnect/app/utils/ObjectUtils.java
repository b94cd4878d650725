package com.telvivel.homeconnect.app.utils;

import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

/**
 * Collection of helper methods for objects.
 */
public class ObjectUtils {

    private ObjectUtils(){}

    /**
     * Checks if an object is equal to any one of the given objects using Java's equal algorithm.
     *
     * @param one The object to compare.
     * @param any The objects to compare with.
     * @return true if object equals one of elements given.
     */
    public static boolean equalsAny(final Object one, final Object... any) {
        // An empty argument list yields false.
        boolean result = false;

        for (final Object o : any) {
            if (isEqual(one, o)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean isEqual(@Nullable final Object obj, @Nullable final Object anotherObj) {
        // Equality is tried in both directions, so true is returned if either side's equals
        // accepts the other, and two nulls are equal.
        return obj == anotherObj || (obj != null && obj.equals(anotherObj)) || (anotherObj != null && anotherObj.equals(obj));
    }

    public static boolean equalsNonNull(@Nullable final Object obj, @Nullable final Object anotherObj) {
        // Unlike isEqual, a null first argument is never equal, even to null.
        return obj != null && obj.equals(anotherObj);
    }

    public static boolean isNotNull(final Object obj) {
        return obj != null;
    }

    /**
     * Requires a public no-argument constructor. Exceptions, and the cause of a constructor
     * failure, are rethrown unchecked, so the trailing return null is never reached normally.
     */
    public static <T> T newInstance(Class<T> t) {
        try {
            return t.getConstructor().newInstance();
        } catch (InvocationTargetException ite) {
            SneakyThrower.sneakyThrow(ite.getCause());
        } catch (Exception e) {
            SneakyThrower.sneakyThrow(e);
        }

        return null;
    }
}
