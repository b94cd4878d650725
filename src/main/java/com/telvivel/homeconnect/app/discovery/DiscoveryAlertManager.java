/*
 * Turns appliance discovery results into event bus posts and alert dialogs, keyed per appliance
 * identifier. Both discovery streams bound in the constructor feed handleDiscovery. It drops
 * unsupported appliances and, depending on login state and the register and SAP flags, posts an
 * ApplianceDiscoveredEvent or dismisses a pairing alert. onApplianceDiscovered decides whether to
 * show a pairing dialog, show the logged-out SAP dialog or start pairing directly. alertStates
 * records per tag whether a dialog is showing, so each dialog is posted once until it is cancelled
 * or dismissed. pendingAlerts keeps pairing dialog data so a dismissal can run its pending action.
 */
package com.telvivel.homeconnect.app.discovery;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.ApplianceDiscoveredEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.event_bus.StringEvent;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.tracking.TrackingEvent;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.HomeAppliancePairingAlertDialogData;
import com.telvivel.homeconnect.app.utils.ApplianceDiscovery;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.TrackingHelper;
import com.telvivel.homeconnect.app.utils.extensions.AccountExtensionsKt;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ma.bindings.BindingManager;
import ma.bindings.event.Event2;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

/**
 * Handles discovered home appliances and manages the alert dialogs shown for them:
 * - pairing alert if the user is logged in and a pairable appliance is not yet part of the account
 * - SAP alert if the user is not logged in and an appliance in SAP mode was found
 */
public class DiscoveryAlertManager {
    private final static TagLogger LOGGER = LoggerKt.getLoggerForClass(DiscoveryAlertManager.class);
    private final ResourceHelper resources;
    private final AccountSession accountSession;
    private final TrackingManager tracker;
    private final EventBus eventBus;

    /**
     * Maps a tag to whether its dialog is showing: true blocks a repeat, while absent or false
     * lets the next discovery show it again. A ConcurrentHashMap lets dismissActiveAlerts rewrite
     * entries while iterating without a ConcurrentModificationException, and it rejects null
     * values, so unboxing there never meets null.
     */
    private final Map<String, Boolean> alertStates;
    /**
     * Holds pairing dialog data by tag from the moment it is shown until a cancel or dismissAlert
     * removes it, so a dismissal can still reach the dialog's pending action.
     */
    private final Map<String, HomeAppliancePairingAlertDialogData> pendingAlerts;

    public DiscoveryAlertManager(
            ResourceHelper resources,
            AccountSession accountSession,
            TrackingManager tracker,
            EventBus eventBus,
            BindingManager bindingManager
    ) {
        alertStates = new ConcurrentHashMap<>();
        pendingAlerts = MapUtils.mapOf();
        this.resources = resources;
        this.accountSession = accountSession;
        this.tracker = tracker;
        this.eventBus = eventBus;

        // All fields are assigned above before binding, so a handler that fires at once finds them
        // set. Both streams route to handleDiscovery, so updated and found results are treated
        // alike.
        bindingManager.bindEvent(HomeApplianceDiscovery.updatedEvents, event -> {
            onSapDiscoveryEvent(event);
        });

        bindingManager.bindEvent(HomeApplianceDiscovery.foundEvents, event -> {
            onPairingDiscoveryEvent(event);
        });
    }

    /**
     * Builds the per-appliance key used in alertStates, pendingAlerts and dismiss events; for
     * example, identifier "A1" gives "PAIRING_ALERT_VIEW_TAG_PREFIX_A1", so the alert kinds of one
     * appliance never share a key.
     */
    private String pairingTag(final String applianceId) {
        return PAIRING_TAG_PREFIX + applianceId;
    }

    private String sapLoggedInTag(final String applianceId) {
        return SAP_LOGGED_IN_TAG_PREFIX + applianceId;
    }

    private String sapLoggedOutTag(final String applianceId) {
        return SAP_LOGGED_OUT_TAG_PREFIX + applianceId;
    }

