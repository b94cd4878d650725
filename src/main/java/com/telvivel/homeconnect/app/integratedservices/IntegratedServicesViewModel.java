/*
 * Builds the integrated-services section of settings. For a registered login it combines rows from
 * NestSettingsProvider, PartnerAppsSettingsProvider and, while the removal toggle is off,
 * AmazonDashSettingItems; each gets the all-settings filter plus its own filter. The constructor
 * subscribes to the account's other assets, appliance list and country, keeping four boolean
 * properties current that together decide section visibility. A country change fires
 * adrsEventSource, which the Nest and dash providers receive as their settings-change notifier.
 */
package com.telvivel.homeconnect.app.integratedservices;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.settings.BaseSettingFilter;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.extensions.AccountExtensionsKt;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.event.EventSource;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class IntegratedServicesViewModel extends BaseSettingFilter {

    /**
     * Keys of the three per-provider filter controls created in the constructor.
     */
    public static final String ADRS_FILTER_KEY = "SETTING_FILTER_ADRS_DATA";
    public static final String NEST_FILTER_KEY = "SETTING_FILTER_NEST_DATA";
    public static final String SDK_PERMISSION_FILTER_KEY = "SETTING_FILTER_SDK_PERMISSION";


    /**
     * Set from OtherAssetUtils.isNestEnabled on each asset emission.
     */
    private final BaseProperty<Boolean> isDashLinked;
    /**
     * True only when a partner-link asset exists and its data is not empty.
     */
    private final BaseProperty<Boolean> hasDeviceAccount;
    /**
     * Updated only while the removal toggle is off; otherwise it keeps its last value, which is
     * FALSE if it was never set.
     */
    private final BaseProperty<Boolean> isIntegratedServiceActive;
    /**
     * True when at least one appliance has replenishment settings; unlike AmazonDashSettingItems,
     * demo appliances count here.
     */
    private final BaseProperty<Boolean> hasDashAppliances;
    /**
     * Shared with two providers, so firing it clears the Nest and dash legal-document files.
     */
    private final EventSource adrsEventSource = EventSource.create();
    private final ValueControlViewModel nestFilter;
    private final ValueControlViewModel adrsFilter;
    private final ValueControlViewModel sdkPermissionFilter;
    private final RestClient restClient;
    private final EventBus eventBus;
    private final FileManager fileManager;
    private final PermissionManager permissionChecker;
    private final Account account;
    private final SecureKeyValueStore secureStore;
    @NonNull
    private final AppSettings appConfig;
    @NonNull
    private final FeatureToggleProvider featureFlags;

    public IntegratedServicesViewModel(
            DatabaseManager db,
            ResourceHelper resourceHelper,
            Context context,
            HubBackendProvider hubBackend,
            RestClient restClient,
            EventBus eventBus,
            @NonNull FeatureToggleProvider featureFlagProvider,
            FileManager fileManager,
            PermissionManager permissionChecker,
            @NonNull Account account,
            @NonNull SecureKeyValueStore secureStore,
            @NonNull AppSettings appConfig
    ) {
        super(db, resourceHelper, appConfig, context, hubBackend);
        // All flags start FALSE, so isVisible reports false until the tracked observables deliver.
        isDashLinked = new Value2<>(Boolean.FALSE);
        hasDeviceAccount = new Value2<>(Boolean.FALSE);
        isIntegratedServiceActive = new Value2<>(Boolean.FALSE);
        hasDashAppliances = new Value2<>(Boolean.FALSE);
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.fileManager = fileManager;
        this.permissionChecker = permissionChecker;
        this.account = account;
        this.secureStore = secureStore;
        this.appConfig = appConfig;
        this.featureFlags = featureFlagProvider;

        // The emitted asset list is not read; each emission recomputes all three account flags
        // from the account and the database.
        binder.track(account.getOtherAssetsObservable(),
                accounts -> updateAccountState(account, db, context, resourceHelper, accounts)
        );

        binder.track(account.getHomeApplianceDataObservable(), this::updateDashEnabled);
        // distinctUntilChanged fires only on a real change: the same country emitted twice fires
        // once.
        binder.track(account.getCountryObservable().distinctUntilChanged(), this::onDashUrlChanged);

        nestFilter = new ValueControlViewModel(NEST_FILTER_KEY, resourceHelper.getString(R.string.settings_nest_cell_title));
        adrsFilter = new ValueControlViewModel(ADRS_FILTER_KEY, resourceHelper.getString(R.string.settings_adrs_title));
        sdkPermissionFilter = new ValueControlViewModel(SDK_PERMISSION_FILTER_KEY, resourceHelper.getString(R.string.settings_externalsystems_thirdpartyapps_title));
    }

    private void updateAccountState(Account account, DatabaseManager db,
                                    Context context, ResourceHelper helper, List accounts) {

        isDashLinked.set(OtherAssetUtils.isNestEnabled(account));
        OtherAsset partnerLinkAsset = OtherAssetUtils.findPartnerLinkAsset(db, account);
        hasDeviceAccount.set(partnerLinkAsset != null && !partnerLinkAsset.getData().isEmpty());
        // The toggle is read on each asset emission, so a toggle change takes effect only at the
        // next emission.
        if (!FeatureToggles.getFeatureToggle("FeatureToggle.ADRS.IntegratedServices.Removal", context).get())
            isIntegratedServiceActive.set(OtherAssetUtils.hasAdrsEnabledDevice(helper, account));
    }

    private void updateDashEnabled(List<HomeApplianceData> applianceData) {

        // An empty list gives false without scanning.
        if (!applianceData.isEmpty())
            hasDashAppliances.set(
                    ListUtils.anyMatch(applianceData, app ->
                            ObjectUtils.isNotNull(app.getRedLabels())));
        else
            hasDashAppliances.set(false);
    }

    /**
     * Receives the account's country value; a null country fires nothing.
     */
    private void onDashUrlChanged(String url) {
        if (url != null)
            adrsEventSource.fire(this);
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItemsSource() {
        // Without a registered login, no provider is built and the section has no rows.
        if (!AccountExtensionsKt.isRegisteredLogin(account)){
            return Observable.just(ListUtils.listOf());
        }

        Observable<List<SettingItemViewModel>> nestSettingItems =
                new NestSettingsProvider(context, resourceHelper, restClient, eventBus, featureFlags,
                        fileManager, account, permissionChecker,
                        ListUtils.listOf(allSettingsFilter, nestFilter),
                        observeFilterEnabled(),
                        adrsEventSource, secureStore, appConfig).getSettingItems();

        Observable<List<SettingItemViewModel>> partnerSettingItems =
                new PartnerAppsSettingsProvider(resourceHelper, dao, restClient, eventBus, account,
                    ListUtils.listOf(allSettingsFilter, sdkPermissionFilter),
                    observeFilterEnabled(), featureFlags)
                        .getSettingItems();

        // The toggle is read once, when the source is built. When it is on, an empty list stands
        // in so that combineLatest still emits.
        Observable<List<SettingItemViewModel>> adrsSettingItems =
                !FeatureToggles.getFeatureToggle("FeatureToggle.ADRS.IntegratedServices.Removal", context).get() ?
                        new AmazonDashSettingItems(context, resourceHelper,
                                restClient, eventBus, featureFlags, fileManager, account, permissionChecker,
                                ListUtils.listOf(allSettingsFilter, adrsFilter),
                                observeFilterEnabled(), adrsEventSource, secureStore, appConfig).getSettingItems() :
                        Observable.just(ListUtils.listOf());

        // combineLatest emits only after all three sources have emitted once, then again on any
        // later change from one of them.
        return Observable.combineLatest(nestSettingItems, partnerSettingItems, adrsSettingItems, this::combineItems);
    }

    /**
     * Order differs from construction: base items first, then Nest rows, dash rows, and partner
     * rows last.
     */
    private List combineItems(List<SettingItemViewModel> nestSettingsItems,
                              List<SettingItemViewModel> partnerSettingItems,
                              List<SettingItemViewModel> adrsSettingsItems
    ) {
        List<SettingItemViewModel> settingItemViewModels = ListUtils.listOf();
        settingItemViewModels.addAll(getAllSettingItems());
        settingItemViewModels.addAll(nestSettingsItems);
        settingItemViewModels.addAll(adrsSettingsItems);
        settingItemViewModels.addAll(partnerSettingItems);
        return settingItemViewModels;
    }

    @Override
    public Observable<String> getSubtitle() {
        return Observable.just(resourceHelper.getString(R.string.settings_integrated_services_keyvisual_text));
    }

    @Override
    public Observable<String> getDescription() {
        return Observable.just(resourceHelper.getString(R.string.settings_overview_integrated_services_description));
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resourceHelper.getString(R.string.settings_overview_integrated_services_title));
    }

    @Override
    public Observable<Boolean> isVisible() {
        // An unregistered login hides the section whatever the flags say.
        if (!AccountExtensionsKt.isRegisteredLogin(account))
            return Observable.just(false);

        // Visible as soon as any one of the four flags is true.
        return RxUtils.orAllOf(isDashLinked.observe(),
                hasDeviceAccount.observe(),
                isIntegratedServiceActive.observe(),
                hasDashAppliances.observe());
    }
}
