package com.telvivel.homeconnect.app.shopping.reorder;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.ConsumableOrderingFlow;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.ConsumablePartnerEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusButtonItem;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.utils.AccountUtils;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.FunctionCommand;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * An implementation of a settings item provider that scans the consumables of a
 * {@link HomeApplianceData} instance and depending on the capabilities and ordering of supported
 * consumables it creates a flat hierarchy of items to describe the order capabilities of the appliance.
 */
public class ConsumableSettingsItems implements SettingItemProvider {

    /**
     * Parameter constructor
     * @param appliance           appliance data info
     * @param account             user account
     * @param resourceHelper      resource helper
     * @param filter              parent tile of the created items
     * @param notificationManager handler for the item actions
     */
    public ConsumableSettingsItems(Context context, @NonNull HomeApplianceData appliance, @NonNull Account account, @NonNull ResourceHelper resourceHelper, @NonNull ValueControlViewModel filter, @NonNull NotificationActionRouter notificationManager) {
        super();
        this.context = context;
        this.homeApplianceData = appliance;
        this.account = account;
        this.resourceHelper = resourceHelper;
        this.actionHandler = notificationManager;

        // create the tiles for all parent/container entries depicting the hierarchy of filter settings
        tiles = ListUtils.listOf(filter, new ValueControlViewModel(appliance.getProductTypeName(), appliance.getAliasObservable()));
    }

    private Observable amazonDashStatusText(AmazonDashSettings amazonDashSettings) {
        // Without Amazon Dash settings the subtitle is an empty string, not null.
        return amazonDashSettings != null ? amazonDashSettings.observeState().map(this::dashStatusLabel) : Observable.just("");
    }

    private Observable pairedPartnerStatus(ConsumablePartnerEntity consumablePartnerEntity) {
        // Without a partner the status emits null rather than a label.
        return consumablePartnerEntity != null ? consumablePartnerEntity.getNameObservable().map(this::pairedPartnerLabel) : Observable.just(null);
    }

    private Observable itemsForConsumables(List consumables) {
        final List<SettingItemViewModel> items = ListUtils.listOf();
        // A null or empty list gives an empty list, with no header item.
        if (ListUtils.isNullOrEmpty(consumables)) {
            return Observable.just(items);
        } else {
            // The same list is reused for every emission of the consumable items.
            return buildConsumableItems(consumables).map(new AppendItemsAction(this, items));
        }
    }

    /**
     * Merge list of items into a single list of items and prepend a header item
     */
    private List mergeItems(List buffer, List<SettingItemViewModel> items) {
        // Clearing first keeps the buffer from growing on each emission; the header always sits at
        // index 0.
        buffer.clear();
        buffer.add(buildHeaderItem(items));
        buffer.addAll(items);
        return buffer;
    }

    /**
     * @param state adrs status
     * @return label for amazon dash status
     */
    private String dashStatusLabel(AmazonDashSettingsState state){
        if (AmazonDashSettingsState.ACTIVE.equals(state)) {
            return resourceHelper.getString(R.string.settings_shopping_services_manage_consumable_adrs_status_active);
        } else if (AmazonDashSettingsState.INACTIVE.equals(state)) {
            return resourceHelper.getString(R.string.settings_shopping_services_manage_consumable_adrs_status_inactive);
        } else {
            // Any state other than ACTIVE or INACTIVE gets no label.
            return "";
        }
    }

    private String pairedPartnerLabel(String name) {
        return resourceHelper.formatResString(R.string.settings_shopping_services_manage_consumable_paired_partner_status_label, name);
    }

    private Observable<Boolean> anyItemVisible(List<SettingItemViewModel> items) {
        // The header is visible only while at least one consumable item is visible.
        return RxUtils.orAll(ListUtils.mapToList(items, SettingItemViewModel::isVisible));
    }

    private Observable<SettingItemViewModel> buildConsumableItem(ConsumableEntity consumableEntity) {
        // creates a single consumable item per entry, the item type is selected from the observed flags
        final Observable<Boolean> connected = consumableEntity.isConnectedWithPartnerObservable();
        final Observable<Boolean> ordering = Observable.just(ConsumableOrderingFlow.isDishwasherTabs(consumableEntity.getIconName()));
        final Observable<Boolean> adrs = isAdrsActive();
        final Observable<Boolean> adrsFeature = FeatureToggles.getFeatureToggle("FeatureToggle.Easy_Reorder_Service.ADRS.Integration", context).observe();

        // Order of the lambda arguments matters: chooseItem gets connected, ordering support, Dash
        // active, toggle in that order, and a new item is built on every flag change.
        return Observable.combineLatest(connected, ordering, adrs, adrsFeature, (conn, order, active, enabled) -> this.chooseItem(consumableEntity, conn, order, active, enabled));
    }