    private void handleDiscovery(final HomeApplianceDiscoveryResult appliance) {
        if (appliance == null) {
            return;
        }

        // Unsupported group and brand combinations return here before any alert state or event is
        // touched.
        if (!ApplianceModuleRegistry.isSupported(
                MappingUtilities.getHomeApplianceGroup(appliance.getType()), MappingUtilities.getBrand(appliance.getBrand()))) {
            LOGGER.verbose("Received home appliance discovery which is not supported: group {}, brand {}", appliance.getType(), appliance.getBrand());
            return;
        }

        final String tag = pairingTag(appliance.getIdentifier());

        // only handled for a registered login
        if (AccountExtensionsKt.isRegisteredLogin(accountSession.getAccountObservable().get())) {
            // With a registered login, an appliance without the register flag has its pairing tag
            // dismissed even if no dialog was shown; dismissAlert still posts the tag and marks it
            // false.
            if (!appliance.isRegisterFlag()) {
                dismissAlert(tag);
            }

            // the appliance can be added when the register flag is set or it is in SAP mode
            if (appliance.isRegisterFlag() || appliance.isSap()) {
                // A session that is logged in but not a registered login matches neither branch,
                // so nothing is posted for it.
                eventBus.post(new ApplianceDiscoveredEvent(appliance));
            }
        } else if (!accountSession.isLoggedIn() && appliance.isSap()) {
            // not logged in: an appliance in SAP mode is still reported so the user can be informed
            eventBus.post(new ApplianceDiscoveredEvent(appliance));
        }
    }

    private void onPairingDiscoveryEvent(Event2 event) {
        // The cast assumes the event value is a HomeApplianceDiscoveryResult; a null value returns
        // early in handleDiscovery.
        handleDiscovery((HomeApplianceDiscoveryResult) event.getValue());
    }

    private void onSapDiscoveryEvent(Event2 event) {
        handleDiscovery((HomeApplianceDiscoveryResult) event.getValue());
    }

    private void onStartTapped() {
        tracker.trackActionByName("Tap.Button.Start");
        // Posts a StartPairingEvent without an appliance, unlike onAddTapped, which passes the
        // discovered one.
        eventBus.post(new StartPairingEvent());
    }

    private void onCancelTapped() {
        tracker.trackActionByName("Tap.Button.Cancel");
    }

    private void onOkTapped() {
        tracker.trackActionByName("Tap.Button.OK");
    }

    private void onAddTapped(Map<String, ?> trackingParams, HomeApplianceDiscoveryResult appliance) {
        tracker.trackAction(new TrackingEvent("Tap.Button.Add", (Map<String, Object>) trackingParams));
        eventBus.post(new StartPairingEvent(appliance));
    }

    private void onCancelAddTapped(Map<String, ?> trackingParams, String eventKey) {
        tracker.trackAction(new TrackingEvent("Tap.Button.Cancel", (Map<String, Object>) trackingParams));
        // Setting false keeps the entry but lets a later discovery of the same appliance show the
        // pairing dialog again.
        alertStates.put(eventKey, false);
        pendingAlerts.remove(eventKey);
    }

    private void showSapLoggedInAlert(String eventKey) {
        Boolean state = alertStates.get(eventKey);
        // null means never shown and false means cancelled or dismissed, so only true suppresses
        // the dialog.
        if (state == null || Boolean.FALSE.equals(state)) {
            final String title = resources.getString(R.string.setup_sap_alertview_title);
            final String message = resources.getString(R.string.setup_sap_alertview_desciption);
            final String positiveText = resources.getString(R.string.setup_sap_alertview_start);
            final String negativeText = resources.getString(R.string.setup_sap_alertview_abort);

            final CustomAlertDialogData alertDialogData = new CustomAlertDialogData(
                    title,
                    message,
                    positiveText,
                    this::onStartTapped,
                    negativeText,
                    this::onCancelTapped);

            eventBus.post(new ShowAlertDialogEvent(alertDialogData));
            tracker.trackStateByName("Setup.SAP.FoundAvailableHA.LoggedIn");
            alertStates.put(eventKey, true);
        }
    }

    private void showSapLoggedOutAlert(String eventKey) {
        Boolean state = alertStates.get(eventKey);
        if (state == null || Boolean.FALSE.equals(state)) {
            final String title = resources.getString(R.string.setup_sap_without_login_alertview_title);
            final String message = resources.getString(R.string.setup_sap_without_login_alertview_description);
            final String positiveText = resources.getString(R.string.error_alert_confirm_button);

            // Single-button dialog: the negative text and its action are both null.
            final CustomAlertDialogData alertDialogData = new CustomAlertDialogData(
                    title,
                    message,
                    positiveText,
                    this::onOkTapped,
                    null,
                    null);

            eventBus.post(new ShowAlertDialogEvent(alertDialogData));
            tracker.trackStateByName("Setup.SAP.FoundAvailableHA.LoggedOut");
            alertStates.put(eventKey, true);
        }
    }

