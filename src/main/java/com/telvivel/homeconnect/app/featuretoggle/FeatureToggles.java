/*
 * Names feature toggles by string keys, gives listed keys a human-readable title and description
 * for display, and hands out one boolean property per key whose value lives in
 * StaticPreferenceStore. getFeatureToggle builds that property on the first request for a key and
 * caches it in a shared synchronized map. Its getter returns the stored boolean if one exists and
 * otherwise whether DefaultEnabledFeatureToggles lists the key; its setter writes the store and
 * logs. The store name is the key plus a suffix from ResourceHelper, and getFeatureToggleInfos
 * touches neither cache nor store.
 */
package com.telvivel.homeconnect.app.featuretoggle;

import android.content.Context;

import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.RelayProperty;

/**
 * Static-only holder whose sole mutable state is the toggle cache below, which is shared by every
 * caller.
 */
public class FeatureToggles {
    /**
     * Used only by the setter of each cached property, to note a changed value.
     */
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(FeatureToggles.class);

    /**
     * Keys are matched as exact, case-sensitive strings in the default list, the info map, the
     * cache and the preference store. Changing a key's text therefore leaves any value stored
     * under the old text unread.
     */
    public static final String ADJUST_TRACKING = "FeatureToggle.Adjust.Tracking";
    public static final String ADRS_INTEGRATED_SERVICES_REMOVAL = "FeatureToggle.ADRS.IntegratedServices.Removal";

    public static final String ASSISTED_COOKING = "FeatureToggle.Assisted.Cooking";
    public static final String BLENDER_SUPPORT = "FeatureToggle.Blender.Support";
    public static final String BLUETOOTH_CONNECTION_PROGRESS = "FeatureToggle.Bluetooth.Connection.Progress";
    public static final String BROWSER_BLACKLIST_BAIDU = "FeatureToggle.Browser.Blacklist.baidu";
    public static final String BROWSER_BLACKLIST_MSE360 = "FeatureToggle.Browser.Blacklist.mse360";
    public static final String BROWSER_BLACKLIST_QQ = "FeatureToggle.Browser.Blacklist.qq";
    public static final String BROWSER_BLACKLIST_SOGOU = "FeatureToggle.Browser.Blacklist.sogou";
    public static final String BROWSER_BLACKLIST_UC = "FeatureToggle.Browser.Blacklist.uc";
    public static final String BTM_GATEWAY = "FeatureToggle.BTM.Gateway";
    /**
     * The prefix casing here, and in CIAM_REGISTRATION and SMART_HYGIENIC_SYSTEM, differs from
     * most keys. It must stay as written, because the stored preference name is built from this
     * exact text.
     */
    public static final String CIAM_LOGIN = "Featuretoggle.CiamLogin";
    public static final String CIAM_MIGRATION = "FeatureToggle.Ciam.Migration";
    public static final String CIAM_REGISTRATION = "Featuretoggle.CiamRegistration";
    public static final String COLORS_FOR_HC_FAVORITE = "FeatureToggle.Colors.For.HC.Favorite";
    public static final String CONNECTION_HANDLING_LOGIC_HCPSERVICE = "FeatureToggle.Connection.Handling.Logic.HCPService";
    public static final String COUNTRY_ROLLOUT_CL = "FeatureToggle.CountryRollout.CL";
    public static final String COUNTRY_ROLLOUT_HK = "FeatureToggle.CountryRollout.HK";
    public static final String COUNTRY_ROLLOUT_PE = "FeatureToggle.CountryRollout.PE";
    public static final String COUNTRY_ROLLOUT_TW = "FeatureToggle.CountryRollout.TW";
    public static final String DISHWASHER_FLEX_SPRAY = "FeatureToggle.Dishwasher.FlexSpray";
    public static final String EASY_REORDER_SERVICE_ADRS_INTEGRATION = "FeatureToggle.Easy_Reorder_Service.ADRS.Integration";
    public static final String FAVORITE_PROFILES = "FeatureToggle.Favorite.Profiles";
    public static final String HEIMDALL_WEBSOCKET = "FeatureToggle.Heimdall.Websocket";
    public static final String HOME_APPLIANCE_SORTING = "FeatureToggle.Home.Appliance.Sorting";
    public static final String HORIZONTAL_MAP_LAYOUT = "FeatureToggle.HorizontalMapLayout";