    /**
     * Generates individual settings items from all consumables.
     *
     * @return a list of settings items that each represent the setting of one consumable
     */
    private Observable<List<SettingItemViewModel>> buildConsumableItems(List<ConsumableEntity> consumableEntities) {

        final List<Observable<SettingItemViewModel>> itemSources = ListUtils.listOf();
        for (ConsumableEntity consumableEntity : consumableEntities) {
            itemSources.add(buildConsumableItem(consumableEntity));
        }
        // zipList emits only once every consumable item stream has emitted, with items in
        // consumable order.
        return RxUtils.zipList(itemSources, ListIdentityFunction.INSTANCE);
    }

    /**
     * Method generates header item for given the list of items
     *
     * @param items list of items
     * @return header item for given the list of items
     */
    private SettingItemViewModel buildHeaderItem(List<SettingItemViewModel> items) {
        return new DefaultSettingItemViewModel(tiles, homeApplianceData.getAliasObservable(), Observable.just(null), anyItemVisible(items));
    }

    /**
     * @param consumableEntity consumable entity
     * @return settings item entry for a consumable whose amazon dash settings are available
     */
    private SettingItemViewModel buildConnectedItem(ConsumableEntity consumableEntity) {
        return new StatusButtonItem(tiles,
                consumableTitle(consumableEntity),
                Observable.just(null),
                consumableEntity.getDescriptionObservable(),
                Observable.just(true),
                isEnabled(consumableEntity),
                consumableSubtitle(),
                Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(resourceHelper.getString(R.string.settings_shopping_services_manage_consumable_action_title)),
                new FunctionCommand(new CancelAdrsAction(this, consumableEntity), FeatureAssets.observeAccountAssigned(homeApplianceData, account).observeOn(AndroidSchedulers.mainThread())),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_shopping_services_consumable_item
        );
    }

    /**
     * @param consumableEntity consumable entity
     * @return settings item entry for a consumable that is paired with a partner
     */
    private SettingItemViewModel buildPairedItem(ConsumableEntity consumableEntity) {
        return new StatusButtonItem(tiles,
                consumableTitle(consumableEntity),
                Observable.just(null),
                consumableEntity.getDescriptionObservable(),
                Observable.just(true),
                isReorderable(consumableEntity),
                pairedStatus(consumableEntity),
                Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(resourceHelper.getString(R.string.settings_shopping_services_manage_consumable_action_title)),
                new FunctionCommand(new CancelPairedAction(this, consumableEntity), FeatureAssets.observeAccountAssigned(homeApplianceData, account).observeOn(AndroidSchedulers.mainThread())),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_shopping_services_consumable_item
        );
    }

    /**
     * @param consumableEntity consumable entity
     * @return settings item entry that offers to set up ordering for the consumable
     */
    private SettingItemViewModel buildSetupItem(ConsumableEntity consumableEntity) {

        return new SimpleSettingButtonItemViewModel(
                tiles,
                consumableTitle(consumableEntity),
                Observable.just(null),
                consumableEntity.getDescriptionObservable(),
                Observable.just(true),
                canSetUp(consumableEntity),
                Observable.just(resourceHelper.getString(R.string.settings_shopping_services_setup_consumable_action_title)),
                new FunctionCommand(new CancelOrderAction(this, consumableEntity), FeatureAssets.observeAccountAssigned(homeApplianceData, account).observeOn(AndroidSchedulers.mainThread())),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_shopping_services_consumable_item
        );
    }

    /**
     * @param consumableEntity consumable entity
     * Creates a settings title label observable for the consumable
     */
    private Observable<String> consumableTitle(ConsumableEntity consumableEntity) {
        return consumableEntity.getNameObservable().map(this::settingsTitle);
    }

    /**
     * Creates a settings subtitle label observable for the consumable
     */
    private Observable<String> consumableSubtitle() {
        return homeApplianceData.getAmazonDashObservable().switchMap(this::amazonDashStatusText);
    }

    /**
     * @param consumableEntity consumable entity
     * Creates a settings paired status (paired with partner) label observable for the consumable
     */
    private Observable<String> pairedStatus(ConsumableEntity consumableEntity) {
        return consumableEntity.getConsumablePartnerObservable().switchMap(this::pairedPartnerStatus);
    }

    private Observable<Boolean> isEnabled(@Nullable ConsumableEntity entity) {
            // Enabled only when the ordering flow supports the icon name and ADRS is on for the
            // account; a null entity gives false.
            return (entity != null) ? Observable.combineLatest(Observable.just(ConsumableOrderingFlow.isDishwasherTabs(entity.getIconName())), AccountUtils.isAdrsEnabledObservable(account), (a, b) -> a && b) : Observable.just(false);
    }

    /**
     * @return true while the amazon dash settings of the appliance are in the active or inactive state
     */
    private Observable<Boolean> isAdrsActive() {
        // Follows the newest Dash settings; ACTIVE or INACTIVE counts as active, and missing
        // settings count as false.
        return homeApplianceData.getAmazonDashObservable().switchMap(settings -> {
            return settings != null ? settings.observeState().map(state -> ObjectUtils.equalsAny(state, AmazonDashSettingsState.ACTIVE, AmazonDashSettingsState.INACTIVE)) : Observable.just(false);
        }).distinctUntilChanged();
    }

