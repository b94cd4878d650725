/*
 * Builds the shopping services settings section, where each appliance controller contributes a
 * header and one entry per consumable, produced by ConsumableSettingsItems.
 * createSettingItemsSource rebuilds the whole list whenever the registry reports an added or
 * removed HomeApplianceController, dropping the previous build. isVisible separately combines the
 * module list, the account's one-step flag and the ADRS feature toggle, and is true when any
 * consumable of any appliance qualifies for one-step or ADRS ordering.
 */
package com.telvivel.homeconnect.app.shopping.reorder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.module.ApplianceModule;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.settings.BaseSettingFilter;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.ConsumableOrderingFlow;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.utils.AccountUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;

import java.util.List;

import ma.bindings.event.Event2;

import rx.Observable;

public class ShoppingServicesSettingsItem extends BaseSettingFilter {

    /**
     * Takes a list of ApplianceModule items and resolves them to a list of HomeApplianceControllers.
     * Then returns an observable stream that is true, if there is at least a single appliance, for which the consumable list is visible.
     *
     * @param appliances list of appliances
     * @param oneStepFeatureEnabled one step feature enabled
     * @param adrsFeatureEnabled adrs feature enabled
     * @return stream that depicts visibility
     */
    @NonNull
    private Observable<Boolean> applianceVisibility(List<ApplianceModule> appliances, boolean oneStepFeatureEnabled, boolean adrsFeatureEnabled) {

        // Results are OR-ed, so one appliance with a single visible consumable makes the whole
        // section visible.
        return RxUtils.orAll(ListUtils.mapToList(appliances,
                appliance -> applianceItemVisibility(oneStepFeatureEnabled, adrsFeatureEnabled, appliance)));
    }

    /**
     * @return stream containing true, if at least one consumable in a list can display their respective settings entry
     */
    @NonNull
    private Observable<? extends Boolean> consumableListVisibility(List<ConsumableEntity> consumableEntities, boolean oneStepFeatureEnabled, Boolean adrsFeatureEnabled) {
        Observable allFalse = Observable.just(false);
        // A null or empty consumable list yields a constant false, so an appliance with nothing to
        // reorder adds nothing to visibility.
        if (consumableEntities != null && consumableEntities.size() > 0) {
            return RxUtils.orAll(ListUtils.mapToList(consumableEntities,
                    consumable -> consumableVisibilityFor(oneStepFeatureEnabled, adrsFeatureEnabled, consumable)));
        } else {
            return allFalse;
        }
    }

    @NonNull
    private Observable<Boolean> consumableVisibility(ConsumableEntity consumableEntity, boolean oneStepFeatureEnabled, boolean adrsFeatureEnabled) {
        // three different cases for visible/invisible items
        // 1. one step enabled
        // 2. adrs enabled
        // 3. neither one is enabled
        final Observable<Boolean> orderFlowFlags = Observable.just(ConsumableOrderingFlow.isDishwasherTabs(consumableEntity.getIconName()));
        // The dishwasher-tab check reads the icon name once when this method runs, while the
        // account ADRS flag stays live.
        final Observable<Boolean> adrsFeatureFlags = AccountUtils.isAdrsEnabledObservable(account);
        // && binds tighter than ||, so this reads (one-step on and partner available) or (ADRS
        // toggle on, tabs and account ADRS). Example: one-step off, toggle on, tabs true, account
        // ADRS true gives true; with tabs false it gives false.
        return Observable.combineLatest(consumableEntity.getOneStepPartnerAvailableObservable(), orderFlowFlags, adrsFeatureFlags, (oneStepId, orderFlow, adrsFeature) -> oneStepFeatureEnabled && oneStepId || adrsFeatureEnabled && orderFlow && adrsFeature);
    }

    private Observable applianceItemVisibility(final boolean oneStepFeatureEnabled, final boolean adrsFeatureEnabled, ApplianceModule appliance) {
        Observable observable = null;
        if (appliance instanceof HomeApplianceController) {
            HomeApplianceController consumableOrdering = (HomeApplianceController) appliance;
            // convert to stream of booleans
            HomeApplianceData applianceData = consumableOrdering.getHomeApplianceData();
            // switchMap follows the latest consumable list, so a replaced list drops the old
            // per-consumable subscriptions.
            observable = applianceData.getConsumableObservable().switchMap(l -> listVisibility(oneStepFeatureEnabled, adrsFeatureEnabled, l));
        }
        return observable;
    }

