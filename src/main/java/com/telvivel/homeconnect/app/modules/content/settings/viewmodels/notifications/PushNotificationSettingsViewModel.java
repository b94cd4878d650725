/*
 * Builds the notification settings list from two streams: the account's push notification
 * categories and the non-demo appliance controllers in the module list. createSettingItemsSource
 * combines the latest value of each, and buildItems orders the result as base setting items, then
 * one toggle per category. When any appliance exists, it adds a warning pair, a section header and
 * one navigation entry per appliance. Each category toggle writes the new value into its entity
 * and uploads it through the REST client, restoring the old value and showing an error dialog if
 * the upload fails. Appliance entries are enabled only while filtering is on and there is no
 * service status message.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.PushNotificationCategoryEntity;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingNavigationSectionViewModel;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;

import java.util.List;

import ma.bindings.command.FunctionCommand;
import ma.bindings.property.RelayProperty;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * This ViewModel shows the push notification categories of the account
 * and links to the notification settings of each appliance.
 */
public class PushNotificationSettingsViewModel extends NotificationSettingsViewModelBase {

    /**
     * Resource name patterns filled with the category's lower-cased icon name; for an icon name
     * Door, the title is looked up under push_category_door_title.
     */
    private static final String TITLE_PATTERN = "push_category_%s_title";
    private static final String DESCRIPTION_PATTERN = "push_category_%s_description";

    private final EventBus eventBus;
    /**
     * Null when no account is available, in which case observeAccountCategories yields no category
     * items.
     */
    @Nullable
    private final Account account;
    private final RestClient restClient;

    /**
     * Passes the computation scheduler to the base class.
     */
    public PushNotificationSettingsViewModel(
            DatabaseManager applianceRepository,
            ResourceHelper resourceHelper,
            AppSettings appSettings,
            Context applicationContext,
            HubBackendProvider hubBackendProvider,
            RemoteNotificationManager remoteNotificationManager,
            ApplianceModuleRegistry moduleRegistry,
            EventBus eventBus,
            @Nullable
            Account account,
            RestClient restClient) {

        super(
                applianceRepository,
                resourceHelper,
                appSettings,
                applicationContext,
                hubBackendProvider,
                remoteNotificationManager,
                moduleRegistry,
                Schedulers.computation());

        this.eventBus = eventBus;
        this.account = account;
        this.restClient = restClient;
    }

    /**
     * Same as the other constructor, but takes the scheduler from the caller; isVisible filters on
     * that scheduler.
     */
    public PushNotificationSettingsViewModel(
            DatabaseManager applianceRepository,
            ResourceHelper resourceHelper,
            AppSettings appSettings,
            Context applicationContext,
            HubBackendProvider hubBackendProvider,
            RemoteNotificationManager remoteNotificationManager,
            ApplianceModuleRegistry moduleRegistry,
            EventBus eventBus,
            @Nullable
            Account account,
            RestClient restClient,
            Scheduler scheduler) {
        super(
                applianceRepository,
                resourceHelper,
                appSettings,
                applicationContext,
                hubBackendProvider,
                remoteNotificationManager,
                moduleRegistry,
                scheduler);

        this.eventBus = eventBus;
        this.account = account;
        this.restClient = restClient;
    }

    /**
     * Builds a toggle bound to the category's enabled flag. The one-slot array is captured by the
     * anonymous property and records the value held before each change.
     */
    private SettingItemViewModel createCategoryItem(PushNotificationCategoryEntity category) {

        // holds the previous value so that it can be restored from inside the anonymous property
        final Boolean[] oldEnabled = new Boolean[1];

        RelayProperty<Boolean> enabledProperty = new RelayProperty<Boolean>(category::getEnabled,
                v -> category.setEnabled(v)) {

            // Shows the upload error, then restores the recorded value through RelayProperty's own
            // set rather than the override, so restoring does not start another upload.
            private void revertOnError(Boolean[] oldEnabled, com.telvivel.homeconnect.app.services.error.Error error) {
                eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
                super.set(oldEnabled[0]);
            }
            @Override
            public void set(Boolean value) {
                // Updates the entity first, then uploads only if the new value is non-null and
                // differs from the recorded one. Setting the same value, or null, changes the
                // entity locally with no upload.
                oldEnabled[0] = category.getEnabled();
                category.setEnabled(value);
                if (value != null && !value.equals(oldEnabled[0])) {
                    restClient.uploadData(category)
                            .fail(e -> revertOnError(oldEnabled, e));
                }
            }
        };

        // A null icon name becomes the literal text null, giving push_category_null_title and
        // push_category_null_description as resource names.
        String postfixName = category.getIconName() != null ? category.getIconName().toLowerCase() : "null";
        final String baseTitle = resourceHelper.getStringByName(
                resourceHelper.format(TITLE_PATTERN, postfixName));
        final String title = baseTitle;
        final String baseDescription = resourceHelper.getStringByName(
                resourceHelper.format(DESCRIPTION_PATTERN, postfixName));
        final String description = baseDescription;

        // The item's enabled state follows observeFilterEnabled, and it is always visible.
        return new BooleanSettingItemViewModel(null, Observable.just(title), Observable.just(null),
                Observable.just(description), observeFilterEnabled(),
                Observable.just(Boolean.TRUE), enabledProperty,
                R.id.setting_notification_marketing);
    }

    /**
     * True only while filtering is on and there is no service status message; used as the enabled
     * state of every appliance navigation command.
     */
    private Observable<Boolean> observeGoogleWarningHidden() {
        return Observable.combineLatest(observeFilterEnabled(), getServiceStatusMessage(),
                (notificationsEnabled, googleStatusMessage) ->
                        notificationsEnabled && googleStatusMessage == null);
    }

