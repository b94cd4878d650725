/*
 * Builds the debug settings group: the constructor creates one filter item per section, keyed by
 * the constants below and labelled mostly from string resources. createSettingItemsSource creates
 * each section provider with a filter list made of the inherited global filter plus that section's
 * own item. It gathers each section's item-list Observable and merges them with combineLatest into
 * one flat list in a fixed order. The injected services are only stored and passed on to the
 * sections that need them. Title, subtitle and description are single-emission resource strings,
 * and isVisible hides the whole group in release builds.
 */
package com.telvivel.homeconnect.app.debugsettings;

import android.content.Context;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.BaseSettingFilter;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class DebugSettingsGroup extends BaseSettingFilter {
    /**
     * Filter keys, one per debug section. Each becomes the id of the matching
     * ValueControlViewModel built in the constructor, and the constants are public so other code
     * can name a section's filter by its key.
     */
    public static final String uiDebuggingKey = "SETTING_FILTER_UI_DEBUGGING";
    public static final String feedbackKey = "SETTING_FILTER_FEEDBACK";
    public static final String backendConnectionKey = "SETTING_FILTER_BACKEND_CONNECTION";
    public static final String actionHandlerExecutionKey = "SETTING_ACTION_HANDLER_EXECUTION";
    public static final String localizationKey = "SETTING_FILTER_LOCALIZATION";
    public static final String optionValidationKey = "SETTING_FILTER_OPTION_VALIDATION";
    public static final String debugShortcutsKey = "SETTING_FILTER_DEBUG_SHORTCUTS";
    public static final String loggingKey = "SETTING_FILTER_LOGGING";
    public static final String communicationErrorsKey = "LAZY_HANDLING_OF_COMMUNICATION_ERRORS";
    public static final String quatatoSdkOptionKey = "SETTING_FILTER_QUATATO_SDK_OPTION";
    public static final String certificateTypeKey = "CERTIFICATE_TYPE";
    public static final String bluetoothValidationKey = "SETTING_FILTER_BLUETOOTH_VALIDATION";
    public static final String certificatePinningKey = "CERTIFICATE_PINNING";
    public static final String featureTogglesKey = "SETTING_FILTER_FEATURE_TOGGLES";
    public static final String notificationLimitKey = "SETTING_FILTER_NOTIFICATION_LIMIT";
    public static final String guidedRecipeKey = "SETTING_FILTER_GUIDED_RECIPE";
    public static final String screenshotModeKey = "SETTING_FILTER_SCREENSHOT_MODE";

    /**
     * One filter item per section, created once in the constructor. Every call to
     * createSettingItemsSource hands the same instances to the new section providers, so filtering
     * stays consistent across rebuilds.
     */
    private final ValueControlViewModel uiDebuggingItem;
    private final ValueControlViewModel feedbackItem;
    private final ValueControlViewModel backendConnectionItem;
    private final ValueControlViewModel localizationItem;
    private final ValueControlViewModel optionValidationItem;
    private final ValueControlViewModel debugHelpersItem;
    private final ValueControlViewModel loggingItem;
    private final ValueControlViewModel actionHandlerItem;
    private final ValueControlViewModel communicationErrorsItem;
    private final ValueControlViewModel certificatePinningItem;
    private final ValueControlViewModel bluetoothValidationItem;
    private final ValueControlViewModel quatatoOptionItem;
    private final ValueControlViewModel certificateTypeItem;
    private final ValueControlViewModel featureTogglesItem;
    private final ValueControlViewModel notificationLimitItem;
    private final ValueControlViewModel guidedRecipeItem;
    private final ValueControlViewModel screenshotModeItem;

    /**
     * Services kept here only to be passed to the section providers. The settings store also goes
     * to the base class, and featureFlags alone decides this group's visibility.
     */
    private final AppSettings settingsStore;
    private final EventBus eventBus;
    private final HubManager multihubConfig;
    private final RemoteNotificationManager notificationService;
    private final HubBackendProvider localization;
    private final NotificationActionRouter actionHandler;
    private final TimberConfigurator timberConfigurator;
    private final AppConfigDefaults featureFlags;

    public DebugSettingsGroup(DatabaseManager databaseManager, TimberConfigurator timberConfigurator, ResourceHelper resourceHelper, Context context,
                              HubBackendProvider localization, EventBus eventBus,
                              HubManager multihubConfig, RemoteNotificationManager notificationService,
                              NotificationActionRouter actionHandler, AppSettings settingsStore, AppConfigDefaults featureFlags) {
        // The base class keeps resourceHelper and context, which the getters and
        // createSettingItemsSource later read as inherited fields, along with allSettingsFilter.
        super(databaseManager, resourceHelper, settingsStore, context, localization);

        this.timberConfigurator = timberConfigurator;
        this.localization = localization;
        this.notificationService = notificationService;

        this.eventBus = eventBus;
        this.multihubConfig = multihubConfig;
        this.actionHandler = actionHandler;
        this.settingsStore = settingsStore;
        this.featureFlags = featureFlags;

        // Each item pairs its filter key with a label. Most labels are resolved from string
        // resources once, here; action handler, debug helpers and guided recipe use fixed English
        // text instead.
        uiDebuggingItem = new ValueControlViewModel(uiDebuggingKey, resourceHelper.getString(R.string.settings_debug_ui_debugging_title));
        feedbackItem = new ValueControlViewModel(feedbackKey, resourceHelper.getString(R.string.settings_feedback_label));
        backendConnectionItem = new ValueControlViewModel(backendConnectionKey, resourceHelper.getString(R.string.settings_debug_backend_label));
        actionHandlerItem = new ValueControlViewModel(actionHandlerExecutionKey, "Action Handler");
        localizationItem = new ValueControlViewModel(localizationKey, resourceHelper.getString(R.string.settings_debug_localization_label));
        optionValidationItem = new ValueControlViewModel(optionValidationKey, resourceHelper.getString(R.string.settings_debug_option_validation_title));
        debugHelpersItem = new ValueControlViewModel(debugShortcutsKey, "Debug Helpers");
        loggingItem = new ValueControlViewModel(loggingKey, resourceHelper.getString(R.string.settings_debug_logging_label));
        screenshotModeItem = new ValueControlViewModel(screenshotModeKey, resourceHelper.getString(R.string.settings_screenshot_mode_header_label));
        guidedRecipeItem = new ValueControlViewModel(guidedRecipeKey, "Guided Recipe");
        communicationErrorsItem = new ValueControlViewModel(communicationErrorsKey, resourceHelper.getString(R.string.settings_debug_communication_error_treatment));
        certificatePinningItem = new ValueControlViewModel(certificatePinningKey, resourceHelper.getString(R.string.settings_debug_certificate_pinning_label));
        bluetoothValidationItem = new ValueControlViewModel(bluetoothValidationKey, resourceHelper.getString(R.string.settings_debug_no_bluetooth_validation_header_title));
        quatatoOptionItem = new ValueControlViewModel(quatatoSdkOptionKey, resourceHelper.getString(R.string.settings_debug_quatato_options_label));
        certificateTypeItem = new ValueControlViewModel(certificateTypeKey, resourceHelper.getString(R.string.settings_debug_certificate_type_header_title));
        featureTogglesItem = new ValueControlViewModel(featureTogglesKey, resourceHelper.getString(R.string.settings_debug_feature_toggle));
        notificationLimitItem = new ValueControlViewModel(notificationLimitKey, resourceHelper.getString(R.string.settings_debug_notification_limit_label));
    }

    /**
     * Observable.just evaluates its argument at call time, so the string is looked up when
     * getSubtitle is called, not when someone subscribes.
     */
    @Override
    public Observable<String> getSubtitle() {
        return Observable.just(resourceHelper.getString(R.string.settings_debugging_keyvisual_text));
    }

    @Override
    public Observable<String> getDescription() {
        return Observable.just(resourceHelper.getString(R.string.settings_overview_debugging_description));
    }

    /**
     * Each call creates a fresh set of section providers and a new combined stream; only the
     * filter items and injected services carry over between calls.
     */
    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItemsSource() {
        // ListUtils.listOf(allSettingsFilter, x) makes the section visible under the global
        // filter and under x. Dropping allSettingsFilter would hide the section from the
        // unfiltered list.
        UiDebuggingSettings uiDebugging = new UiDebuggingSettings(resourceHelper, ListUtils.listOf(allSettingsFilter, uiDebuggingItem), eventBus);
        CrashTestSettingsProvider crashTest = new CrashTestSettingsProvider(ListUtils.listOf(allSettingsFilter, feedbackItem), eventBus);
        // Here localization still means the HubBackendProvider field, because the local
        // LocalizationItems of the same name is declared two lines later. Moving that declaration
        // above this line would pass the wrong type and fail to compile.
        BackendDebugSettingsProvider backendConnection = new BackendDebugSettingsProvider(resourceHelper, ListUtils.listOf(allSettingsFilter, backendConnectionItem), eventBus, multihubConfig, localization, notificationService, settingsStore);
        // The local actionHandler shadows the field of the same name, so the
        // NotificationActionRouter has to be reached through this.actionHandler.
        ActionHandlerSettingsSection actionHandler = new ActionHandlerSettingsSection(ListUtils.listOf(allSettingsFilter, actionHandlerItem), this.actionHandler);
        LocalizationItems localization = new LocalizationItems(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, localizationItem));
        NotificationLimitSettingsSection notificationLimit = new NotificationLimitSettingsSection(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, notificationLimitItem));
        OptionValidationSettings optionValidation = new OptionValidationSettings(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, optionValidationItem));
        ShortcutsDebugSettings shortcuts = new ShortcutsDebugSettings(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, debugHelpersItem));
        LoggingDebugSettings logging = new LoggingDebugSettings(timberConfigurator, resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, loggingItem), eventBus);
        ScreenshotModeSettings screenshotModeSettings = new ScreenshotModeSettings(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, screenshotModeItem));
        GuidedRecipeItems guidedRecipeItems = new GuidedRecipeItems(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, guidedRecipeItem));
        // FeatureToggleItems is the only section given the inherited context, which it uses to
        // look up each toggle's state.
        FeatureToggleItems featureToggleItems = new FeatureToggleItems(context, resourceHelper, ListUtils.listOf(allSettingsFilter, featureTogglesItem));

        CommunicationErrorTreatmentSettingsSection communicationErrors = new CommunicationErrorTreatmentSettingsSection(resourceHelper, ListUtils.listOf(allSettingsFilter, communicationErrorsItem), eventBus);
        DebugCertificatePinningSettingsSection debugCertificatePinning = new DebugCertificatePinningSettingsSection(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, certificatePinningItem));
        DebugNoBluetoothValidationSettingsSection debugNoBluetoothValidation = new DebugNoBluetoothValidationSettingsSection(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, bluetoothValidationItem));
        // This section is given only allSettingsFilter, so quatatoOptionItem filters nothing
        // even though it is built in the constructor.
        QuatatoDebugSection debugQuatatoSection = new QuatatoDebugSection(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter));
        DebugCertificateTypeSettingsSection debugCertificateType = new DebugCertificateTypeSettingsSection(resourceHelper, settingsStore, ListUtils.listOf(allSettingsFilter, certificateTypeItem));

        // Some sections are read into locals first and others are called inline in the list below.
        // This makes no difference to the result: only the position in the list sets the display
        // order.
        Observable<List<SettingItemViewModel>> crashTestSettings = crashTest.getSettingItems();
        Observable<List<SettingItemViewModel>> backendDebuggingSettings = backendConnection.getSettingItems();
        Observable<List<SettingItemViewModel>> localizationSettings = localization.getSettingItems();
        Observable<List<SettingItemViewModel>> notificationLimitSettings = notificationLimit.getSettingItems();
        Observable<List<SettingItemViewModel>> optionValidationSettings = optionValidation.getSettingItems();
        Observable<List<SettingItemViewModel>> loggingSettings = logging.getSettingItems();
        Observable<List<SettingItemViewModel>> screenShotSettings = screenshotModeSettings.getSettingItems();
        Observable<List<SettingItemViewModel>> guidedRecipeSettings = guidedRecipeItems.getSettingItems();
        Observable<List<SettingItemViewModel>> featureToggleSettings = featureToggleItems.getSettingItems();

        // The order of this list is the display order. For example, the UI debugging rows come
        // first and the feature toggles last; reordering entries here reorders the screen.
        List<Observable<List<SettingItemViewModel>>> settings = Arrays.asList(
                uiDebugging.getSettingItems(),
                crashTestSettings,
                backendDebuggingSettings,
                actionHandler.getSettingItems(),
                localizationSettings,
                notificationLimitSettings,
                optionValidationSettings,
                shortcuts.getSettingItems(),
                loggingSettings,
                screenShotSettings,
                guidedRecipeSettings,
                communicationErrors.getSettingItems(),
                debugCertificatePinning.getSettingItems(),
                debugNoBluetoothValidation.getSettingItems(),
                debugQuatatoSection.getSettingItems(),
                debugCertificateType.getSettingItems(),
                featureToggleSettings
        );

        // Concatenates the item lists of all sections in the order above
        return Observable.combineLatest(settings, os -> {
            // combineLatest emits nothing until every one of the 17 sources has emitted at least
            // once, then emits again whenever any source emits. A section that never emits would
            // keep the whole group from appearing, and each emission builds a new result list.
            List<SettingItemViewModel> result = ListUtils.listOf();
            // The combiner receives an Object array in the same order as the source list, so each
            // element is cast back to a section's item list. For example, sections with 1, 2 and 2
            // items yield one list of 5, with the first section's item first.
            for (Object o : os) {
                result.addAll((List<SettingItemViewModel>) o);
            }
            return result;
        });
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resourceHelper.getString(R.string.settings_debugging_title));
    }

    @Override
    public Observable<Boolean> isVisible() {
        // Emits true only when isReleaseBuild reports false, which hides the whole debug group in
        // release builds. The flag is read once, each time isVisible is called.
        return Observable.just(!featureFlags.isReleaseBuild());
    }
}