    private void showPairingAlert(HomeApplianceDiscoveryResult appliance) {
        final String eventKey = pairingTag(appliance.getIdentifier());
        Boolean state = alertStates.get(eventKey);

        if (state == null || Boolean.FALSE.equals(state)) {
            // Computed once and captured by both button lambdas, so the add and cancel taps report
            // the same tracking data.
            final Map<String, Object> trackingParams = TrackingHelper.INSTANCE.getDiscoveryData(appliance);
            final int iconResId = resources.getApplianceIconResourceId(MappingUtilities.getHomeApplianceGroup(appliance.getType()));

            final HomeAppliancePairingAlertDialogData data = new HomeAppliancePairingAlertDialogData(
                    resources.getApplianceTypeName(appliance.getType()),
                    appliance,
                    iconResId,
                    () -> onAddTapped(trackingParams, appliance),
                    () -> onCancelAddTapped(trackingParams, eventKey)
            );

            // Stored so dismissAlert can later find this dialog by its tag and run its pending
            // action.
            pendingAlerts.put(eventKey, data);
            eventBus.post(new ShowAlertDialogEvent(data));
            alertStates.put(eventKey, true);
        }
    }

    private void dismissAlert(String eventKey) {
        // Posts the tag as a StringEvent, marks the state false, and only then removes the pending
        // data, so any pending action runs after the state has been reset.
        eventBus.post(new StringEvent(eventKey));
        alertStates.put(eventKey, false);
        HomeAppliancePairingAlertDialogData pendingAlert = pendingAlerts.remove(eventKey);

        if (pendingAlert != null) {
            final Action0 alertAction = pendingAlert.getPendingAction();
            if (alertAction != null) {
                alertAction.call();
            }
        }
    }

    public void dismissActiveAlerts() {
        // Only entries with the value true are dismissed; dismissAlert rewrites them to false
        // during the loop, which ConcurrentHashMap iteration tolerates.
        for (final Map.Entry<String, Boolean> entry : alertStates.entrySet()) {
            // active -> dismiss
            if (entry.getValue()) {
                dismissAlert(entry.getKey());
            }
        }
    }

    public void onApplianceDiscovered(final HomeApplianceDiscoveryResult appliance) {
        // When logged in, a register-flag appliance may get a pairing dialog, while a SAP-only
        // appliance starts pairing with no dialog. When logged out, only SAP appliances get the
        // one-button dialog.
        if (accountSession.isLoggedIn()) {
            if (appliance.isRegisterFlag()) { // pairable
                final Account account = accountSession.getAccount();
                // Needs a loaded account, and findApplianceByDiscovery must return null for it; a
                // null account shows nothing.
                if (account != null && ApplianceDiscovery.findApplianceByDiscovery(appliance, account) == null) {
                    LOGGER.debug("Found pairable HomeAppliance");
                    showPairingAlert(appliance);
                }
            } else if (appliance.isSap()) {
                LOGGER.debug("Found HomeAppliance in sap mode");
                eventBus.post(new StartPairingEvent(appliance));
            }
        } else {
            // not logged in: inform the user about an appliance in SAP mode
            if (appliance.isSap()) {
                // Keyed by the logged-out SAP tag, so this dialog shows once per appliance and
                // reappears only after dismissal resets its state.
                showSapLoggedOutAlert(sapLoggedOutTag(appliance.getIdentifier()));
            }
        }
    }

    /**
     * These are compile-time constants, so the methods above may use them even though they are
     * declared last.
     */
    private static final String PAIRING_TAG_PREFIX = "PAIRING_ALERT_VIEW_TAG_PREFIX_";

    private static final String SAP_LOGGED_IN_TAG_PREFIX = "SAP_LOGGED_IN_ALERT_VIEW_TAG_PREFIX_";

    private static final String SAP_LOGGED_OUT_TAG_PREFIX = "SAP_LOGGED_OUT_ALERT_VIEW_TAG_PREFIX_";
}
