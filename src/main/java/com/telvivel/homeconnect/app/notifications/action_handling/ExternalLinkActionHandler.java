/*
 * Posts an OpenWebPageEvent with the map's url on the EventBus. canHandle requires only a
 * non-empty url, and execute repeats that check before posting.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MapUtils;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ExternalLinkActionHandler implements ActionHandler {
    private final static TagLogger LOG = LoggerKt.getLoggerForClass(ExternalLinkActionHandler.class);

    private final EventBus eventBus;

    private ExternalLinkActionHandler(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public static ActionHandler create(EventBus eventBus) {
        return new ExternalLinkActionHandler(eventBus);
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        if (!canHandle(metaData)) {
            return false;
        }
        String url = MapUtils.getIgnoreCase(metaData, "url");
        LOG.verbose("Going to open '{}'", url);
        // requireNonNull does not throw here because canHandle has already rejected a null url.
        eventBus.post(new OpenWebPageEvent(Objects.requireNonNull(url)));

        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.EXTERNAL_LINK;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        // No entry count is checked, unlike PdfActionHandler and ShareActionHandler, so extra keys
        // are allowed; null and empty urls are both rejected.
        String url = MapUtils.getIgnoreCase(metaData, "url");

        if (url == null || url.isEmpty()) {
            LOG.debug("Can't handle action '{}' with data '{}'", getIdentifier(), metaData);
            return false;
        }

        return true;
    }

    @Override
    public String getIdentifier() {
        return "openExternalWebpage";
    }
}