    public static final String IN_APP_REVIEW = "FeatureToggle.InAppReview";

    public static final String LDW_CONTROL_PROGRAM = "FeatureToggle.LDW.ControlProgram";

    public static final String MICROWAVE_AND_STEAMER_SUPPORT = "FeatureToggle.MicrowaveAndSteamer.Support";
    public static final String MY_BUTTON = "FeatureToggle.My.Button";

    public static final String NOTIFICATION_DELETION = "FeatureToggle.Notification.Deletion";

    public static final String OPTIMIZED_ICON_HANDLING = "FeatureToggle.Optimized.Icon.Handling";
    public static final String OPTIMIZED_NAVIGATION_FOR_DISCOVER = "FeatureToggle.Optimized.Navigation.For.Discover";

    public static final String PAIRING_NO_DDF_DOWNLOAD = "FeatureToggle.Pairing.No.DDF.Download";
    public static final String PAIRING_PROGRESS = "FeatureToggle.Pairing.Progress";
    public static final String PLC_FILTER_LOGIC = "FeatureToggle.PLC.FilterLogic";
    public static final String PROGRAM_ASSISTANT = "FeatureToggle.Program.Assistant";

    /**
     * Upper-case prefix kept as written for the same reason: the stored preference name and the
     * default-list match both use this exact text.
     */
    public static final String RELEASE_NOTES_OPTIMIZATION = "FEATURETOGGLE.Release.Notes.Optimization";

    // HCCPL-930 Make setup guidance instructions scrollable
    public static final String SETUP_GUIDANCE_SCROLLABLE = "FeatureToggle.Setup.Guidance.Scrollable";

    public static final String SKIP_PHASE = "FeatureToggle.Skip.Phase";
    public static final String SMALL_APPLIANCES_SUPPORT = "FeatureToggle.SmallAppliances.Support";
    public static final String SMART_HYGIENIC_SYSTEM = "Featuretoggle.Smart.Hygienic.System";
    public static final String SMART_OVEN_BURN_PROTECTION = "FeatureToggle.Smart.Oven.Burn.Protection";
    public static final String SPECIFIC_USER_MANUALS_FOSS = "FeatureToggle.Specific.User.Manuals.And.Foss.For.Vib.Ki.Combination";
    public static final String STABLE_WEB_VIEW_HANDLING = "FeatureToggle.Stable.Web.View.Handling";
    public static final String SUBSEQUENT_MODES_PROGRAMS = "FeatureToggle.Subsequent.Modes.Programs";

    public static final String QUATATO_SDK = "FeatureToggle.Quatato.Sdk";

    public static final String USER_GENERATED_RECIPES = "FeatureToggle.User.Generated.Recipes";

    public static final String VITO = "FeatureToggle.VITO";
    public static final String VITO_VIDEO = "FeatureToggle.VITO.Video";

    /**
     * Caches one property per toggle key for the life of the class, so repeated lookups share a
     * single object and its accessors. synchronizedMap guards each individual get, put and
     * containsKey call, and no code here removes entries.
     */
    private static final Map<String, BaseProperty<Boolean>> cachedToggles = Collections.synchronizedMap(new HashMap<>());

    private FeatureToggles() {
    }

    /**
     * Each info builder creates a fresh FeatureToggle from a short title and a longer description
     * on every call. These builders are private and are called only from getFeatureToggleInfos.
     */
    private static FeatureToggle adjustTrackingInfo() {
        return new FeatureToggle(
                "Integration of Adjust tracking",
                "HCCPL-921 Integration of aquisition metrics SDK from adjust.com");
    }

    private static FeatureToggle adrsIntegratedRemovalInfo() {
        return new FeatureToggle(
                "ADRS Integrated Services Removal",
                "Disable the integration of ADRS inside the integrated services.");
    }

    private static FeatureToggle assistedCookingInfo() {
        return new FeatureToggle(
                "Enable deep links to Assisted Cooking recipes",
                "HCCAT-14585: Navigate to to specific assisted cooking recipe via deep link");
    }