    /**
     * Returns the feature visibility based on signed in account capabilities.
     *
     * @param consumableEntity consumable entity
     * @return Observable of type Boolean that is true if the device connected to this consumable
     * entity is capable of one step orders and the user account has the one step feature enabled
     */
    private Observable<Boolean> isReorderable(@Nullable ConsumableEntity consumableEntity) {
        // Needs both the account one step flag and a one step partner for this consumable; null
        // gives false.
        return (consumableEntity != null) ? Observable.combineLatest(account.isOneStepReorderEnabledObservable(), consumableEntity.getOneStepPartnerAvailableObservable(), (a, b) -> a && b) : Observable.just(false);

    }

    /**
     * @param consumableEntity consumable entity
     * @return Observable of type Boolean that is true if at least a single combination of adrs and
     * one step feature is enabled
     */
    private Observable<Boolean> canSetUp(@Nullable ConsumableEntity consumableEntity) {
        // Setup is offered when either one step reorder or ADRS ordering is possible.
        return RxUtils.orAllOf(isReorderable(consumableEntity), isEnabled(consumableEntity));
    }

    /**
     * Method selects correct item for given the flags
     *
     * @param consumableEntity consumable entity
     * @param isConnected      connected flag
     * @param isEnabled        is enabled flag
     * @param isActive         is active flag
     * @param isFeature        is feature flag
     * @return settings item accordingly built with all previously observed configuration services.
     */
    private SettingItemViewModel chooseItem(ConsumableEntity consumableEntity,
                                            Boolean isConnected, Boolean isEnabled,
                                            Boolean isActive, Boolean isFeature) {
        // ADRS wins over partner pairing: a consumable with ordering support, active Dash and the
        // toggle on shows the ADRS item even if paired.
        if (isEnabled && isActive && isFeature) {
            return buildConnectedItem(consumableEntity);
        } else return isConnected ? buildPairedItem(consumableEntity) : buildSetupItem(consumableEntity);
    }

    private Observable cancelAdrsNotification(ConsumableEntity consumableEntity) {
        final Uri notificationCancelledUri = NotificationUris.openConsumableOrderingManageUri(consumableEntity.getIconName(), homeApplianceData.getProductTypeName());

        // pass the uri to the action handler, if it can handle it
        if (actionHandler.canHandleUri(notificationCancelledUri)) {
            actionHandler.handleUri(notificationCancelledUri);
        }

        return null;
    }

    private Observable cancelPairedNotification(ConsumableEntity consumableEntity) {
        final Uri notificationCancelledUri = NotificationUris.openConsumableOrderingManageUri(consumableEntity.getIconName(), homeApplianceData.getProductTypeName());

        // pass the uri to the action handler, if it can handle it
        if (actionHandler.canHandleUri(notificationCancelledUri)) {
            actionHandler.handleUri(notificationCancelledUri);
        }

        return null;
    }

    private Observable cancelOrderNotification(ConsumableEntity consumableEntity) {
        // Unlike the two manage variants, this opens the setup uri for the consumable.
        final Uri notificationCancelledUri = NotificationUris.openConsumableOrderingSetupUri(consumableEntity.getIconName(), homeApplianceData.getProductTypeName());

        // pass the uri to the action handler, if it can handle it
        if (actionHandler.canHandleUri(notificationCancelledUri)) {
            actionHandler.handleUri(notificationCancelledUri);
        }

        return null;
    }

    /**
     * @param name consumable name
     * @return Title for item
     */
    private String settingsTitle(String name) {
        return resourceHelper.formatResString(R.string.settings_shopping_services_manage_consumable_settings_title, name);
    }

    private final Context context;
    private final HomeApplianceData homeApplianceData;
    private final Account account;
    private final ResourceHelper resourceHelper;
    private final NotificationActionRouter actionHandler;

    /**
     * Parent tiles of every created item: the given filter and a tile for the appliance.
     */
    private final List<ValueControlViewModel> tiles;

    /**
     * Method returns settings items provider that provides observable list of setting items
     *
     * @return settings items provider that provides observable list of setting items
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Items are rebuilt whenever the appliance's consumable list changes; only the newest
        // build is followed.
        return homeApplianceData.getConsumableObservable().switchMap(this::itemsForConsumables);
    }

    public List appendItems(List buffer, List<SettingItemViewModel> items) {
        mergeItems(buffer, items);
        return buffer;
    }

    @Override
    public void shutdown() {
    }

    public Observable cancelAdrsAction(ConsumableEntity consumableEntity) {
        cancelAdrsNotification(consumableEntity);
        return null;
    }

    public Observable cancelPairedAction(ConsumableEntity consumableEntity) {
        cancelPairedNotification(consumableEntity);
        return null;
    }

    public Observable cancelOrderAction(ConsumableEntity consumableEntity) {
        cancelOrderNotification(consumableEntity);
        return null;
    }

}
