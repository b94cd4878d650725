/*
 * Named analytics event with optional attributes. The one-argument constructor passes null, which
 * TrackingEventBase turns into an empty map, so merging then returns just a copy of the global
 * attributes.
 */
package com.telvivel.homeconnect.app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class TrackingEvent extends TrackingEventBase {
    private final @NonNull
    String name;

    public TrackingEvent(@NonNull String name) {
        super(null);
        this.name = name;
    }

    public TrackingEvent(@NonNull String name, @Nullable Map<String, Object> attributes) {
        super(attributes);
        this.name = name;
    }

    public @NonNull
    String getName() {
        return name;
    }
}
