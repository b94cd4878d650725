package com.telvivel.homeconnect.app.appliancecontrol;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.util.Map;

import rx.Observable;

/**
 * Queries about one feature key: isSupported answers at once, and each other method returns an
 * Observable that follows the key's availability, enablement, options, text, formatted text or
 * icon.
 */
public interface CommandStringHandler {
    boolean isSupported(String featureKey);
    Observable<Boolean> observeAvailable(String featureKey);
    Observable<Boolean> observeEnabled(String featureKey);
    Observable<Map<String, Object>> observeOptions(String featureKey);
    Observable<String> observeText(String featureKey);
    Observable<String> observeFormattedText(final String featureKey, @Nullable String prefix, @Nullable String affix);
    Observable<Drawable> observeIcon(String featureKey);
}
