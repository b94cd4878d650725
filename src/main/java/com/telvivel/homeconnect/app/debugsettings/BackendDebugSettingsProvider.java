/*
 * Builds the debug settings rows for the backend connection: a header, region and backend type
 * pickers, read-only rows for the current region and remote notification service, a backend
 * indicator toggle and, when a notification manager is given, the push token. Local properties
 * mirror HubManager state through subscriptions held by one binder. The pickers' setters write the
 * user's choice back to HubManager. Each picker button posts a single-select dialog on the event
 * bus instead of opening UI itself. shutdown must be called to release every subscription,
 * including those added each time getSettingItems builds a push token row.
 */
package com.telvivel.homeconnect.app.debugsettings;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationServiceEntry;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.BindingManager;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class BackendDebugSettingsProvider implements SettingItemProvider {

    /**
     * Holds every subscription made by track in this class; shutdown unbinds them all at once.
     */
    private final BindingManager backend = new LoggingBinder();
    private final HubManager settings;
    private final HubBackendProvider multiHubService;
    private final List<ValueControlViewModel> filters;
    /**
     * Region shown by the region picker; it starts null and is seeded in the constructor. Setting
     * the same value does nothing, so nothing reaches HubManager; setting a new one, e.g. A to B,
     * stores B and then calls setRegionType(B).
     */
    private final BaseProperty<HubRegion.HubRegionType> regionProperty = new Value2<HubRegion.HubRegionType>(null) {
        @Override
        public void set(HubRegion.HubRegionType newName) {
            if (newName != get()) {
                super.set(newName);
                settings.setRegionType(newName);
            }
        }
    };
    /**
     * Backend types offered by the type picker, kept in step with HubManager's list from the
     * constructor on.
     */
    private final BaseProperty<List<HubBackendType>> backendTypesProperty = Value2.create();
    /**
     * Always stores the value, but writes to HubManager only when it differs from HubManager's
     * current type. A value arriving from observeBackendType (X while HubManager holds X) is
     * therefore not written back, while a dialog choice Y is.
     */
    private final BaseProperty<HubBackendType> backendTypeProperty = new Value2<HubBackendType>() {
        @Override
        public void set(HubBackendType newName) {
            super.set(newName);
            if (settings.getBackendType() != newName) {
                settings.setBackendType(newName);
            }
        }
    };
    /**
     * Filled in the constructor from the enum values in declaration order; remoteServiceNames
     * holds the matching label at the same index.
     */
    private final List<RemoteNotificationServiceEntry> remoteServiceEntries = ListUtils.listOf();
    private final List<String> remoteServiceNames = ListUtils.listOf();
    private final BaseProperty<RemoteNotificationServiceEntry> remoteServiceEntryProperty;
    private final AppSettings appSettings;
    private final ResourceHelper resourceHelper;
    private final EventBus eventBus;
    private final RemoteNotificationManager pushNotificationService;

    public BackendDebugSettingsProvider(ResourceHelper resourceHelper, List<ValueControlViewModel> filters, EventBus eventBus, HubManager settings, HubBackendProvider multiHubService, RemoteNotificationManager pushNotificationService, AppSettings appSettings) {
        this.resourceHelper = resourceHelper;
        this.filters = filters;
        this.eventBus = eventBus;
        this.settings = settings;
        this.multiHubService = multiHubService;
        this.appSettings = appSettings;
        this.pushNotificationService = pushNotificationService;
        for (RemoteNotificationServiceEntry remoteNotificationServiceEntry : RemoteNotificationServiceEntry.values()) {
            remoteServiceEntries.add(remoteNotificationServiceEntry);
            remoteServiceNames.add(remoteNotificationServiceEntry.getSettingsLabel());
        }
        // Seeded with the current entry so the label has a value before the first emission, then
        // kept current by the tracked stream.
        remoteServiceEntryProperty = new Value2<>(multiHubService.getNotificationEntry());
        backend.track(multiHubService.observeNotificationEntry(), remoteServiceEntryProperty::set);
        // Seeding goes through the overridden setter: a non-null region differs from the initial
        // null, so it is also passed to setRegionType; a null region leaves everything untouched.
        regionProperty.set(settings.getRegionType());
        // The backend type and the list of types come only from these streams, so the type dialog
        // relies on backendTypesProperty having received a list before it is opened.
        backend.track(settings.observeBackendType(), backendTypeProperty::set);
        backend.track(settings.observeBackendTypes(), backendTypesProperty::set);
    }

    /**
     * Toggle row bound directly to the backend indicator property in AppSettings, so it needs no
     * binder subscription.
     */
    private BooleanSettingViewModel createBackendIndicatorItem() {
        return new BooleanSettingItemViewModel(filters, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_indicator_label)), Observable.just(null), Observable.just(null), Observable.just(true), Observable.just(true), appSettings.getBackendIndicator(), R.id.setting_backend_connection_show_backend_indicator);
    }

    /**
     * Button row whose value text follows the current backend type and whose command opens the
     * type dialog.
     */
    private SimpleSettingButtonItemViewModel createBackendTypeItem() {
        FunctionCommand buttonCommand = new FunctionCommand(this::showBackendTypeDialog);
        return new SimpleSettingButtonItemViewModel(filters, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_type_label)), Observable.just(null), Observable.just(resourceHelper.getString(R.string.settings_debug_backend_type_description)), Observable.just(true), Observable.just(true), observeBackendTypeLabel(), buttonCommand, SettingButtonItemViewModel.ButtonType.ENUM, R.id.setting_backend_connection_select_backend_type);
    }

    /**
     * Header row without a subtitle; it is always visible.
     */
    private SettingItemViewModel createBackendItem() {
        return new DefaultSettingItemViewModel(filters, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_label)), Observable.just(null), Observable.just(true));
    }

    private SimpleSettingButtonItemViewModel createRegionItem() {
        FunctionCommand buttonCommand = new FunctionCommand(this::showRegionDialog);
        return new SimpleSettingButtonItemViewModel(filters, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_region_label)), Observable.just(null), Observable.just(resourceHelper.getString(R.string.settings_debug_backend_region_description)), Observable.just(true), Observable.just(true), observeRegionName(), buttonCommand, SettingButtonItemViewModel.ButtonType.ENUM, R.id.setting_backend_connection_select_hub_region);
    }

    /**
     * Each call creates a fresh property and adds another tracked subscription on the registration
     * id, which only shutdown releases.
     */
    private SettingDetailItemViewModel createPushTokenItem() {
        Value2<String> pushTokenProperty = Value2.create(pushNotificationService.regId.get());
        backend.track(pushNotificationService.regId.observe(), pushTokenProperty::set);
        return new BaseSettingDetailItemViewModel(
                filters,
                Observable.just(resourceHelper.getString(R.string.settings_debug_backend_remote_notification_service_token_gcm)),
                Observable.just(null),
                pushTokenProperty.observe(),
                Observable.just(true),
                Observable.just(true),
                R.id.setting_backend_connection_pushid
        );
    }

    /**
     * Read-only row showing the region read from HubManager each time the backend changes.
     */
    private ValueStatusItem createRegionMonitorItem() {
        return new ValueStatusItem(filters, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_region_monitor_label)), Observable.just(null), Observable.just(null), Observable.just(true), Observable.just(true), observeRegionLabel(), Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3)), R.id.setting_backend_connection_current_region, true);
    }

    private StatusItemViewModel createRemoteServiceItem() {
        return new ValueStatusItem(filters, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_remote_notification_service_label)), Observable.just(null), Observable.just(null), Observable.just(true), Observable.just(true), observeRemoteServiceLabel(), Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3)), R.id.setting_backend_connection_remote_notification_service, true);
    }

    private Observable<String> observeRegionName() {
        return regionProperty.observe().map(HubRegion.HubRegionType::getName);
    }

    /**
     * The dialog writes the selection through backendTypeProperty::set, which forwards it to
     * HubManager. Returns an empty Observable so the command completes at once without emitting.
     */
    private Observable showBackendTypeDialog() {
        // A null current type is shown as the first available type, so the list must be non-empty
        // whenever no type is selected.
        Observable<HubBackendType> selectedType = backendTypeProperty.observe().map(this::defaultBackendType);
        eventBus.post(new ControlDialogEvent(new SingleSelectListControlDialog<HubBackendType>(resourceHelper, eventBus, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_type_label)), Observable.just(resourceHelper.getString(R.string.settings_debug_backend_type_description)), backendTypesProperty, HubBackendType::getName, selectedType, backendTypeProperty::set)));
        return Observable.empty();
    }

    private Observable showRegionDialog() {
        // The options are a snapshot of getAvailableRegionTypes taken when the button is pressed;
        // regions added later appear only in the next dialog.
        eventBus.post(new ControlDialogEvent(new SingleSelectListControlDialog<HubRegion.HubRegionType>(resourceHelper, eventBus, Observable.just(resourceHelper.getString(R.string.settings_debug_backend_region_label)), Observable.just(resourceHelper.getString(R.string.settings_debug_backend_region_description)), Value2.create(settings.getAvailableRegionTypes()), HubRegion.HubRegionType::getName, regionProperty.observe(), regionProperty::set)));
        return Observable.empty();
    }

    private HubBackendType defaultBackendType(HubBackendType type) {
        return (type == null) ? backendTypesProperty.get().get(0) : type;
    }

    /**
     * The backend argument only signals a change; the name is read from HubManager's current
     * region, which must be non-null at that point.
     */
    private String getHubRegionName(HubBackend backend) {
        return settings.getRegionType().getName();
    }

    private String getBackendTypeName(HubBackend backend) {
        return settings.getBackendType().getName();
    }

    private Observable<String> observeRegionLabel() {
        return settings.observeBackend().map(this::getHubRegionName);
    }

    private Observable<String> observeBackendTypeLabel() {
        return settings.observeBackend().map(this::getBackendTypeName);
    }

    private Observable<String> observeRemoteServiceLabel() {
        // A missing entry is shown as "-".
        return remoteServiceEntryProperty.observe().map((entry) -> (entry != null) ? entry.getSettingsLabel() : "-");
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Rows go into the list in this order; listOf must return a mutable list because the push
        // token row may be appended.
        List<SettingItemViewModel> settingItems = ListUtils.listOf(
                createBackendItem(),
                createRegionItem(),
                createRegionMonitorItem(),
                createBackendTypeItem(),
                createBackendIndicatorItem(),
                createRemoteServiceItem()
        );
        // Without a notification manager the push token row is left out, since building it reads
        // the manager's registration id.
        if (pushNotificationService != null) {
            settingItems.add(createPushTokenItem());
        }
        // The list is built anew on each call and emitted once.
        return Observable.just(settingItems);
    }

    @Override
    public void shutdown() {
        backend.unbindAll();
    }
}
