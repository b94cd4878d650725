/*
 * Builds a notification from an optimization asset and holds what every kind shares. create asks
 * NotificationFactory for the subclass matching the content's type, copies the text, colours,
 * duration and raw content onto it, sets the top edge for a top mini notification, resolves a
 * relative image path against the base URL and wraps each server response. loadImage fetches the
 * image off the main thread and leaves decoding to the subclass; release empties the responses
 * once the notification is dismissed.
 */
package com.quatato;

import android.view.Gravity;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.entitys.Content;
import com.quatato.android.infrastructure.server.entitys.OptimizationActions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A notification built from an optimization asset: its text, colours, image and the responses the
 * user can pick. NotificationFactory picks the subclass from the content's type.
 */
abstract class Notification extends DelegateHolder implements ResponseClickListener, TrackingCallback {

    enum TYPE {
        MINI_NOTIFICATION_BOTTOM,
        MINI_NOTIFICATION_TOP,
        FULL
    }

    String trackingId;
    String message;
    String textColor;
    int textSize;
    String backgroundColor;
    long displayDuration;
    /** Gravity.TOP or Gravity.BOTTOM: the edge a mini notification is shown on. */
    int displayOptions = Gravity.BOTTOM;
    String imageUrl;
    String notificationData;
    boolean trackingResponse;
    List<OptimizationResponse> responses = new ArrayList<>();

    /**
     * Null when the content names a type that is not supported.
     */
    @Nullable
    static Notification create(String trackingId, OptimizationActions.Action.Asset asset, String baseUrl) {
        Content content = asset.getContentObject();
        Notification notification = NotificationFactory.createNotification(content.getType());
        if (notification == null) {
            return null;
        }
        notification.trackingId = trackingId;
        notification.notificationData = asset.getContent();
        notification.message = content.getMessage();
        notification.textColor = content.getTextColor();
        notification.textSize = content.getTextSize();
        notification.backgroundColor = content.getBackgroundColor();
        notification.displayDuration = content.getDisplayDuration();
        // An enum's toString is its name, so only the exact type "MINI_NOTIFICATION_TOP" gets
        // Gravity.TOP; every other type keeps BOTTOM.
        if (TYPE.MINI_NOTIFICATION_TOP.toString().equals(content.getType())) {
            notification.displayOptions = Gravity.TOP;
        }
        String image = content.getImageUrl();
        // A path without "://" is relative: a base URL ending in a slash plus "img/a.png" gives
        // the full link. No slash is inserted, so the base must carry it; an empty path stays as
        // it is.
        if (image != null && !image.isEmpty() && !image.contains("://") && baseUrl != null) {
            image = baseUrl + image;
        }
        notification.imageUrl = image;
        if (content.getResponses() != null) {
            for (OptimizationActions.Action.Asset.Response response : content.getResponses()) {
                // Each response is wrapped together with this notification.
                notification.responses.add(new OptimizationResponseImpl(response, notification));
            }
        }
        return notification;
    }

    void setTrackingResponse(boolean trackingResponse) {
        this.trackingResponse = trackingResponse;
    }

    /**
     * Fetches and decodes the image; true when there is none to fetch. Runs off the main thread.
     */
    boolean loadImage() {
        // No image means nothing to wait for, so true lets the notification be shown at once.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return true;
        }
        // The stream is closed whatever happens; a bad URL, a network error or a decoding
        // exception is logged and gives false.
        try (InputStream in = new URL(imageUrl).openStream()) {
            return decodeImage(in);
        } catch (Exception e) {
            ServiceLocator.getLogger().error(e, null);
            return false;
        }
    }

    void release() {
        // A fresh empty list means a released notification finds no response to open.
        responses = new ArrayList<>();
    }

    abstract boolean decodeImage(InputStream in);

    abstract TYPE getNotificationType();

    public abstract void selectResponse();

    public abstract void showResponse(OptimizationResponse response);

    public abstract void onClose();

    public abstract void onTimeout();

    @Override
    public void onResponseClick(OptimizationResponse response) {
        // A clicked response goes straight to the subclass's showResponse.
        showResponse(response);
    }
}
