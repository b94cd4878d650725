/*
 * Turns an appliance's generic properties into setting item view models and caches them for the
 * settings screen. createItem routes each property by its kind. Settings, and the timezone key, go
 * through a value-type switch. Status properties go to command-backed toggle or progress items
 * when a power switch key resolves to a command description. Anything left unmatched falls back to
 * a generic property item. Subclasses supply createItemList, which getSettingItems calls once and
 * caches in items, and shutdown stops the value items in that cache and empties it.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.ambient_light.AmbientLightModalView;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSwitchItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CalendarSettingItemViewModelImpl;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ConfirmableToggleViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DurationSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EnumSettingItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.GenericPropertySettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumberSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumericValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ProgressSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingStatusButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingStringPropertyItemViewModelImpl;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TimeSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TimeZoneSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.PropertyKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Base for settings of an appliance.
 *
 */
abstract class ApplianceSettingsBaseViewModel<T extends HomeApplianceViewModel> implements SettingItemProvider {

    protected final ResourceHelper resourceHelper;
    protected final T appliance;
    protected final EventBus eventBus;
    /**
     * Passed into the toggle, progress and status-button items this class builds, and the
     * constructor expects it to be non-null.
     */
    @NonNull
    protected final FeatureToggleProvider applianceKind;

    protected DatabaseManager applianceRepository;
    /**
     * Cache of the built items: null until the first getSettingItems call, then reused by every
     * later call and emptied, not set back to null, by shutdown.
     */
    protected List<SettingItemViewModel> items;

    /**
     * Constructs a view model displaying settings of an appliance.
     *
     * @param resourceHelper
     *            the resources to use.
     * @param appliance
     *            the appliance to display settings for.
     * @param eventBus
     *            the event bus to use.
     * @param applianceKind
     *            the appliance kind to use.
     */
    ApplianceSettingsBaseViewModel(ResourceHelper resourceHelper, T appliance, EventBus eventBus,
            @NonNull FeatureToggleProvider applianceKind, DatabaseManager applianceRepository) {
        this.resourceHelper = resourceHelper;
        this.appliance = appliance;
        this.eventBus = eventBus;
        this.applianceKind = applianceKind;
        this.applianceRepository = applianceRepository;
    }

    /**
     * Chooses an item type from the value type of a setting-kind property. Integer, float, percent
     * and liquid volume all share NumericValueItem, and enumerations go through
     * createEnumerationItem. Any value type not listed returns null, so createItem falls back to a
     * generic item. The value type must be non-null, because a switch on a null enum throws
     * NullPointerException.
     */
    @Nullable
    private SettingItemViewModel createSettingItem(List<ValueControlViewModel> values, GenericProperty<?> property) {
        switch (property.getValueType()) {
        case BOOLEAN:
            // The raw GenericProperty cast hands the wildcard-typed property to constructors
            // expecting a typed one, without a compile-time type check.
            return new ConfirmableToggleViewModel(
                    values, appliance, (GenericProperty) property, resourceHelper, eventBus, applianceKind);
        case ENUMERATION:
            return createEnumerationItem(values, property);
        case INTEGER:
        case FLOAT:
        case PERCENT:
        case LIQUID_VOLUME:
            return new NumericValueItem(values, appliance, (GenericProperty) property,
                    resourceHelper);
        case DATE_TIME:
            return new CalendarSettingItemViewModelImpl(values, appliance, (GenericProperty) property,
                    resourceHelper, eventBus);
        case TIME_SPAN:
            return new DurationSettingItemViewModel(
                    values, appliance, (GenericProperty) property, resourceHelper, eventBus);
        case TIME:
            return new TimeSettingItemViewModel(
                    values, appliance, (GenericProperty) property, resourceHelper, eventBus);
        case TIMEZONE:
            return new TimeZoneSettingViewModel(values, appliance, (GenericProperty) property, resourceHelper,
                    eventBus);
        case STRING:
            return new SettingStringPropertyItemViewModelImpl(
                    values, appliance, (GenericProperty) property, resourceHelper);
        }
        return null;
    }

    /**
     * Builds the item for a status property. Without a power switch key, every status property,
     * whatever its value type, becomes a StatusItem. With a key, the appliance must have a command
     * description for it, or null is returned. Boolean and percent statuses then get
     * command-backed items, and any other type returns null so createItem substitutes a generic
     * item.
     */
    @Nullable
    private SettingItemViewModel createStatusItem(
            List<ValueControlViewModel> values, GenericProperty<?> property, String appliancePowerSwitchKey) {
        if (appliancePowerSwitchKey == null) {
            return createUnknownItem(values, (GenericProperty<Object>) property);
        }
        final CommandDescription commandDesc = getCommandDescription(appliancePowerSwitchKey);
        if (commandDesc == null) {
            return null;
        }

        switch (property.getValueType()) {
        case BOOLEAN:
            return createBooleanCommandItem(values, (GenericProperty<Boolean>) property, commandDesc);
        case PERCENT:
            return createPercentItem(values, (GenericProperty<Number>) property, commandDesc);
        }

        return null;
    }

