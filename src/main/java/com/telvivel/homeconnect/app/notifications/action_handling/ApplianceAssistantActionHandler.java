/*
 * Turns an assistant action for an appliance into an EventBus event. canHandle checks a two-entry
 * map of assistant type and appliance id against the module registry and the unpaired discovery
 * results. execute re-runs that check, picks a branch by assistant type, and posts either a
 * NavigateToDirectionEvent or a StartPairingEvent. The class keeps no mutable state beyond its
 * injected collaborators.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplianceAssistantActionHandler implements ActionHandler {
    private final static TagLogger LOG = LoggerKt.getLoggerForClass(ApplianceAssistantActionHandler.class);

    // Assistant types that need an appliance module; pairing needs an unpaired discovery result
    protected static final List<String> validAssistantTypes = ListUtils.listOf((new String[]{"downloadFirmwareUpdate".toLowerCase(), "installFirmwareUpdate".toLowerCase(), "firmwareDownloadStatus".toLowerCase(), "firmwareInstallationStatus".toLowerCase(), "remoteDiagnostic".toLowerCase()}));
    /**
     * Holds only "pairing", lower-cased. A type in this list is accepted when the appliance id
     * matches an unpaired discovery result, not a registered module.
     */
    protected static final List<String> validKeysForHaResult = ListUtils.listOf(new String[]{"pairing".toLowerCase()});

    private final ApplianceModuleRegistry moduleRegistry;
    private final HomeApplianceDiscovery discovery;
    private final Account account;
    /**
     * Receives every navigation and pairing event this handler posts.
     */
    private final EventBus eventBus;

    public ApplianceAssistantActionHandler(
            ApplianceModuleRegistry moduleRegistry,
            HomeApplianceDiscovery discovery,
            Account account,
            EventBus eventBus
    ) {
        this.moduleRegistry = moduleRegistry;
        this.discovery = discovery;
        this.account = account;
        this.eventBus = eventBus;
    }

    /**
     * Logs the current thread's name at verbose level. Any exception is caught and logged at
     * debug, so it cannot abort the calling step.
     */
    private void logThreadName() {
        try {
            final Thread thread = Thread.currentThread();
            LOG.verbose("logThreadName '{}'", thread.getName());
        } catch (Exception e) {
            LOG.debug("Exception in logThreadName", e);
        }
    }

    /**
     * Uses the firmware update direction with the flag true, whereas startInstallFirmwareUpdate
     * passes false to the same direction. Returns false only for a null applianceId.
     */
    private boolean showFirmwareUpdateStatus(@Nullable String applianceId) {
        LOG.verbose("showFirmwareUpdateStatus");
        logThreadName();

        // Reached from execute only after canHandle required a non-null applianceid, so there this
        // branch is taken; the same holds for the other helpers.
        if (applianceId != null) {
            eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toFirmwareUpdate(applianceId, true)));
            return true;
        }

        return false;
    }

    /**
     * deepLink is false for "downloadFirmwareUpdate" and true for "firmwareDownloadStatus". Both
     * types reach the same download direction and differ only by this flag.
     */
    private boolean startDownloadFirmware(@Nullable String applianceId, boolean deepLink) {
        LOG.verbose("startDownloadFirmware");
        logThreadName();

        if (applianceId != null) {
            eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toFirmwareDownload(applianceId, deepLink)));
            return true;
        }

        return false;
    }

    private boolean startInstallFirmwareUpdate(@Nullable String applianceId) {
        LOG.verbose("startInstallFirmwareUpdate");
        logThreadName();

        if (applianceId != null) {
            eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toFirmwareUpdate(applianceId, false)));
            return true;
        }

        return false;
    }

    /**
     * Posts the discovery result found in execute and reports success without waiting for pairing
     * to begin.
     */
    private boolean startPairing(HomeApplianceDiscoveryResult homeApplianceDiscoveryResult) {
        LOG.verbose("startPairing");
        eventBus.post(new StartPairingEvent(homeApplianceDiscoveryResult));
        return true;
    }

    private boolean startRemoteDiagnostics(@Nullable String applianceId) {
        LOG.verbose("startRemoteDiagnostics");

        if (applianceId != null) {
            eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toRemoteDiagnostics(applianceId)));
            return true;
        }

        return false;
    }

    /**
     * Returns false when canHandle rejects the map or no branch matches. canHandle matches the
     * type without regard to case, and dispatch here does the same.
     */
    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        LOG.verbose("[ApplianceAssistantActionHandler::execute] Start");
        boolean result = false;

        // canHandle performs the registry and discovery lookups; only when it returns true are the
        // two values read again for dispatch.
        if (canHandle(metaData)) {
            String assistantType = MapUtils.getIgnoreCase(metaData, "assistant");
            String applianceId = MapUtils.getIgnoreCase(metaData, "applianceid");

            LOG.verbose("[ApplianceAssistantActionHandler::execute] assistantType '{}' - applianceId '{}'", assistantType, applianceId);

            // Example: {"assistant": "FirmwareDownloadStatus", "applianceid": id of a registered
            // module} passes canHandle because "firmwaredownloadstatus" is in validAssistantTypes.
            // It then reaches startDownloadFirmware with deepLink true.
            if ("pairing".equalsIgnoreCase(assistantType)) {
                // Looks the unpaired result up again instead of reusing the one from canHandle, so
                // it reflects the discovery list at this moment.
                HomeApplianceDiscoveryResult unpairedResult = ListUtils.findFirst(discovery.getUnpairedResults(account), (HomeApplianceDiscoveryResult homeApplianceDiscoveryResult) -> homeApplianceDiscoveryResult.getIdentifier().equals(applianceId));
                result = startPairing(unpairedResult);
            } else if ("installFirmwareUpdate".equalsIgnoreCase(assistantType)) {
                result = startInstallFirmwareUpdate(applianceId);
            } else if ("remoteDiagnostic".equalsIgnoreCase(assistantType)) {
                result = startRemoteDiagnostics(applianceId);
            } else if ("downloadFirmwareUpdate".equalsIgnoreCase(assistantType)) {
                result = startDownloadFirmware(applianceId, false);
            } else if ("firmwareDownloadStatus".equalsIgnoreCase(assistantType)) {
                result = startDownloadFirmware(applianceId, true);
            } else if ("firmwareInstallationStatus".equalsIgnoreCase(assistantType)) {
                result = showFirmwareUpdateStatus(applianceId);
            } else {
                LOG.verbose("[ApplianceAssistantActionHandler::execute] assistantType '{}' not matching!", assistantType);
            }
        }

        LOG.verbose("[ApplianceAssistantActionHandler::execute] Return '{}'", result);
        return result;
    }

    /**
     * Every assistant type, pairing included, is reported as an internal link.
     */
    @Override
    public ActionType getActionType() {
        return ActionType.INTERNAL_LINK;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        LOG.verbose("[ApplianceAssistantActionHandler::canHandle] Start");
        String assistantType = MapUtils.getIgnoreCase(metaData, "assistant");
        String applianceId = MapUtils.getIgnoreCase(metaData, "applianceid");
        LOG.verbose("[ApplianceAssistantActionHandler::canHandle] assistantType '{}' - applianceId '{}'", assistantType, applianceId);

        boolean result = false;

        // Requires exactly two entries; a map with any extra key is rejected even when assistant
        // and applianceid are valid.
        if (metaData.size() == 2 && assistantType != null && applianceId != null) {
            HomeApplianceController controller = moduleRegistry.getModuleByHaIdentifier(applianceId);
            HomeApplianceDiscoveryResult unpairedHomeApplianceDiscoveryResult = ListUtils.findFirst(discovery.getUnpairedResults(account), (HomeApplianceDiscoveryResult result1) -> applianceId.equals(result1.getIdentifier()));
            // Types are lower-cased to match the lower-cased lists. "RemoteDiagnostic" with a
            // registered module passes, while "pairing" with a registered module but no unpaired
            // result fails.
            result = (controller != null && validAssistantTypes.contains(assistantType.toLowerCase())) || (unpairedHomeApplianceDiscoveryResult != null && validKeysForHaResult.contains(assistantType.toLowerCase()));

            LOG.verbose("[ApplianceAssistantActionHandler::canHandle] 'homeApplianceModule' '{}' - 'unpairedHomeApplianceDiscoveryResult' '{}' - 'validApplianceAssistantTypes' '{}' - 'validKeysForHaResult' '{}'", controller, unpairedHomeApplianceDiscoveryResult, validAssistantTypes, validKeysForHaResult);
        }

        LOG.verbose("[ApplianceAssistantActionHandler::canHandle] Return '{}'", result);
        return result;
    }

    @Override
    public String getIdentifier() {
        return "openApplianceAssistant";
    }
}