    /**
     * The five browser blacklist builders follow one pattern: the title names the browser, and the
     * description says it is blocked for the login process when the toggle is on, for testing
     * only.
     */
    private static FeatureToggle baiduBlacklistInfo() {
        return new FeatureToggle(
                "Browser Blacklist Baidu",
                "HCO-5864: If enabled, baidu browser is blocked for login process. FeatureToggle only for testing purposes.");
    }

    private static FeatureToggle blenderInfo() {
        return new FeatureToggle(
                "Blender support",
                "HCCPL-1841 Support for the blender");
    }

    private static FeatureToggle bluetoothProgressInfo() {
        return new FeatureToggle(
                "Show BT connection progress",
                "HCCPL-1004: Pairing: Show BT connection progress");
    }

    private static FeatureToggle btmGatewayInfo() {
        return new FeatureToggle(
                "BTM Gateway",
                "HCCPL-1579, HCCPL-1697, HCCPL-1698, HCCPL-1699: Enable the BTM Gateway in the App");
    }

    private static FeatureToggle ciamLoginInfo() {
        return new FeatureToggle(
                "CIAM Login selection enforcement (for testing purposes only)",
                "HCCPL-1272: [ID] CIAM finalize registration and login");
    }

    private static FeatureToggle ciamMigrationInfo() {
        return new FeatureToggle(
                "CIAM Migration",
                "HCCPL-1187: CIAM Migration: Manual start migration wizard from profile");
    }

    private static FeatureToggle ciamRegistrationInfo() {
        return new FeatureToggle(
                "CIAM Registration",
                "HCCPL-1272 - [ID] CIAM finalize registration and login");
    }

    private static FeatureToggle notificationDeletionInfo() {
        return new FeatureToggle(
                "Notifications deletion",
                "HCCPL-1453: Notification MGMT: Delete Notifications");
    }

    private static FeatureToggle mse360BlacklistInfo() {
        return new FeatureToggle(
                "Browser Blacklist Mse360",
                "HCO-5864: If enabled, mse360 browser is blocked for login process. FeatureToggle only for testing purposes.");
    }

    private static FeatureToggle qqBlacklistInfo() {
        return new FeatureToggle(
                "Browser Blacklist Qq",
                "HCO-5864: If enabled, qq browser is blocked for login process. FeatureToggle only for testing purposes.");
    }

    private static FeatureToggle sogouBlacklistInfo() {
        return new FeatureToggle(
                "Browser Blacklist Sogou",
                "HCO-5864: If enabled, sogou browser is blocked for login process. FeatureToggle only for testing purposes.");
    }

    private static FeatureToggle ucBlacklistInfo() {
        return new FeatureToggle(
                "Browser Blacklist Uc",
                "HCO-5864: If enabled, uc browser is blocked for login process. FeatureToggle only for testing purposes.");
    }

    private static FeatureToggle colorsFavoritesInfo() {
        return new FeatureToggle(
                "Colors of non-HA Favorites",
                "HCCPL-1506 ❤️ Colors of non-HA Favorites");
    }

    private static FeatureToggle connectionHandlingInfo() {
        return new FeatureToggle(
                "HCPService connection handling logic",
                "HCCPL-1153, HCCPL-1269: Move connection handling logic to HCPService");
    }

    /**
     * The only parameterised builder concatenates the two-letter code into both texts. For
     * example, countryRolloutInfo("HK") gives the title "Enable new country rollout HK", so each
     * rollout key gets its own entry.
     */
    private static FeatureToggle countryRolloutInfo(final String countryCode) {
        return new FeatureToggle(
                "Enable new country rollout " + countryCode,
                "HCCPL-848: Add the country " + countryCode + " to the app");
    }

    private static FeatureToggle skipPhaseInfo() {
        return new FeatureToggle(
                "CoffeeMaker Skip phase button",
                "HCCPL-1483: Skip Phase - UI for App (CoffeeMaker)");
    }

    private static FeatureToggle easyReorderAdrsInfo() {
        return new FeatureToggle(
                "Easy reorder service ADRS integration",
                "Enable or disable the support for the ADRS inside easy reorder service functionality.");
    }

    private static FeatureToggle favoriteProfilesInfo() {
        return new FeatureToggle(
                "Favorite - Profiles",
                "HCCPL-1819 ❤️ Grouping of favorites in profiles for the coffeemaker");
    }

