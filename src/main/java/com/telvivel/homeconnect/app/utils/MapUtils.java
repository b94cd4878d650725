package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Func1;
import rx.functions.Func2;

public class MapUtils {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(MapUtils.class);

    /**
     * Copies the given {@link Map} and returns the copy into a given target {@link Map}, given by class M.
     */
    @Nullable
    public static <V, K, M extends Map<K, V>> M copyMapInto(Class<M> targetClass, Map<K, V> map) {
        // If creating or filling the target fails, the error is logged and null is returned.
        M collection = null;
        try {
            collection = ObjectUtils.newInstance(targetClass);
            collection.putAll(map);
        } catch (Exception e) {
            logger.debug("Could not copy collection. Error: {}", e.getMessage());
        }
        return collection;
    }

    /**
     * Copies the provided {@link Map} into a new {@link HashMap}.
     */
    public static <V, K> Map<K, V> copyToHashMap(final Map<K, V> input) {
        return copyMapInto(HashMap.class, input);
    }

    /**
     * Create a {@link Map} from the given key / value pairs.
     */
    @NonNull
    public static <K, V> Map<K, V> mapOf(Object... pairs) {
        // Arguments alternate key, value, key, value. An odd count leaves a key without a value.
        if ((pairs.length % 2) != 0) {
            throw new IllegalArgumentException("You have to provide a value for each key");
        }
        Map<K, V> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i+= 2) {
            // These are unchecked casts, so a wrong key or value type only shows when the map is
            // read. A repeated key keeps its last value.
            map.put((K) pairs[i], (V) pairs[i + 1]);
        }
        return map;
    }

    /**
     * Creates a {@link Map} from the given {@link JSONObject}.
     */
    @NonNull
    public static Map<String, String> fromJson(JSONObject jsonObject) {
        Map<String, String> result = MapUtils.mapOf();
        if (jsonObject != null) {
            Iterator<String> jsonKeys = jsonObject.keys();
            while (jsonKeys.hasNext()) {
                String key = jsonKeys.next();
                // optString turns every value into its string form, so numbers and nested objects
                // become strings.
                result.put(key, jsonObject.optString(key));
            }
        }
        return result;
    }

    /**
     * Create an unmodifiable copy of the given <code>source</code>, using the class of the source map.
     *
     * If that copy fails, <code>MapUtils#copyToHashMap</code> is used as fallback.
     */
    public static <K, V> Map<K, V> unmodifiableCopy(Map<K, V> source) {
        // Copying into the source's own class keeps its kind of map. A null from a failed copy
        // triggers the HashMap fallback.
        Map<K, V> copy = MapUtils.copyMapInto(source.getClass(), source);
        if (copy == null) {
            copy = MapUtils.copyToHashMap(source);
        }
        return Collections.unmodifiableMap(copy);
    }


    /**
     * Get the <code>key</code> associated with the given <code>value</code> in the provided <code>Map</code>.
     */
    public static <K, V> K keyOf(Map<K, V> map, V value) {
        K result = null;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            // Returns the first match in the map's iteration order, or null when no value matches.
            if (entry.getValue().equals(value)) {
                result = entry.getKey();
                break;
            }
        }
        return result;
    }

    /**
     * Get the value of a map ignoring the case of the key.
     */
    @Nullable
    public static <V> V getIgnoreCase(final Map<String, V> input, final String key) {
        V result = null;
        if (input != null) {
            for (String crrnt : input.keySet()) {
                // All keys are checked. When several keys differ only in case, the one iterated
                // last wins.
                if (ObjectUtils.isEqual(crrnt.toLowerCase(), key.toLowerCase()))
                    result = input.get(crrnt);
            }
        }
        return result;
    }

    /**
     * Returns a new map with mapped keys using the provided input.
     * Input keys are used as source for doing the mapping.
     */
    @NonNull
    public static <K, V> Map<K, V> mapKeys(Map<K, V> input, Func1<K, K> keyTransform) {
        Map<K, V> result = new HashMap<>();
        if (input != null && keyTransform != null) {
            for(Map.Entry<K, V>  entry : input.entrySet()) {
                // If two keys transform to the same key, the entry iterated last wins.
                result.put(keyTransform.call(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Returns a list built by applying the given function to each key and its value.
     */
    public static <K, V, R> List<R> mapEntries(Map<K, V> input, Func2<K, V, R> entryTransform) {
        // Order follows the map's key iteration order. A null map or null function gives an empty
        // list.
        List<R> result = ListUtils.listOf();
        if (input != null && entryTransform != null) {
            for (K key : input.keySet()) {
                result.add(entryTransform.call(key, input.get(key)));
            }
        }
        return result;
    }
}
