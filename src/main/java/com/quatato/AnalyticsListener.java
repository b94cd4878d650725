/*
 * Callback receiving an event as a non-null string together with an optional, possibly null, map
 * of string values.
 */
package com.quatato;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface AnalyticsListener {
    void onEvent(@NonNull String str, @Nullable Map<String, String> map);
}