    @Nullable
    private CommandDescription getCommandDescription(String commandKey) {
        return appliance.getCommandDescription(commandKey);
    }

    /**
     * Always returns an item; only the ambient light color key gets an anonymous subclass whose
     * action is overridden to open a modal view.
     */
    @NonNull
    private SettingItemViewModel createEnumerationItem(List<ValueControlViewModel> values, GenericProperty<?> property) {

        if ("BSH.Common.Setting.AmbientLightColor".equals(property.getKey())) {
            // the ambient light color setting opens its own modal view
            return new EnumSettingItem(
                    values, appliance, (GenericProperty) property, resourceHelper, eventBus) {

                // Posts a one-view modal sequence on the event bus and returns an empty
                // Observable, so the command completes at once without emitting.
                private Observable openAmbientLightModal() {
                    final AmbientLightModalView modalView =
                            new AmbientLightModalView(HomeConnectApplication.getContext(), translator, appliance);
                    eventBus.post(
                            new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(new ModalView[]{modalView}))));
                    return Observable.empty();
                }

                @Override
                public Command getAction() {
                    // The command's enabled state follows the item's own isEnabled().
                    return new FunctionCommand(this::openAmbientLightModal, isEnabled());
                }
            };
        }

        return new EnumSettingItem(
                values, appliance, (GenericProperty) property, resourceHelper, eventBus);
    }

    private NumberSettingItemViewModel createPercentItem(
            List<ValueControlViewModel> values, GenericProperty<Number> property,
            @NonNull CommandDescription commandDescription) {
        return new ProgressSettingItemViewModel(
                values, appliance, eventBus, applianceKind, resourceHelper, property, commandDescription);
    }

    @NotNull
    private StatusItem createUnknownItem(List<ValueControlViewModel> values, GenericProperty<Object> property) {
        return new StatusItem(values, resourceHelper, appliance, property);
    }

    private BooleanSwitchItemViewModel createBooleanCommandItem(
            List<ValueControlViewModel> values, GenericProperty<Boolean> property,
            @NonNull CommandDescription commandDescription) {
        return new SettingStatusButtonItemViewModel(
                values, appliance, property, resourceHelper, eventBus, applianceKind, commandDescription);
    }

    /**
     * Builds the list on the first call only. Later calls emit the same list instance, so once
     * shutdown has cleared it they emit an empty list.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        if (items == null) {
            items = createItemList();
        }
        return Observable.just(items);
    }

    @NonNull
    protected abstract List<SettingItemViewModel> createItemList();

    /**
     * Returns a non-null item on every path. Example: a status property with a null power switch
     * key skips the command lookup and becomes a StatusItem. A setting property of an unlisted
     * value type gets null from createSettingItem and becomes a generic item here. Properties of
     * any other kind go straight to that fallback.
     */
    @Nullable
    SettingItemViewModel createItem(List<ValueControlViewModel> mandatoryValues, GenericProperty<?> property, String appliancePowerSwitchKey) {
        SettingItemViewModel settingItem = null;

        // The timezone key is routed to the setting switch whatever its kind.
        if (property.getKind() == PropertyKind.SETTING ||
                "BSH.Common.Setting.Timezone".equals(property.getKey())) {
            settingItem = createSettingItem(mandatoryValues, property);
        } else if (property.getKind() == PropertyKind.STATUS) {
            settingItem = createStatusItem(mandatoryValues, property, appliancePowerSwitchKey);
        }

        // no specific item was created: fall back to a generic property item
        if (settingItem == null) {
            // The empty braces create an anonymous subclass of GenericPropertySettingViewModel.
            settingItem = new GenericPropertySettingViewModel(mandatoryValues, appliance, property, resourceHelper) {};
        }
        return settingItem;
    }

    /**
     * Builds one item per property, in input order, with no mandatory values and no power switch
     * key, so every status property passed here becomes a StatusItem.
     */
    List<SettingItemViewModel> createItems(List<GenericProperty<?>> properties) {
        final List<SettingItemViewModel> items = new ArrayList<>();
        for (GenericProperty<?> property : properties) {
            SettingItemViewModel settingItem = createItem(Collections.emptyList(), property, null);
            if (settingItem != null) {
                items.add(settingItem);
            }
        }
        return items;
    }

    @Override
    public void shutdown() {
        if (items != null) {
            // Only ValueSettingItemViewModel items are shut down; other items are simply dropped
            // when the list is cleared.
            for (SettingItemViewModel item : ListUtils.cloneToList(items)) {
                if (item instanceof ValueSettingItemViewModel) {
                    ((ValueSettingItemViewModel) item).shutdown();
                }
            }
            // Clearing leaves items non-null, so getSettingItems does not rebuild the list
            // afterward.
            items.clear();
        }
    }
}
