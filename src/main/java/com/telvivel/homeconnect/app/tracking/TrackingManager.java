/*
 * Sends analytics actions and screen states through the Adobe Mobile SDK and attaches a common set
 * of context data to each one. The constructor loads the SDK config from app assets. If that
 * fails, initialized stays false, and lifecycle, privacy-status and tracking calls are logged and
 * ignored. Privacy opt-in arrives through onPermissionChanged. setPage, setTrackingInfo and
 * setCampaignId store values that buildContextData reads for the next event, and the campaign id
 * is used by only one event.
 */
package com.telvivel.homeconnect.app.tracking;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class TrackingManager implements TrackingPermissionConsumer {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(TrackingManager.class);

    /**
     * Set only after the config stream has been applied; it gates every call into the SDK.
     */
    private boolean initialized = false;

    /**
     * Written under this object's lock in setPage and clearPage.
     */
    @Nullable
    private String currentPage = null;

    /**
     * One-shot value: buildContextData attaches it to a single event and then clears it.
     */
    @Nullable
    private String campaignId = null;

    @Nullable
    private TrackingInfo trackingInfo;

    private final Context context;
    private final ResourceHelper resourceHelper;
    @NonNull
    private final AppSettings appSettings;

    public TrackingManager(@NonNull final Context context,
                           @NonNull final ResourceHelper resourceHelper,
                           @NonNull final AppSettings appSettings) {
        this.context = context;
        this.resourceHelper = resourceHelper;
        this.appSettings = appSettings;
        initialize();
    }

    private void initialize() {
        // The @NonNull annotations are not enforced at runtime; a null argument is logged and
        // initialized stays false.
        if (context == null || resourceHelper == null) {
            LOG.error("TrackingManager requires 'context' ({}) and 'resourceHelper' ({}) to be set for initialisation. Either of them not set!", context, resourceHelper);
            return;
        }
        try {
            Config.setContext(context);
            // Opening the asset throws IOException if it is missing; the catch below logs it and
            // leaves tracking uninitialized.
            Config.overrideConfigStream(context.getAssets().open("config/ADBMobileConfig.json"));
            // Debug logging of the SDK is off for release builds and for log level 8
            Config.setDebugLogging(!AppConfigDefaults.DeviceCapabilities.isReleaseBuild() && (int) appSettings.getLogLevel().get() != 8);
            LOG.info("Initialize tracking with configPath '{}'", "config/ADBMobileConfig.json");
            initialized = true;
        } catch (IOException e) {
            LOG.error("Could not load tracking-config from '{}' - {} ", "config/ADBMobileConfig.json", e.getMessage());
        }

    }

    private boolean isTrackingEnabled() {
        // Only an initialized SDK with status OPT_IN counts as enabled; OPT_OUT and UNKNOWN both
        // count as disabled.
        return initialized && Config.getPrivacyStatus() == MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN;
    }

    /**
     * Builds a fresh map for each event. Without trackingInfo, HCID, LOGIN_TYPE, LOGGED_IN,
     * DEMO_APPLIANCES and PAIRED_APPLIANCES are all "N/A". PAGE is left out when no page is set.
     */
    private Map<String, Object> buildContextData() {
        Map<String, Object> contextData = new HashMap<>();
        contextData.put("SDID", getSdidHash(context));
        contextData.put("HCID", getHomeConnectId());
        contextData.put("APP_VERSION", ResourceHelper.getAppVersionWithCode(context));
        contextData.put("APP_TYPE", "appStoreNA");

        if (currentPage != null) {
            contextData.put("PAGE", currentPage);
        }
        contextData.put("LOGIN_TYPE", getLoginType());
        contextData.put("LOGGED_IN", getLoggedIn());

        if (trackingInfo != null) {
            // The first value of the pair goes to DEMO_APPLIANCES and the second to
            // PAIRED_APPLIANCES.
            Pair<Integer, Integer> kv = trackingInfo.getApplianceCounts();
            contextData.put("DEMO_APPLIANCES", kv.getFirst());
            contextData.put("PAIRED_APPLIANCES", kv.getSecond());
        } else {
            contextData.put("DEMO_APPLIANCES", "N/A");
            contextData.put("PAIRED_APPLIANCES", "N/A");
        }
        if (campaignId != null) {
            contextData.put("APP_CID", campaignId);
            // Cleared here so that only the next event built carries the campaign id.
            campaignId = null;
        }
        return contextData;
    }

    private String getHomeConnectId() {
        return trackingInfo != null ? trackingInfo.getHashedHcid() : "N/A";
    }

    private String getLoggedIn() {
        if (trackingInfo != null) {
            // The login flag becomes "YES" or "NO", or "N/A" when no info is stored.
            return trackingInfo.isLoggedIn()? "YES" : "NO";
        } else {
            return "N/A";
        }
    }

    private String getLoginType() {
        return trackingInfo != null? trackingInfo.getLoginType() : "N/A";
    }

    private String getSdidHash(final Context context) {
        String sdid;
        try {
            // The SDID is the SHA-256 hex of the Android ID. Any exception, including one from
            // reading the ID, yields "N/A" so the event is still sent.
            sdid = StringUtils.sha256Hex(DeviceUtils.getAndroidId(context));
        } catch (Exception e) {
            sdid = "N/A";
            LOG.error("Error while generating sha256-string of SDID: {}", e.getMessage());
        }
        return sdid;
    }


    private void applyPrivacyStatus(@NotNull final TrackingPermission permission) {
        MobilePrivacyStatus targetStatus;
        // ENABLED maps to opt-in, DISABLED to opt-out, and any other value to unknown.
        switch (permission) {
            case ENABLED:
                targetStatus = MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN;
                break;
            case DISABLED:
                targetStatus = MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT;
                break;
            default:
                targetStatus = MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN;
        }
        LOG.debug("Going to change privacyStatus from {} to {}", Config.getPrivacyStatus(), targetStatus);
        // The requested change is logged before this check, so it is logged even when ignored.
        // initialize runs only from the constructor, so an ignored permission is not applied
        // later.
        if (!initialized) {
            LOG.debug("Tracking manager is not initialized. Change of privacyStatus is ignored.");
            return;
        }
        Config.setPrivacyStatus(targetStatus);
    }


    @Override
    public void onPermissionChanged(@NotNull final TrackingPermission permission) {
        LOG.debug("Trying to set trackingPermission={}", permission);
        applyPrivacyStatus(permission);
    }

    public void clearPage(@NonNull final String page) {
        synchronized (this) {
            // Clears only if the given page is still current; after setPage("A"), setPage("B"),
            // clearPage("A"), the page stays "B".
            if (page.equals(currentPage)) {
                currentPage = null;
            }
        }
    }

    public void startLifecycle(@NonNull final Activity activity) {
        if (initialized) {
            // Pairs with pauseLifecycle, so each startLifecycle should be matched by a pause when
            // the activity leaves the foreground.
            Config.collectLifecycleData(activity);
        } else {
            LOG.debug("Adobe Tracking manager is not initialized. Call for collection of lifecycle data is ignored.");
        }
    }

    public void pauseLifecycle() {
        if (initialized) {
            Config.pauseCollectingLifecycleData();
        } else {
            LOG.debug("Tracking manager is not initialized. Call for pausing for collection of lifecycle data is ignored.");
        }
    }

    /**
     * Stores trackingInfo object, used during tracking event to retrieve additional contextualData.
     * @param trackingInfo info object with additional context data
     */
    public void setTrackingInfo(@Nullable final TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    /**
     * Stores campaign id used for campaign tracking.
     * @param campaignId id of the campaign
     */
    public void setCampaignId(@Nullable final String campaignId) {
        // A campaign id is stored only while tracking is opted in; otherwise the previously stored
        // value is kept.
        if (!isTrackingEnabled()) {
            LOG.info("Tracking is not allowed. Setting campaign id was ignored.");
            return;
        }
        LOG.info("Campaign id was set to {}.", campaignId);
        this.campaignId = campaignId;
    }

    /**
     * Stores currently shown page, displayed as contextual info with every tracking (action|state).
     * @param page page to store
     */
    public void setPage(@NonNull final String page) {
        synchronized (this) {
            currentPage = page;
        }
    }

    public void trackAction(@NonNull final TrackingEvent event) {
        String actionName = event.getName();
        // Context data is built, and any pending campaign id consumed, before the initialized
        // check, and the merged map is logged either way.
        Map<String, Object> contextData = event.mergeAttributes(buildContextData());
        LOG.verbose("trackAction '{}' with contextData '{}'", actionName, contextData);
        if (!initialized) {
            LOG.debug("Tracking manager is not initialized. Call to track action is ignored.");
            return;
        }
        Analytics.trackAction(actionName, contextData);
    }

    public void trackActionByName(@NonNull final String actionName) {
        // Convenience overloads that wrap the name, and optional data, in a TrackingEvent and go
        // through trackAction.
        trackAction(new TrackingEvent(actionName));
    }

    public void trackActionWithData(@NonNull final String actionName, @Nullable final Map<String, Object> data) {
        trackAction(new TrackingEvent(actionName, data));
    }

    public void trackState(@NonNull final TrackingScreenEvent event) {
        String stateName = event.getName();
        // Same flow as trackAction, but sent as a screen state through Analytics.trackState.
        Map<String, Object> contextData = event.mergeAttributes(buildContextData());
        LOG.verbose("trackState '{}' with contextData '{}'", stateName, contextData);
        if (!initialized) {
            LOG.debug("Tracking manager is not initialized. Call to track state is ignored.");
            return;
        }
        Analytics.trackState(stateName, contextData);
    }

    public void trackStateByName(@NonNull final String stateName) {
        trackState(new TrackingScreenEvent(stateName));
    }

    public void trackStateWithData(@NonNull final String stateName, @Nullable final Map<String, Object> data) {
        trackState(new TrackingScreenEvent(stateName, data));
    }
}