    private List<SettingItemViewModel> createGoogleServiceWarningItems() {
        List items = ListUtils.listOf(new SettingItemViewModel[0]);

        // True only while filtering is on and a status message exists, so it is never true at the
        // same time as observeGoogleWarningHidden; both are false while filtering is off.
        Observable<Boolean> warningVisible =
                Observable.combineLatest(observeFilterEnabled(), getServiceStatusMessage(),
                        (notificationsEnabled, googleStatusMessage) ->
                                notificationsEnabled && googleStatusMessage != null);
        // The message item shows the status message text with the hint icon, and the separator
        // added next shares its visibility.
        items.add(
                new IconSettingItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                        getServiceStatusMessage(), Observable.just(Boolean.TRUE),
                        warningVisible,
                        Observable.just(resourceHelper.getDrawableById(R.drawable.hint_icon)),
                        Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1)),
                        Observable.just(R.style.font_status),
                        R.id.setting_google_push_service_warning));
        items.add(new IntegerValueItem(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3)), warningVisible,
                R.id.setting_google_push_service_warning_separator));
        return items;
    }

    private Observable<List<SettingItemViewModel>> observeAccountCategories() {
        // Emits one empty list so that combineLatest in createSettingItemsSource, which waits for
        // every source to emit, still produces the appliance items.
        if (account == null) {
            return Observable.just(ListUtils.listOf(new SettingItemViewModel[0]));
        }
        return account.getPushNotificationCategoriesObservable()
                .map(v -> mapCategoryItems(v));
    }

    private SettingItemViewModel createApplianceItem(final HomeApplianceController controller) {
        // Each entry opens that appliance's notification settings, and its command is enabled
        // under the same condition that hides the warning.
        FunctionCommand openApplianceNotificationSettings =
                new FunctionCommand(() -> openApplianceNotificationSettings(controller), observeGoogleWarningHidden());

        return new SettingNavigationSectionViewModel(null,
                controller.getHomeApplianceData().getAliasObservable(),
                Observable.just(resourceHelper.getApplianceSmallIcon(
                        controller.getHomeApplianceData().getHomeApplianceGroup())),
                Observable.just(!controller.getHomeApplianceData().isDemo()),
                openApplianceNotificationSettings,
                R.id.setting_navigation_item);
    }

    private Observable<List<HomeApplianceController>> observeApplianceDevices() {
        // Keeps only HomeApplianceController modules whose appliance data is present and not a
        // demo, then casts them, and re-emits whenever the module list emits.
        return getModuleManager().getModuleList().asObservable()
                .map(devices -> ListUtils.mapToList(
                        ListUtils.filterToList(devices, item ->
                            item instanceof HomeApplianceController &&
                                    ((HomeApplianceController) item).getHomeApplianceData() != null &&
                                        !((HomeApplianceController) item).getHomeApplianceData().isDemo()),
                        item -> (HomeApplianceController) item
                ));
    }

    private List buildItems(List<HomeApplianceController> appliances,
                                   List<SettingItemViewModel> accountCategoryItems) {

        List<SettingItemViewModel> items = ListUtils.listOf((new SettingItemViewModel[]{}));
        // Show the account category items first
        items.addAll(accountCategoryItems);

        // The warning pair, section header and appliance entries are added only when at least one
        // appliance exists.
        if (!appliances.isEmpty()) {
            items.addAll(createGoogleServiceWarningItems());
            items.add(new BaseSettingDetailItemViewModel(
                    ListUtils.listOf(new ValueControlViewModel[]{}),
                    Observable.just(resourceHelper.getString(
                            R.string.settings_app_settings_notifications_appliance_section_title)),
                    Observable.just(null),
                    null,
                    Observable.just(Boolean.TRUE),
                    Observable.just(Boolean.TRUE),
                    0) {
                // Only the section header overrides its status style, to the title font.
                @Override
                public int getStatusStyle() {
                    return R.style.font_title3;
                }
            });
            items.addAll(ListUtils.mapToList(appliances, item -> createApplianceItem(item)));
        }

        // Base setting items are put in front only when at least one category or appliance exists;
        // with neither, the empty result makes isVisible emit false. Example: two categories and
        // one appliance give the base items, both toggles, the warning message, separator, section
        // header and the appliance entry, in that order.
        if (!items.isEmpty()) {
            items.addAll(0, getAllSettingItems());
        }

        return items;
    }

    private List mapCategoryItems(List<PushNotificationCategoryEntity> categories) {
        return ListUtils.mapToList(categories, item -> createCategoryItem(item));
    }

    /**
     * Navigates to the detailed notification settings for the appliance's product type, then
     * returns an empty Observable so the command finishes immediately.
     */
    private Observable openApplianceNotificationSettings(HomeApplianceController controller) {
        eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toProfileDetailedSettings(
                ProfileSettingsType.NOTIFICATION.ordinal(),
                controller.getHomeApplianceData().getProductTypeName(), false)));
        return Observable.empty();
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItemsSource() {
        // onBackpressureLatest keeps only the newest module list if emissions arrive faster than
        // they are combined. Each emission from either source rebuilds the whole list with new
        // item view models.
        return Observable.combineLatest(observeApplianceDevices().onBackpressureLatest(), observeAccountCategories(),
                (devices, categories) -> buildItems(devices, categories));
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resourceHelper.getString(R.string.profile_section_notification_settings));
    }

    // Visible as long as at least one visible setting item remains.
    @Override
    public Observable<Boolean> isVisible() {
        // Subscribes to a fresh items source, so it builds its own item view models, and filters
        // them on the scheduler given to the base class.
        return VisibleSettingsFilter.filterVisibleOn(createSettingItemsSource(), scheduler)
                .map(v -> !ListUtils.isNullOrEmpty(v));
    }

}
