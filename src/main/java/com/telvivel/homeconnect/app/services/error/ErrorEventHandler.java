/*
 * Turns incoming errors into UI flows while letting only one such flow run at a time. When a
 * legal-acceptance error (4606 to 4608) arrives and nothing is blocking, it builds a legal flow
 * and records that flow's view model id as a process-wide blocker under a lock. While the blocker
 * is set, later errors are dropped, and repeated legal errors also switch off the persistent HCA
 * connection. The block lasts until removeBlocker is called with the same id.
 */
package com.telvivel.homeconnect.app.services.error;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.event_bus.Event;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.LegalFlowViewModel;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ErrorEventHandler {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(ErrorEventHandler.class);

    private final EventBus eventBus;
    private final SecureKeyValueStore secureKeyValueStore;
    private final AppSettings appSettings;
    private final TrackingManager trackingManager;
    @NonNull
    final FeatureToggleProvider featureToggleProvider;

    /**
     * Both lock and blocker are static, so the block is shared by every handler instance in the
     * process, not held per object.
     */
    private static final Object lock = new Object();
    private static UUID blocker = null;

    public ErrorEventHandler(
        final EventBus eventBus,
        final @NonNull FeatureToggleProvider featureToggleProvider,
        final SecureKeyValueStore secureKeyValueStore,
        final AppSettings appSettings,
        final TrackingManager trackingManager
    ) {
        this.eventBus = eventBus;
        this.secureKeyValueStore = secureKeyValueStore;
        this.appSettings = appSettings;
        this.trackingManager = trackingManager;
        this.featureToggleProvider = featureToggleProvider;
    }

    public void handleError(final @NonNull Context context, final @NonNull Error error) {
        Event event = null;
        synchronized (lock) {
            if (blocker == null) {
                logger.info("Handler not blocked, handling error {}", error.getErrorCode());
                // Stays null for any code other than 4606 to 4608, so those errors neither post an
                // event nor set a block.
                UUID tempId = null;
                switch (error.getErrorCode()) {
                    // legal documents need acceptance (HCADomainErrorCode 4606 - 4608)
                    case 4606:
                    case 4607:
                    case 4608:
                        event = LegalFlowViewModel.createFlow(context, secureKeyValueStore, appSettings, trackingManager, featureToggleProvider, error.getErrorCode());
                        // The cast requires createFlow to return an OpenModalViewEvent; its view
                        // model id becomes the blocker that must later be passed to removeBlocker.
                        tempId = ((OpenModalViewEvent) event).getViewModelIdentifier();
                        break;
                    default:
                        break;
                }
                blocker = tempId;
            } else {
                logger.debug("Handler blocked by {}, dropping error {}", blocker, error.getErrorCode());
                // Errors arriving while blocked are only logged, apart from the legal-acceptance
                // codes below.
                switch (error.getErrorCode()) {
                    case 4606:
                    case 4607:
                    case 4608:
                        logger.verbose("Error {} already being handled, stopping persistent HCA connection", error.getErrorCode());
                        CommunicationProxy.getInstance().setPersistentHCAConnection(false);
                        break;
                    default:
                        break;
                }
            }
        }
        // The event is posted after the synchronized block, so the lock is not held while
        // subscribers run.
        if (event != null) {
            logger.info("Posting event with blocker {} for error {}", blocker, error.getErrorCode());
            eventBus.post(event);
        }
    }

    public boolean isBlocked() {
        synchronized (lock) {
            return blocker != null;
        }
    }

    /**
     * Only the id that set the block clears it; a stale or foreign id leaves the current blocker
     * in place and is just logged.
     */
    public void removeBlocker(final @NonNull UUID id) {
        synchronized (lock) {
            if (id.equals(blocker)) {
                logger.info("Blocker removed {}", id);
                blocker = null;
            } else if (blocker == null) {
                logger.info("Tried to remove blocker {}, but was not blocked", id);
            } else {
                logger.debug("Tried to remove blocker {}, but is blocked by {}", id, blocker);
            }
        }
    }
}
