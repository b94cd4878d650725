/*
 * Static array helpers with no instances: concatenation of several arrays, and access to the first
 * or last element that returns null for an empty array.
 */
package com.telvivel.homeconnect.app.utils;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    private ArrayUtils() {
    }

    @SafeVarargs
    public static <T> T[] concat(T[]... arrays) {
        if (arrays.length > 0) {
            List<T[]> elements = ListUtils.listOf();
            int totalLength = 0;
            for (T[] array : arrays) {
                totalLength += array.length;
                elements.add(array);
            }
            // Copying the first array to the total length keeps its runtime component type and
            // fills the front; later arrays are appended by arraycopy, e.g. {a,b}, {c}, {} gives
            // {a,b,c}.
            T[] arrayCopy = Arrays.copyOf(elements.get(0), totalLength);
            int currentIndex = elements.get(0).length;
            if (arrays.length > 1) {
                int size = elements.size();
                for (int i = 1; i < size; i++) {
                    T[] element = elements.get(i);
                    System.arraycopy(element, 0, arrayCopy, currentIndex, element.length);
                    currentIndex += element.length;
                }
            }
            return arrayCopy;
        }
        // Only reached when called with no arrays at all.
        return null;
    }

    public static <T> T first(T[] data) {
        return data.length > 0 ? data[0] : null;
    }

    public static <T> T last(T[] data) {
        return data.length > 0 ? data[data.length - 1] : null;
    }

}