    private static FeatureToggle flexSprayInfo() {
        return new FeatureToggle(
                "FlexSpray: controlled lower spray arm",
                "HCCPL-1507 - PDC integrate \"PowerControl\": controlled lower spray arm in home connect (restart of App is required)");
    }

    private static FeatureToggle heimdallInfo() {
        return new FeatureToggle(
                "Heimdall websocket",
                "HCCPL-1260: Switch the App websocket connection to Heimdall");
    }

    private static FeatureToggle applianceSortingInfo() {
        return new FeatureToggle(
                "Home Appliance Sorting",
                "HCCPL-976: Sort home appliances in the home and appliances section by drag'n drop.");
    }

    private static FeatureToggle inAppReviewInfo() {
        return new FeatureToggle(
                "In-App Review. Cannot be tested on development app",
                "HCCPL-1511: Replace custom Android AppStarRating-Popup with official Google API");
    }

    private static FeatureToggle horizontalMapInfo() {
        return new FeatureToggle(
                "Horizontal map layout",
                "Enable the horizontal vcr map layout alignment.");
    }

    private static FeatureToggle learningDishwasherInfo() {
        return new FeatureToggle(
                "Enable Learning Dishwasher Program",
                "HCCPL-1645: LDW: Control LearningDishwasher program");
    }

    private static FeatureToggle setupGuidanceScrollableInfo() {
        return new FeatureToggle(
                "Setup Guidance Scrollable",
                "HCCPL-930 Make Setup Guidance Instructions Scrollable with Continue button at the end of scrolling");
    }

    private static FeatureToggle microwaveSteamerInfo() {
        return new FeatureToggle(
                "Microwave and Steamer Support",
                "Enable/Disable support for the device types microwave and steamer.");
    }

    private static FeatureToggle myButtonInfo() {
        return new FeatureToggle(
                "MyButton Support",
                "HCCPL-1505: MultiTouch+ MyButton Support");
    }

    private static FeatureToggle specificManualsInfo() {
        return new FeatureToggle(
                "Specific user manual and foss vib ki combination",
                "HCCPL-22773 Specific user manual and foss vib ki combination");
    }

    /**
     * Builder names do not always follow key names: this one is put under OPTIMIZED_ICON_HANDLING,
     * and learningDishwasherInfo is put under LDW_CONTROL_PROGRAM. Check the put calls to see
     * which key an info belongs to.
     */
    private static FeatureToggle backendFaIconsInfo() {
        return new FeatureToggle(
                "Backend FA Icons Usage",
                "HCCPL-1611: [FA-Icons] Optimized App Icon Handling");
    }

    private static FeatureToggle optimizedDiscoverNavigationInfo() {
        return new FeatureToggle(
                "Optimized navigation for discover",
                "HCCPL-1737: Optimized Navigation for Recipes and Discover. This toggle just handles the discover section restructuring.");
    }

    private static FeatureToggle pairingNoDdfInfo() {
        return new FeatureToggle(
                "Pairing No DDF Download",
                "HCCPL-1404: Do not download DDF/FMF during Pairing Process");
    }

    private static FeatureToggle pairingProgressInfo() {
        return new FeatureToggle(
                "Pairing Progress",
                "HCCPL-1171: Show Pairing progress");
    }

    private static FeatureToggle plcFilterLogicInfo() {
        return new FeatureToggle(
                "PLC filter logic",
                "HCCPL-1823: Change Program Filter logic for PLC in App");
    }

    private static FeatureToggle programAssistantInfo() {
        return new FeatureToggle(
                "Program Assistant Webapp",
                "HCCPL-1586: Enable the new program assistant webapp");
    }

    private static FeatureToggle releaseNotesInfo() {
        return new FeatureToggle(
                "FW update release notes optimization",
                "HCCPL-1103: Optimization for firmware update release notes");
    }

    private static FeatureToggle subsequentModesInfo() {
        return new FeatureToggle(
                "Subsequent Modes",
                "HCCPL-1572: Adds the Subsequent Modes Program group");
    }

    private static FeatureToggle quatatoInfo(){
        return new FeatureToggle(
                "Quatato SDK integration",
                "HCCPL-1521 Quatato CEJ SDK Integration. Changes will be reflected after app restart.");
    }

    private static FeatureToggle vitoInfo() {
        return new FeatureToggle(
                "VITO - View In The Oven",
                "HCCPL-1108: VITO MVP end2end");
    }

