/*
 * Offers a url through an Android chooser. canHandle accepts a one-entry map whose url parses as
 * an absolute URL. execute wraps that url in a text/plain ACTION_SEND intent inside a chooser and
 * posts a StartActivityEvent on the EventBus for a subscriber to start.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.net.URI;
import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareActionHandler implements ActionHandler {
    private final static TagLogger LOG = LoggerKt.getLoggerForClass(ShareActionHandler.class);

    private final ResourceHelper resourceProvider;
    private final EventBus eventBus;

    private ShareActionHandler(EventBus eventBus, ResourceHelper resourceProvider) {
        this.eventBus = eventBus;
        this.resourceProvider = resourceProvider;
    }

    public static ActionHandler create(EventBus eventBus, ResourceHelper resourceProvider) {
        return new ShareActionHandler(eventBus, resourceProvider);
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        if (canHandle(metaData)) {
            String url = MapUtils.getIgnoreCase(metaData, "url");

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");

            // The chooser title is the button_share_title string resource, read through
            // ResourceHelper.
            Intent shareIntent = Intent.createChooser(sendIntent, resourceProvider.getString(R.string.button_share_title));
            eventBus.post(new StartActivityEvent(shareIntent));
            // True once the event is posted; whether an activity starts is left to the event's
            // subscriber.
            return true;
        }

        return false;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.SHARE;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        String rawUrl = MapUtils.getIgnoreCase(metaData, "url");

        URL url;
        try {
            // The size check comes first, so a map with any other number of entries yields null
            // without parsing.
            url = (metaData != null && metaData.size() == 1) ? URI.create(rawUrl).toURL() : null;
        } catch (Exception e) {
            LOG.debug("Error while parsing URL (%s): %s", rawUrl, e);
            url = null;
        }
        return url != null;
    }

    @Override
    public String getIdentifier() {
        return "share";
    }
}
