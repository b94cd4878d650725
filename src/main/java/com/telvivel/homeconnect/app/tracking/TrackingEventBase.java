/*
 * Holds per-event attributes and merges them over shared global ones.
 */
package com.telvivel.homeconnect.app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class TrackingEventBase {
    private final @Nullable
    Map<String, Object> attributes;

    /**
     * The caller's map is kept, not copied; null becomes an empty HashMap.
     */
    TrackingEventBase(@Nullable Map<String, Object> attributes) {
        if (attributes != null) {
            this.attributes = attributes;
        } else {
            this.attributes = new HashMap<>();
        }
    }

    public Map mergeAttributes(@NonNull final Map<String, Object> globalAttrs) {
        if (attributes == null) {
            return globalAttrs;
        }

        // Event values win on shared keys: global {screen=a, user=x} plus event {screen=b} gives
        // {screen=b, user=x}.
        HashMap<String, Object> mergedMap = new HashMap<>(globalAttrs);
        mergedMap.putAll(attributes);

        return mergedMap;
    }
}