    private static FeatureToggle vitoVideoInfo() {
        return new FeatureToggle(
                "VITO - Timelapse videos",
                "HCCPL-1358: VITO: Support for Timelapse Videos");
    }

    private static FeatureToggle smallAppliancesInfo(){
        return new FeatureToggle(
            "Small Appliances Support",
            "HCCPL-1452: Support new device types \"Waterbase\", \"WarmingDrawer\" and more");
    }

    private static FeatureToggle smartHygienicInfo(){
        return new FeatureToggle(
            "Smart Hygienic System Monitoring / Control",
            "HCCPL-1343: PRF - Smart hygienic system");
    }

    private static FeatureToggle smartOvenBurnInfo(){
        return new FeatureToggle(
            "Enable Smart Oven Burn Protection Icon/ Infobox",
            "HCCPL-1119: Smart Oven Burn Protection");
    }

    private static FeatureToggle userGeneratedRecipesInfo() {
        return new FeatureToggle(
                "Enable action handlers to open editor and list view for User Generated Recipes",
                "HCCPL-1504: UGR - create my own recipe (1st step - basic setup new service)");
    }

    /**
     * Builds a new HashMap on each call, keyed by toggle key, with a freshly built info object for
     * each put below. The result is not cached and does not read the preference store, so changing
     * it affects neither later calls nor any toggle value.
     */
    public static Map<String, FeatureToggle> getFeatureToggleInfos() {
        Map<String, FeatureToggle> infos = new HashMap<>();

        // HashMap keeps one value per key, so if a key were put twice, the later info would
        // silently replace the earlier one.
        infos.put(ADJUST_TRACKING, adjustTrackingInfo());
        infos.put(ADRS_INTEGRATED_SERVICES_REMOVAL, adrsIntegratedRemovalInfo());
        infos.put(ASSISTED_COOKING, assistedCookingInfo());
        infos.put(BLENDER_SUPPORT, blenderInfo());
        infos.put(BLUETOOTH_CONNECTION_PROGRESS, bluetoothProgressInfo());
        infos.put(BROWSER_BLACKLIST_BAIDU, baiduBlacklistInfo());
        infos.put(BROWSER_BLACKLIST_MSE360, mse360BlacklistInfo());
        infos.put(BROWSER_BLACKLIST_QQ, qqBlacklistInfo());
        infos.put(BROWSER_BLACKLIST_SOGOU, sogouBlacklistInfo());
        infos.put(BROWSER_BLACKLIST_UC, ucBlacklistInfo());
        infos.put(BTM_GATEWAY, btmGatewayInfo());
        infos.put(CIAM_LOGIN, ciamLoginInfo());
        infos.put(CIAM_MIGRATION, ciamMigrationInfo());
        infos.put(CIAM_REGISTRATION, ciamRegistrationInfo());
        infos.put(COLORS_FOR_HC_FAVORITE, colorsFavoritesInfo());
        infos.put(CONNECTION_HANDLING_LOGIC_HCPSERVICE, connectionHandlingInfo());
        // The four country rollout keys reuse one builder with different codes. For example,
        // COUNTRY_ROLLOUT_PE maps to an entry whose title ends in "PE".
        infos.put(COUNTRY_ROLLOUT_CL, countryRolloutInfo("CL"));
        infos.put(COUNTRY_ROLLOUT_HK, countryRolloutInfo("HK"));
        infos.put(COUNTRY_ROLLOUT_PE, countryRolloutInfo("PE"));
        infos.put(COUNTRY_ROLLOUT_TW, countryRolloutInfo("TW"));
        infos.put(DISHWASHER_FLEX_SPRAY, flexSprayInfo());
        infos.put(EASY_REORDER_SERVICE_ADRS_INTEGRATION, easyReorderAdrsInfo());
        // The order of these puts carries no meaning, because HashMap iteration order is
        // unspecified. A screen listing these entries must sort them itself if order matters.
        infos.put(PROGRAM_ASSISTANT, programAssistantInfo());
        infos.put(FAVORITE_PROFILES, favoriteProfilesInfo());
        infos.put(HEIMDALL_WEBSOCKET, heimdallInfo());
        infos.put(HOME_APPLIANCE_SORTING, applianceSortingInfo());
        infos.put(HORIZONTAL_MAP_LAYOUT, horizontalMapInfo());
        infos.put(IN_APP_REVIEW, inAppReviewInfo());
        infos.put(LDW_CONTROL_PROGRAM, learningDishwasherInfo());
        infos.put(MICROWAVE_AND_STEAMER_SUPPORT, microwaveSteamerInfo());
        infos.put(MY_BUTTON, myButtonInfo());
        infos.put(NOTIFICATION_DELETION, notificationDeletionInfo());
        infos.put(OPTIMIZED_ICON_HANDLING, backendFaIconsInfo());
        infos.put(OPTIMIZED_NAVIGATION_FOR_DISCOVER, optimizedDiscoverNavigationInfo());
        infos.put(PAIRING_NO_DDF_DOWNLOAD, pairingNoDdfInfo());
        infos.put(PAIRING_PROGRESS, pairingProgressInfo());
        infos.put(PLC_FILTER_LOGIC, plcFilterLogicInfo());
        infos.put(RELEASE_NOTES_OPTIMIZATION, releaseNotesInfo());
        infos.put(SETUP_GUIDANCE_SCROLLABLE, setupGuidanceScrollableInfo());
        infos.put(SKIP_PHASE, skipPhaseInfo());
        infos.put(SMALL_APPLIANCES_SUPPORT, smallAppliancesInfo());
        infos.put(SMART_HYGIENIC_SYSTEM, smartHygienicInfo());
        infos.put(SMART_OVEN_BURN_PROTECTION, smartOvenBurnInfo());
        infos.put(SUBSEQUENT_MODES_PROGRAMS, subsequentModesInfo());
        infos.put(SPECIFIC_USER_MANUALS_FOSS, specificManualsInfo());
        infos.put(QUATATO_SDK, quatatoInfo());
        infos.put(USER_GENERATED_RECIPES, userGeneratedRecipesInfo());
        infos.put(VITO, vitoInfo());
        infos.put(VITO_VIDEO, vitoVideoInfo());
        // As with any Map, looking up a key that was not put returns null. getFeatureToggle does
        // not read this map, so a toggle's value works whether or not it has an entry here.
        return infos;
    }

