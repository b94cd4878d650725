package com.telvivel.homeconnect.app.settings;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType;
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rgc_solution_server.RGCSolutionServerBackend;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.RelayProperty;

public class AppSettings {
    private final TagLogger log = LoggerKt.getLoggerForClass(AppSettings.class);

    /**
     * Encapsulates the internal storage of the backend indicator.
     */
    private final BaseProperty<Boolean> backendIndicator = RelayProperty.ofAccessors(
            () -> !AppConfigDefaults.DeviceCapabilities.isProduction() && StaticPreferenceStore.getBooleanOrDefault(StoreKey.BACKEND_INDICATOR.getStoredKey(), true),
            v -> StaticPreferenceStore.putBoolean(StoreKey.BACKEND_INDICATOR.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the disabled certificate pinning feature.
     */
    private final BaseProperty<Boolean> certificatePinningDisabled = RelayProperty.ofAccessors(
            () -> !AppConfigDefaults.DeviceCapabilities.isProduction() && StaticPreferenceStore.getBooleanOrDefault(StoreKey.DISABLE_CERTIFIACTE_PINNING.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.DISABLE_CERTIFIACTE_PINNING.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the DISABLE_FEATURE_ASSETS_FALLBACK feature.
     */
    private final BaseProperty<Boolean> featureAssetsFallbackDisabled = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBoolean(StoreKey.DISABLE_FEATURE_ASSETS_FALLBACK.getStoredKey()),
            v -> StaticPreferenceStore.putBoolean(StoreKey.DISABLE_FEATURE_ASSETS_FALLBACK.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the BACKEND SELECTION for the RGC solution server.
     */
    private final BaseProperty<RGCSolutionServerBackend> rgcSolutionServerBackend = RelayProperty.ofAccessors(
            () -> {
                // Production builds fall back to the PRODUCTION backend and other builds to
                // VALIDATION, but only while nothing is stored; a stored name wins in every mode.
                RGCSolutionServerBackend defaultBackend = AppConfigDefaults.DeviceCapabilities.isProduction() ? RGCSolutionServerBackend.PRODUCTION : RGCSolutionServerBackend.VALIDATION;
                // valueOf throws IllegalArgumentException when the stored string names no
                // RGCSolutionServerBackend constant, and nothing here catches it, so every stored
                // value must come from an enum constant's toString.
                return RGCSolutionServerBackend.valueOf(
                        StaticPreferenceStore.getStringOrDefault(StoreKey.LAST_USED_RGC_SOLUTION_SERVER_BACKEND.getStoredKey(), defaultBackend.toString())
                );
            },
            v -> StaticPreferenceStore.putString(StoreKey.LAST_USED_RGC_SOLUTION_SERVER_BACKEND.getStoredKey(), v.toString())
    );

    /**
     * Encapsulates the storage of the enable feature of action handler mock
     */
    private final BaseProperty<Boolean> actionHandlerMockEnabled = RelayProperty.ofAccessors(
            () -> {
                // In production mode the feature is always reported as disabled
                Boolean isActionHandlerMockEnabled = StaticPreferenceStore.getBooleanOrDefault(StoreKey.ACTIONHANDLER_MOCK_ENABLED.getStoredKey(), false);
                // The stored flag is still read in production, but it is replaced by FALSE, so
                // whatever the setter wrote stays in the store and shows again outside production.
                return AppConfigDefaults.DeviceCapabilities.isProduction() ? Boolean.FALSE : isActionHandlerMockEnabled;
            },
            v -> StaticPreferenceStore.putBoolean(StoreKey.ACTIONHANDLER_MOCK_ENABLED.getStoredKey(), v)
    );

    /**
     * Encapsulates the default and stored url for the guided recipe app.
     */
    private final BaseProperty<String> guidedRecipeUrl = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getStringOrDefault(StoreKey.GUIDED_RECIPE_URL.getStoredKey(),
                    "https://recipes.example/mwa/index.html"),
            v -> StaticPreferenceStore.putString(StoreKey.GUIDED_RECIPE_URL.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the disabled Bluetooth Validation feature.
     */
    private final BaseProperty<Boolean> bluetoothValidationDisabled = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBooleanOrDefault(StoreKey.DISABLE_BLUETOOTH_VALIDATION.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.DISABLE_BLUETOOTH_VALIDATION.getStoredKey(), v)
    );

    public AppSettings() {
    }

    private void setScreenshotMode(Boolean value) {
        StaticPreferenceStore.putBoolean(StoreKey.SCREENSHOT_MODE_ENABLED.getStoredKey(), value);
        // Writing the screenshot flag also writes the inverse to the backend indicator; enabling
        // stores false and disabling stores true, overwriting any earlier choice for the
        // indicator.
        getBackendIndicator().set(!value); // also disabling backend indicator
    }

    /**
     * Stores the hub backend if it differs from the currently stored one.
     */
    public void setHcaBackend(HubBackend hcaBackend) {
        // Compares against the parsed stored value, so when the stored string is invalid the
        // getter returns null and any non-null backend is written over it. A null argument never
        // clears the stored value.
        if (hcaBackend != null && hcaBackend != getHcaBackend()) {
            StaticPreferenceStore.putString(StoreKey.HCA_BACKEND.getStoredKey(), hcaBackend.toString());
        }
    }

    /**
     * Stores the hub region if it differs from the currently stored one.
     */
    public void setHubRegion(HubRegion.HubRegionType hubRegion) {
        // As with the backend, a null region leaves the stored value untouched, and an unparsable
        // stored string counts as different and is replaced.
        if (hubRegion != null && hubRegion != getHubRegion()) {
            StaticPreferenceStore.putString(StoreKey.HCA_REGION_HUB.getStoredKey(), hubRegion.toString());
        }
    }

    /**
     * Stores the hub backend type if it differs from the currently stored one.
     */
    public void setHubBackendType(HubBackendType backendType) {
        // A null type is ignored rather than stored; an unparsable stored string reads as null and
        // so is always replaced by a non-null argument.
        if (backendType != null && backendType != getHubBackendType()) {
            StaticPreferenceStore.putString(StoreKey.HCA_BACKEND_TYPE.getStoredKey(), backendType.toString());
        }
    }

    /**
     * Convenience method to reset the option validation
     */
    public void resetOptionValidation() {
        // Resets to the same default that readOptionValidationDisabled uses when nothing is
        // stored, so after this call the property reads true.
        getOptionValidationDisabled().set(getDefaultOptionValidation());
    }

    /**
     * Called once when the installed app version differs from the last used one.
     */
    public void onAppVersionChanged() {
        resetOptionValidation();
    }

    /**
     * Sets the custom color for a given appliance id.
     */
    public void setCustomColor(String applianceId, int rgb) {
        // The key is the appliance id followed by the stored key, so each appliance gets its own
        // entry; a null id gives the prefix "null" under string concatenation.
        StaticPreferenceStore.putInt(applianceId + StoreKey.LAST_USED_CUSTOM_COLOR.getStoredKey(), rgb);
    }

    /**
     * Sets the Pin used by PresentationMode
     */
    public void setPresentationModePin(String pin) {
        StaticPreferenceStore.putString(StoreKey.PRESENTATION_MODE_PIN.getStoredKey(), pin);
    }


    /**
     * Provide a property that encapsulates the storage of the backend indicator.
     *
     * @return the backend indicator property
     */
    public BaseProperty<Boolean> getBackendIndicator() {
        return backendIndicator;
    }

    /**
     * Provide a property that encapsulates the BTM file logging feature.
     *
     * @return the BTM file logging property
     */
    public BaseProperty<Boolean> getFileBtmLoggingEnabled() {
        return fileBtmLoggingEnabled;
    }

    /**
     * Provide a property that encapsulates the storage of the disabled certificate pinning feature.
     *
     * @return the certificate pinning disabled property
     */
    public BaseProperty<Boolean> getCertificatePinningDisabled() {
        return certificatePinningDisabled;
    }

    /**
     * Provide a property that encapsulates the storage of the disabled feature assets fallback feature.
     *
     * @return the feature assets fallback disabled property
     */
    public BaseProperty<Boolean> getFeatureAssetsFallbackDisabled() {
        return featureAssetsFallbackDisabled;
    }

    /**
     * Returns the currently stored hub region.
     *
     * @return the hub region type, or null if none or an invalid one is stored
     */
    @Nullable
    public HubRegion.HubRegionType getHubRegion() {
        // Returns null both when nothing is stored and when the stored string is not a constant
        // name; callers cannot tell the two apart.
        final String hubRegionString = StaticPreferenceStore.getString(StoreKey.HCA_REGION_HUB.getStoredKey());
        if (hubRegionString != null) {
            try {
                return HubRegion.HubRegionType.valueOf(hubRegionString);
            } catch (final Exception e) {
                // The message says a default is used, but this method only returns null; choosing
                // a default is up to the caller.
                log.debug("Stored Region Hub key %s is not a valid Region! Using default instead.", hubRegionString);
            }
        }
        return null;
    }

    /**
     * Returns the currently stored hub BackendType.
     *
     * @return the hub BackendType, or null if none or an invalid one is stored
     */
    @Nullable
    public HubBackendType getHubBackendType() {
        // Same null-for-missing-or-invalid rule as getHubRegion.
        final String hubBackenType = StaticPreferenceStore.getString(StoreKey.HCA_BACKEND_TYPE.getStoredKey());
        if (hubBackenType != null) {
            try {
                return HubBackendType.valueOf(hubBackenType);
            } catch (final Exception e) {
                log.debug("Stored Backend Type key %s is not a valid BackendType! Using default instead.", hubBackenType);
            }
        }
        return null;
    }

    /**
     * Returns the currently stored hub backend.
     *
     * @return the hub backend, or null if none or an invalid one is stored
     */
    @Nullable
    public HubBackend getHcaBackend() {
        // Same null-for-missing-or-invalid rule as getHubRegion.
        final String hcaBackend = StaticPreferenceStore.getString(StoreKey.HCA_BACKEND.getStoredKey());
        if (hcaBackend != null) {
            try {
                return HubBackend.valueOf(hcaBackend);
            } catch (final Exception e) {
                log.debug("Stored hca-key %s is not a valid HCA! Using default instead.", hcaBackend);
            }
        }
        return null;
    }


    /**
     * Tells whether the app is not running in production mode.
     *
     * @return true if not in production mode
     */
    public boolean isNotProduction() {
        return !AppConfigDefaults.DeviceCapabilities.isProduction();
    }


    /**
     * True is the stored default for the "disabled" flag, so option validation counts as disabled
     * until something writes false.
     */
    private boolean getDefaultOptionValidation() {
        return true;
    }

    private Boolean readOptionValidationDisabled() {
        return StaticPreferenceStore.getBooleanOrDefault(StoreKey.DISABLE_OPTION_VALIDATION.getStoredKey(), getDefaultOptionValidation());
    }

    /**
     * This runs as a field initializer's accessor but only on a read, by which time
     * notificationLimit is already set; a missing or empty string yields "100".
     */
    private String readHistoryNotificationLimit() {
        final String notificationLimit = StaticPreferenceStore.getString(StoreKey.HISTORY_NOTIFICATION_LIMIT.getStoredKey());
        if (notificationLimit == null || notificationLimit.isEmpty()) {
            return String.valueOf(this.notificationLimit);
        }
        return notificationLimit;
    }

    private void saveHistoryNotificationLimit(String limit) {
        // The parse only checks the format and its result is discarded, so the stored value is the
        // original string, e.g. "50" is kept as "50" and "abc" becomes "100". Values beyond the
        // int range also fail here and fall back to the default.
        try {
            Integer.parseInt(limit);
        } catch (NumberFormatException e) {
            log.verbose("Value %s cannot be parsed to a long integer: wrong format. Setting the notification limit to default value %s instead.", limit, String.valueOf(notificationLimit));
            limit = String.valueOf(notificationLimit);
        }
        StaticPreferenceStore.putString(StoreKey.HISTORY_NOTIFICATION_LIMIT.getStoredKey(), limit);
    }

    /**
     * Gets the provided minimal log level
     *
     * @return the minimal log level
     */
    private Integer readLogLevel() {
        // Outside production a stored level wins over the default; in production the stored level
        // is ignored and 8 is always returned.
        if (!AppConfigDefaults.DeviceCapabilities.isProduction()) {
            return StaticPreferenceStore.getIntOrDefault(StoreKey.LOG_LEVEL.getStoredKey(), getDefaultLogLevel());
        }
        return 8;
    }

    /**
     * Gets the default log level
     *
     * @return the default log level (8)
     */
    private int getDefaultLogLevel() {
        return 8;
    }

    /**
     * Gets the saved custom color for the given appliance.
     */
    public int getCustomColor(String applianceId) {
        // -1 means no color was saved for this appliance.
        return StaticPreferenceStore.getIntOrDefault(applianceId + StoreKey.LAST_USED_CUSTOM_COLOR.getStoredKey(), -1);
    }

    /**
     * Gets the Pin used by PresentationMode
     */
    public String getPresentationModePin() {
        // An empty string means no PIN has been set.
        return StaticPreferenceStore.getStringOrDefault(StoreKey.PRESENTATION_MODE_PIN.getStoredKey(), "");
    }

    /**
     * Provide a property that encapsulates the storage of the short setup checks feature.
     *
     * @return the short setup checks property
     */
    public BaseProperty<Boolean> getShortSetupChecks() {
        return shortSetupChecks;
    }

    /**
     * Provide a property that encapsulates the storage of the site key for the Quatato server.
     *
     * @return the site key property
     */
    public BaseProperty<String> getQuatatoSiteKey() {
        return quatatoSiteKey;
    }

    /**
     * Provide a property that encapsulates the storage of the enabled or disabled UDP logging feature.
     *
     * @return the UDP logging property
     */
    public BaseProperty<Boolean> getUdpLoggingEnabled() {
        return udpLoggingEnabled;
    }

    /**
     * Provide a property that encapsulates the storage of the UDP logging IP.
     *
     * @return the UDP logging IP-address property
     */
    public BaseProperty<String> getUdpLoggingIp() {
        return udpLoggingIp;
    }

    /**
     * Provide a property that encapsulates the storage of the UDP logging port.
     *
     * @return the UDP logging port property
     */
    public BaseProperty<String> getUdpLoggingPort() {
        return udpLoggingPort;
    }

    /**
     * Provide a property that encapsulates the storage of the dev certificates feature.
     *
     * @return the dev certificates property
     */
    public BaseProperty<Boolean> getUseDevCertificates() {
        return useDevCertificates;
    }

    /**
     * Provide a property that encapsulates the storage of the enabled feature of action handler mock.
     *
     * @return the action handler mock property
     */
    public BaseProperty<Boolean> getActionHandlerMockEnabled() {
        return actionHandlerMockEnabled;
    }

    /**
     * Provide a property that encapsulates the storage of the enabled or disabled file logging feature.
     *
     * @return the file logging property
     */
    public BaseProperty<Boolean> getFileLoggingEnabled() {
        return fileLoggingEnabled;
    }

    /**
     * Provide a property that encapsulates the storage of the default and current URL of the
     * guided recipe app.
     *
     * @return the guided recipe app url property
     */
    public BaseProperty<String> getGuidedRecipeUrl() {
        return guidedRecipeUrl;
    }

    /**
     * Provide a property that encapsulates the storage of the quatato admin mode.
     *
     * @return the quatato admin mode property
     */
    public BaseProperty<Boolean> getQuatatoAdminMode() {
        return quatatoAdminMode;
    }

    /**
     * Provide a property that encapsulates the storage of the log level.
     *
     * @return the minimal log level
     */
    public BaseProperty<Integer> getLogLevel() {
        return logLevel;
    }

    /**
     * Provide a property that encapsulates the storage of the disabled Bluetooth Validation feature.
     *
     * @return the disabled Bluetooth validation property
     */
    public BaseProperty<Boolean> getBluetoothValidationDisabled() {
        return bluetoothValidationDisabled;
    }

    public BaseProperty<Boolean> getDisableTlsSecurity() {
        return disableTlsSecurity;
    }

    public BaseProperty<Boolean> getDisableBtSecurity() {
        return disableBtSecurity;
    }

    /**
     * Reads never return null or an empty string: the accessor substitutes the default of 100.
     */
    public BaseProperty<String> getHistoryNotificationLimit() {
        return historyNotificationLimit;
    }

    /**
     * Reads as true when nothing has been stored.
     */
    public BaseProperty<Boolean> getOptionValidationDisabled() {
        return optionValidationDisabled;
    }

    public BaseProperty<Boolean> getPresentationModeEnabled() {
        return presentationModeEnabled;
    }

    public BaseProperty<RGCSolutionServerBackend> getRgcSolutionServerBackend() {
        return rgcSolutionServerBackend;
    }

    /**
     * Setting this property also flips the backend indicator; see setScreenshotMode.
     */
    public BaseProperty<Boolean> getScreenshotModeEnabled() {
        return screenshotModeEnabled;
    }

    public BaseProperty<String> getScreenshotForeName() {
        return screenshotForeName;
    }

    public BaseProperty<String> getScreenshotSurName() {
        return screenshotSurName;
    }

    /**
     * The default is a literal placeholder, returned until a real key is stored.
     */
    private final BaseProperty<String> quatatoSiteKey = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getStringOrDefault(StoreKey.QUATATO_SITE_KEY.getStoredKey(), "YOUR_QUATATO_SITE_KEY"),
            v -> StaticPreferenceStore.putString(StoreKey.QUATATO_SITE_KEY.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the administrator mode of Quatato.
     */
    private final BaseProperty<Boolean> quatatoAdminMode = RelayProperty.ofAccessors(
            () -> !AppConfigDefaults.DeviceCapabilities.isProduction() && StaticPreferenceStore.getBooleanOrDefault(StoreKey.QUATATO_ADMIN_MODE.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.QUATATO_ADMIN_MODE.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the minimal log level
     */
    private final BaseProperty<Integer> logLevel = RelayProperty.ofAccessors(
            this::readLogLevel,
            v -> StaticPreferenceStore.putInt(StoreKey.LOG_LEVEL.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the UDP logging feature.
     */
    private final BaseProperty<Boolean> udpLoggingEnabled = RelayProperty.ofAccessors(
            () -> AppConfigDefaults.DeviceCapabilities.isProduction() ? Boolean.FALSE : StaticPreferenceStore.getBoolean(StoreKey.UDP_LOGGING_ENABLED.getStoredKey()),
            v -> StaticPreferenceStore.putBoolean(StoreKey.UDP_LOGGING_ENABLED.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the UDP logging IP.
     */
    private final BaseProperty<String> udpLoggingIp = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getString(StoreKey.UDP_LOGGING_IP.getStoredKey()),
            v -> StaticPreferenceStore.putString(StoreKey.UDP_LOGGING_IP.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the UDP logging Port.
     */
    private final BaseProperty<String> udpLoggingPort = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getString(StoreKey.UDP_LOGGING_PORT.getStoredKey()),
            v -> StaticPreferenceStore.putString(StoreKey.UDP_LOGGING_PORT.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the file logging feature, which is enabled by default outside production mode.
     */
    private final BaseProperty<Boolean> fileLoggingEnabled = RelayProperty.ofAccessors(
            () -> !AppConfigDefaults.DeviceCapabilities.isProduction() && StaticPreferenceStore.getBooleanOrDefault(StoreKey.FILE_LOGGING_ENABLED.getStoredKey(), true),
            v -> StaticPreferenceStore.putBoolean(StoreKey.FILE_LOGGING_ENABLED.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the BTM file logging, which is enabled by default outside production mode.
     */
    private final BaseProperty<Boolean> fileBtmLoggingEnabled = RelayProperty.ofAccessors(
            () -> !AppConfigDefaults.DeviceCapabilities.isProduction() && StaticPreferenceStore.getBooleanOrDefault(StoreKey.FILE_BTM_LOGGING_ENABLED.getStoredKey(), true),
            v -> StaticPreferenceStore.putBoolean(StoreKey.FILE_BTM_LOGGING_ENABLED.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the Presentation-Mode
     */
    private final BaseProperty<Boolean> presentationModeEnabled = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBooleanOrDefault(StoreKey.PRESENTATION_MODE_ENABLED.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.PRESENTATION_MODE_ENABLED.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the history notification limit
     */
    private final BaseProperty<String> historyNotificationLimit = RelayProperty.ofAccessors(
            this::readHistoryNotificationLimit,
            this::saveHistoryNotificationLimit
    );

    /**
     * Default number of notifications stored in the history
     */
    private final long notificationLimit = 100;

    /**
     * Encapsulates the option validations flag
     */
    private final BaseProperty<Boolean> optionValidationDisabled = RelayProperty.ofAccessors(
            this::readOptionValidationDisabled,
            v -> StaticPreferenceStore.putBoolean(StoreKey.DISABLE_OPTION_VALIDATION.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the using short setup checks feature.
     */
    private final BaseProperty<Boolean> shortSetupChecks = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBoolean(StoreKey.SHORT_SETUP_CHECKS.getStoredKey()),
            v -> StaticPreferenceStore.putBoolean(StoreKey.SHORT_SETUP_CHECKS.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the screenshot mode; enabling it disables the backend indicator.
     */
    private final BaseProperty<Boolean> screenshotModeEnabled = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBoolean(StoreKey.SCREENSHOT_MODE_ENABLED.getStoredKey()),
            this::setScreenshotMode
    );

    /**
     * Default fore name shown while no name is stored.
     */
    private final BaseProperty<String> screenshotForeName = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getStringOrDefault(StoreKey.SCREENSHOT_MODE_FORE_NAME.getStoredKey(), "Max"),
            v -> StaticPreferenceStore.putString(StoreKey.SCREENSHOT_MODE_FORE_NAME.getStoredKey(), v)
    );

    /**
     * Default surname shown while no name is stored.
     */
    private final BaseProperty<String> screenshotSurName = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getStringOrDefault(StoreKey.SCREENSHOT_MODE_SUR_NAME.getStoredKey(), "Mustermann"),
            v -> StaticPreferenceStore.putString(StoreKey.SCREENSHOT_MODE_SUR_NAME.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the disabled TLS security of the communication proxy.
     */
    private final BaseProperty<Boolean> disableTlsSecurity = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBooleanOrDefault(StoreKey.DISABLE_TLS_SECURITY.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.DISABLE_TLS_SECURITY.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the disabled Bluetooth security of the communication proxy.
     */
    private final BaseProperty<Boolean> disableBtSecurity = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBooleanOrDefault(StoreKey.DISABLE_BT_SECURITY.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.DISABLE_BT_SECURITY.getStoredKey(), v)
    );

    /**
     * Encapsulates the storage of the using dev certificates feature.
     */
    private final BaseProperty<Boolean> useDevCertificates = RelayProperty.ofAccessors(
            () -> StaticPreferenceStore.getBooleanOrDefault(StoreKey.USE_DEV_CERTIFICATES.getStoredKey(), false),
            v -> StaticPreferenceStore.putBoolean(StoreKey.USE_DEV_CERTIFICATES.getStoredKey(), v)
    );

}
