/*
 * Screen-view event with the same name-plus-attributes shape as TrackingEvent; being a separate
 * type lets code tell screen views apart by class. Omitted attributes become an empty map in the
 * base.
 */
package com.telvivel.homeconnect.app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class TrackingScreenEvent extends TrackingEventBase {
    private final @NonNull
    String name;

    public TrackingScreenEvent(@NonNull final String name) {
        super(null);
        this.name = name;
    }

    public TrackingScreenEvent(@NonNull final String name, @Nullable Map<String, Object> attributes) {
        super(attributes);
        this.name = name;
    }

    public @NonNull
    String getName() {
        return name;
    }
}
