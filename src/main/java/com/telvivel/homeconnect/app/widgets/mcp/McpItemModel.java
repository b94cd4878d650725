/*
 * Contract every MCP item model fulfills. Some values are plain getters, which the widgets read
 * through observeNonNull. Others are Observable streams, which the widgets read through
 * observeNonNullFlat.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ma.bindings.property.ObservableValue;

import rx.Observable;

/**
 * Base interface for all model interfaces for MCP items
 */

public interface McpItemModel {
    void shutdown();

    Observable<Drawable> getIcon();

    String getTitle();

    String getDescription();

    Observable<Boolean> isAvailable();

    Observable<Boolean> isUiEnabled();

    Observable<Integer> getEnergyForecast();

    String getEnergyForecastText();

    Observable<Integer> getWaterForecast();

    String getWaterForecastText();

    @Nullable
    String getPropertyKey();

    boolean showEnergyForecast();

    String getIdentifier();

    /**
     * The wheel widget uses this value as the Android view id of its checkbox.
     */
    int getLayoutIdentifier();

    @NonNull
    ObservableValue<List<String>> featureAssetKeywords();
}
