package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import androidx.annotation.g0;
import androidx.annotation.h0;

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

    /**
     * May return null.
     */
    @h0
    String getPropertyKey();

    boolean showEnergyForecast();

    String getIdentifier();

    int getLayoutIdentifier();

    @g0
    ObservableValue<List<String>> featureAssetKeywords();
}
