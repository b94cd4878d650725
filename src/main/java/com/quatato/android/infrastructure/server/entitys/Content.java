/*
 * Holds an optimization asset's notification settings: its type, message, colors, text size,
 * image, display time and response choices. OptimizationActions.Asset.getContentObject fills it
 * from the content JSON with Gson.
 */
package com.quatato.android.infrastructure.server.entitys;

/**
 * The parsed content of an optimization asset.
 */
public class Content {

    /**
     * Object fields such as this stay null when the JSON omits them.
     */
    private String webOneTagUrl;
    private String type;
    private String message;
    private String textColor;
    /**
     * A primitive, so it stays 0 when the JSON has no textSize.
     */
    private int textSize;
    private String backgroundColor;
    /**
     * Also 0 when absent, since a primitive long cannot be null.
     */
    private long displayDuration;
    private String imageUrl;
    private OptimizationActions.Action.Asset.Response[] responses;

    public String getWebOneTagUrl() {
        return webOneTagUrl;
    }

    /** A Notification.TYPE name: which notification shows the content. */
    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /** Milliseconds a mini notification stays on screen. */
    public long getDisplayDuration() {
        return displayDuration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OptimizationActions.Action.Asset.Response[] getResponses() {
        return responses;
    }
}