    /*
     * The BaseProperty can be used to react on value changes or simply to store the currentState
     */
    public static BaseProperty<Boolean> getFeatureToggle(final String key, final Context context) {

        // The first request for a key creates its property, and later requests with any context
        // reuse it. The suffixed store name is therefore fixed by the context passed on that first
        // call.
        if (!cachedToggles.containsKey(key)) {
            // Computed once and captured by both lambdas below, so the getter and setter always
            // use the same preference name. That name is the key followed directly by the version
            // text, with no separator.
            final String finalKey = buildSuffixedKey(key, context);

            // Each time the getter lambda runs, a stored boolean wins even when it is false, and
            // only an absent value falls back to the default list. For example, IN_APP_REVIEW with
            // nothing stored reads true and reads false once the setter stores false;
            // BLENDER_SUPPORT with nothing stored reads false.
            cachedToggles.put(key, RelayProperty.ofAccessors(
                    () -> StaticPreferenceStore.contains(finalKey) ? StaticPreferenceStore.getBoolean(finalKey) : DefaultEnabledFeatureToggles.getDefaultEnabledToggles().contains(key),
                    value -> {
                        // This lambda itself only writes the store under the suffixed name and
                        // logs. The log text says the change takes effect only after an app
                        // restart.
                        StaticPreferenceStore.putBoolean(finalKey, value);
                        LOG.verbose("Changed FeatureToggle with key {} to value {}, changes will be reflected after app restart", key, value);
                    }));
        }

        // After the first call for a key, this always returns the same cached instance, so every
        // caller holds one shared object for that key.
        return cachedToggles.get(key);
    }

    /**
     * Appends the text from ResourceHelper.getAppVersionWithCode(context) to the toggle name.
     * Whenever that returned text differs, values stored under the old name are not found, and the
     * default list decides again.
     */
    private static String buildSuffixedKey(final String toggleName, final Context context) {
        // The "%s%s" format is plain concatenation with no separator inserted. A null version text
        // would be appended as the four characters "null".
        return String.format("%s%s", toggleName, ResourceHelper.getAppVersionWithCode(context));
    }
}