    // turns the appliances into a stream of lists of settings items, one header entry per appliance
    private Observable<List<SettingItemViewModel>> buildItems(Event2<ApplianceModule> added, Event2<ApplianceModule> removed) {
        // Streams are collected in getSortedModules order, which sets the order of appliance
        // sections in the concatenated list.
        final List<Observable<List<SettingItemViewModel>>> settingHierarchy = ListUtils.listOf();
        // append consumable items per appliance
        for (final HomeApplianceController appliance : applianceSource.getSortedModules()) {
            HomeApplianceData homeApplianceData = appliance.getHomeApplianceData();
            // A new provider is created per appliance on every rebuild; its stream emits a header
            // plus that appliance's items and re-emits when its consumable list changes.
            final Observable<List<SettingItemViewModel>> consumableItems = new ConsumableSettingsItems(context, homeApplianceData, account, resourceHelper, allSettingsFilter, actionHandler).getSettingItems();
            settingHierarchy.add(consumableItems);
        }
        // concatenate them into a single list of items
        if (settingHierarchy.size() > 0) {
            return RxUtils.concatLists(settingHierarchy);
        } else {
            // With no appliances an empty list is emitted, so the source still produces a value.
            return Observable.just(ListUtils.listOf());
        }
    }

    private Observable consumableVisibilityFor(boolean oneStepFeatureEnabled, Boolean adrsFeatureEnabled, ConsumableEntity consumable) {
        return consumableVisibility(consumable, oneStepFeatureEnabled, adrsFeatureEnabled);
    }

    /**
     * This adapter serves the switchMap in applianceItemVisibility, and the boolean ADRS flag is
     * boxed to Boolean here.
     */
    private Observable listVisibility(boolean oneStepFeatureEnabled, boolean adrsFeatureEnabled, List consumables) {
        return consumableListVisibility(consumables, oneStepFeatureEnabled, adrsFeatureEnabled);
    }

    /**
     * This field supplies the sorted controllers, the module list and the added and removed
     * subjects that drive rebuilds.
     */
    private final ApplianceModuleRegistry applianceSource;
    private final NotificationActionRouter actionHandler;
    /**
     * The account gives the one-step and ADRS flags used for visibility and is handed to each item
     * provider.
     */
    private final Account account;

    /**
     * Parameter constructor
     * @param appManager database manager
     * @param resourceHelper resource helper
     * @param appSettings application settings
     * @param activity activity
     * @param hubBackendProvider backend provider
     */
    public ShoppingServicesSettingsItem(@NonNull DatabaseManager appManager, @NonNull ResourceHelper resourceHelper, @NonNull AppSettings appSettings, Context activity, @NonNull HubBackendProvider hubBackendProvider, @NonNull ApplianceModuleRegistry applianceRegistry, @NonNull NotificationActionRouter actionHandler, @NonNull Account account) {
        // resourceHelper and context used in this class are inherited from the base filter rather
        // than stored here.
        super(appManager, resourceHelper, appSettings, activity, hubBackendProvider);

        this.applianceSource = applianceRegistry;
        this.actionHandler = actionHandler;
        this.account = account;
    }

    private Observable<Event2<ApplianceModule>> observeConnectedAppliances() {
        // startWith comes after the filter, so the seed event with a null value passes and the
        // first build happens without any registry change.
        return applianceSource.getAddedSubject().asObservable()
                .filter(event -> event.getValue() instanceof HomeApplianceController)
                .startWith(Event2.of(this, null));
    }

    /**
     * The same seeding applies here, so combineLatest below does not wait for a first removal.
     */
    private Observable<Event2<ApplianceModule>> observeDisconnectedAppliances(){
        return applianceSource.getRemovedSubject().asObservable()
                .filter(event -> event.getValue() instanceof HomeApplianceController)
                .startWith(Event2.of(this, null));
    }
    
    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItemsSource() {
        // Each add or remove event builds a fresh items stream, and switchOnNext unsubscribes the
        // previous one so only the latest appliance set is emitted.
        return Observable.switchOnNext(Observable.combineLatest(observeConnectedAppliances(), observeDisconnectedAppliances(), (connectionChanged, disconnected) -> buildItems(connectionChanged, disconnected)));
    }

    @Override
    public Observable<String> getSubtitle() {
        return Observable.just(resourceHelper.getString(R.string.settings_shopping_services_keyvisual_title));
    }

    @Override
    public Observable<String> getDescription() {
        return Observable.just(resourceHelper.getString(R.string.settings_shopping_services_description));
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resourceHelper.getString(R.string.settings_shopping_services_title));
    }

    @Override
    public Observable<Boolean> isVisible() {
        // This is recomputed when the module list, the one-step setting or the ADRS toggle
        // changes, and switchOnNext discards the stale visibility stream.
        return Observable.switchOnNext(Observable.combineLatest(
                applianceSource.getModuleList().asObservable(),
                account.isOneStepReorderEnabledObservable(),
                FeatureToggles.getFeatureToggle("FeatureToggle.Easy_Reorder_Service.ADRS.Integration", context).observe(),
                this::applianceVisibility));
    }
}
