/*
 * Builds the profile settings overview list from the account's login state and the debugging
 * availability, and exposes it as observable item models. combineSettingItems picks the guest or
 * registered set of settings view models and appends the debugging and log-out entries. That list
 * goes into settingsItemsHolder, which shuts down dropped entries. observeSettingContentViewModels
 * then keeps only the currently visible entries and publishes them through
 * loginRegistrationViewModels. settingContentViewModels and settingItemsObservable read from that
 * value, and the two bindings started in init run on backgroundScheduler.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.app.Application
import com.telvivel.homeconnect.app.event_bus.LocalityEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.ShowLoginEvent
import com.telvivel.homeconnect.app.settings.SettingFilterItem
import com.telvivel.homeconnect.app.debugsettings.DebugSettingsGroup
import com.telvivel.homeconnect.app.integratedservices.IntegratedServicesViewModel
import com.telvivel.homeconnect.app.legal.settings.HomeConnectInformationPage
import com.telvivel.homeconnect.app.legal.settings.LegalInformationPage
import com.telvivel.homeconnect.app.legal.settings.PrivacyInformationPage
import com.telvivel.homeconnect.app.legal.settings.UpdateInformationPage
import com.telvivel.homeconnect.app.shopping.reorder.ShoppingServicesSettingsItem
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account.SettingsPersonalDataContentViewModelImpl
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account.SmartDevicesContentViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.AppliancesSettingsSectionViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.PushNotificationSettingsViewModel
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsViewModelFactory
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.observeRegisteredLogin
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * ViewModel for SettingsOverview
 */
class ProfileSettingsOverviewVM(
    application: Application,
    private val eventBus: EventBus?,
    private val account: BaseProperty<Account>,
    private val trackingManager: TrackingManager,
    private val userSettings: AppSettings,
    private val settingsContentViewModelFactory: ProfileSettingsViewModelFactory,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application) {

    /**
     * Holds the full candidate list before visibility filtering; replacing its value shuts down
     * entries that are not in the new list.
     */
    private val settingsItemsHolder = SettingsContentListHolder(listOf())
    /**
     * Holds the visible subset derived from settingsItemsHolder; it is the only source read by
     * settingContentViewModels and settingItemsObservable.
     */
    private val loginRegistrationViewModels = Value2.create<List<SettingFilterItem>>()

    /**
     * The bindings start at construction, so the lists begin filling before any caller subscribes.
     */
    init {
        bindSettingItems()
    }

    /**
     * Value holder whose set shuts down outgoing entries before storing the replacement.
     */
    class SettingsContentListHolder(initialValue: List<SettingFilterItem>) :
        Value2<List<SettingFilterItem>>(initialValue) {
        /**
         * Example: the old list is [A, B, C] and the new list is [A, C, D], so only B is shut
         * down; D is stored without any call.
         */
        override fun set(value: List<SettingFilterItem>) {
            // shut down view models that are no longer part of the new list
            super.get().forEach {
                // Membership uses equals, so whether the factory returns the same instances on
                // each rebuild decides which entries survive.
                if (value.contains(it).not()) {
                    it.shutdown()
                }
            }
            // The old value is read before this call, so the shutdown loop must stay ahead of it.
            super.set(value)
        }
    }

    /**
     * model list object for guest use cases
     */
    private fun buildGuestSettingItems(): List<SettingFilterItem> {
        // Five guest types in fixed order; a type for which the factory returns null is dropped,
        // so the list may be shorter.
        return listOf(
            ProfileSettingsType.MY_HOME_APPLIANCES,
            ProfileSettingsType.HOME_CONNECT_INFORMATION,
            ProfileSettingsType.LEGAL_INFORMATION,
            ProfileSettingsType.PRIVACY_AND_DATA_USAGE,
            ProfileSettingsType.NOTIFICATION
        ).map { settingsType -> settingsContentViewModelFactory.getSettingsContentViewModelForType(settingsType) }
            .filterNotNull()
    }

    /**
     * Emits the debugging entry or null, and combineSettingItems appends it only when it is
     * non-null.
     */
    private fun observeDebuggingItem(): Observable<SettingFilterItem?> {
        // When debugging is disabled the result is a single null, so no debugging entry ever
        // appears.
        return if (!AppConfigDefaults.DeviceCapabilities.isDebuggingDisabled()){
            // Emits again on each presentation-mode change: true yields null, and false asks the
            // factory for a debugging entry.
            userSettings.presentationModeEnabled.observe().map { presentationMode ->
                if (!presentationMode){
                    settingsContentViewModelFactory.getSettingsContentViewModelForType(ProfileSettingsType.DEBUGGING)
                } else {
                    null
                }
            }
        } else {
            Observable.just(null)
        }
    }

    /**
     * switchMap drops the visibility subscriptions of the previous list whenever the holder emits
     * a new one.
     */
    private fun observeSettingContentViewModels(): Observable<List<SettingFilterItem>> {
        // Each entry becomes an observable of itself while visible and null while hidden; a null
        // visibility value counts as hidden.
        return settingsItemsHolder.observe().switchMap { settingContentViewModels ->
            val map = ListUtils.mapToList(ListUtils.cloneToList(settingContentViewModels)) { settingsContentViewModel ->
                settingsContentViewModel.isVisible().distinctUntilChanged().map { settingVisible ->
                    if (settingVisible == true) settingsContentViewModel else null
                }
            }
            // The per-entry observables are merged into a single list of the entries that are
            // currently visible.
            combineVisibleViewModels(map)
        }
    }

    /**
     * Order of the result follows mappedVMs, with null (hidden) slots removed.
     */
    private fun combineVisibleViewModels(mappedVMs: List<Observable<SettingFilterItem?>>): Observable<List<SettingFilterItem>> {
        // An empty input emits a single empty list directly instead of going through zipList.
        return if (mappedVMs.isNotEmpty()) {
            // The combiner receives one slot per entry and copies only the non-null ones.
            RxUtils.zipList(mappedVMs) { visibleVMs ->
                ListUtils.listOf<SettingFilterItem>().apply { visibleVMs.filterNotNull().forEach { add(it) } }
            }
        } else {
            // An empty candidate list therefore still publishes an empty visible list.
            Observable.just(ListUtils.listOf())
        }
    }

    /**
     * The type is chosen by runtime class and the first matching branch wins; an unmatched class
     * yields UNDEFINED.
     */
    private fun getSettingsTypeOf(profileSettingsContentViewModel: SettingFilterItem): ProfileSettingsType {
        return when (profileSettingsContentViewModel) {
            is PushNotificationSettingsViewModel -> ProfileSettingsType.NOTIFICATION
            is DebugSettingsGroup -> ProfileSettingsType.DEBUGGING
            is IntegratedServicesViewModel -> ProfileSettingsType.INTEGRATED_SERVICES
            is ShoppingServicesSettingsItem -> ProfileSettingsType.SHOPPING_SERVICES
            is HomeConnectInformationPage -> ProfileSettingsType.HOME_CONNECT_INFORMATION
            is AppliancesSettingsSectionViewModel -> ProfileSettingsType.MY_HOME_APPLIANCES
            is LegalInformationPage -> ProfileSettingsType.LEGAL_INFORMATION
            is PrivacyInformationPage -> ProfileSettingsType.PRIVACY_AND_DATA_USAGE
            is SmartDevicesContentViewModel -> ProfileSettingsType.MOBILE_DEVICES
            is SettingsPersonalDataContentViewModelImpl -> ProfileSettingsType.PERSONAL_DATA
            is UpdateInformationPage -> ProfileSettingsType.SOFTWARE_UPDATE
            is NullProfileSettingsSource -> ProfileSettingsType.LOG_OUT_BUTTON
            else -> ProfileSettingsType.UNDEFINED
        }
    }

    /**
     * Rebuilds the whole list whenever either the registration state or the debugging entry emits.
     */
    private fun combineSettingItems(): Observable<List<SettingFilterItem>> {
        return Observable.combineLatest(
            account.observe().flatMap { it.observeRegisteredLogin() },
            observeDebuggingItem()
        ) { accountRegistered, debuggingItem ->
            ListUtils.listOf<SettingFilterItem>().apply {
                // Registered accounts get the registered set; every other state gets the guest
                // set.
                if (accountRegistered) {
                    addAll(buildRegisteredSettingItems())
                } else {
                    addAll(buildGuestSettingItems())
                }
                // The debugging entry sits after the main set. Example: registered with debugging
                // gives the main items, then DEBUGGING, then LOG_OUT_BUTTON.
                if (debuggingItem != null) add(debuggingItem)
                // The log-out entry is added only for registered accounts and always comes last.
                if (accountRegistered) {
                    settingsContentViewModelFactory.getSettingsContentViewModelForType(ProfileSettingsType.LOG_OUT_BUTTON)
                        ?.let { add(it) }
                }
            }
        }
    }

    /**
     * The second binding depends on the first, because it observes the holder that the first one
     * fills.
     */
    private fun bindSettingItems() {
        // backgroundScheduler is passed for both scheduler arguments of each binding.
        bindings.trackOn(
            combineSettingItems(),
            Action1 { settingsItemsHolder.set(it) },
            backgroundScheduler,
            backgroundScheduler
        )
        // Publishes the visible subset into loginRegistrationViewModels.
        bindings.trackOn(
            observeSettingContentViewModels(),
            Action1 { settingsViewModels ->
                loginRegistrationViewModels.set(settingsViewModels)
            },
            backgroundScheduler,
            backgroundScheduler
        )
    }

    /**
     * After base cleanup, observers of settingContentViewModels receive an empty list.
     */
    override fun onCleared() {
        // Base cleanup runs first, and only then is the empty list pushed.
        super.onCleared()
        // Only the visible list is cleared here; settingsItemsHolder is not set, so no shutdown
        // runs from this path.
        loginRegistrationViewModels.set(emptyList())
    }

    /**
     * Emits null for registered accounts and the actions object otherwise.
     */
    fun loginRegistrationViewModel(): Observable<ProfileOverviewActions?> {
        // The lazy is created per call, so each returned observable reuses one actions instance
        // across all of its emissions.
        val loginRegistrationActionsVM: Lazy<ProfileOverviewActions> = lazy {
            // A null error posts a sticky ShowLoginEvent, and any other error posts an alert
            // dialog. When eventBus is null, both calls do nothing.
            ProfileOverviewActions(trackingManager, { error: Error? ->
                if (error == null) {
                    eventBus?.postSticky(ShowLoginEvent(false))
                } else {
                    eventBus?.post(ShowAlertDialogEvent(ErrorAlertDialogData(error)))
                }
            }, eventBus)
        }
        // A changed account switches to that account's registration stream, but earlier inner
        // streams are not cancelled by flatMap.
        return account.observe().distinctUntilChanged().flatMap { account ->
            account.observeRegisteredLogin().map { registered -> if (registered) null else loginRegistrationActionsVM.value }
        }
    }

    /**
     * Each invocation posts a LocalityEvent with false; nothing is posted when eventBus is null.
     */
    fun loginRegistrationActions(): Action0 {
        return Action0 {
            eventBus?.post(LocalityEvent(false))
        }
    }

    /**
     * Ten registered types in display order; a type for which the factory returns null is dropped.
     */
    private fun buildRegisteredSettingItems(): List<SettingFilterItem> {
        return listOf(
            ProfileSettingsType.MY_HOME_APPLIANCES,
            ProfileSettingsType.PERSONAL_DATA,
            ProfileSettingsType.SOFTWARE_UPDATE,
            ProfileSettingsType.NOTIFICATION,
            ProfileSettingsType.MOBILE_DEVICES,
            ProfileSettingsType.SHOPPING_SERVICES,
            ProfileSettingsType.INTEGRATED_SERVICES,
            ProfileSettingsType.HOME_CONNECT_INFORMATION,
            ProfileSettingsType.PRIVACY_AND_DATA_USAGE,
            ProfileSettingsType.LEGAL_INFORMATION
        ).map { settingsType -> settingsContentViewModelFactory.getSettingsContentViewModelForType(settingsType) }
            .filterNotNull()
    }

    /**
     * switchMap discards the previous list's per-item streams whenever the visible list changes.
     */
    fun settingItemsObservable(): Observable<List<ProfileSettingsOverviewItemModel>> {
        // The null branch yields an empty model list.
        return settingContentViewModels().switchMap { settingViewModels ->
            if (settingViewModels != null) {
                // Each item combines presentation mode with its subtitle. The outer combineLatest
                // emits only after every item has produced at least one value, and it emits again
                // whenever any item changes.
                Observable.combineLatest(settingViewModels.map { settingViewModel ->
                    Observable.combineLatest(
                        userSettings.presentationModeEnabled.observe().distinctUntilChanged(),
                        settingViewModel.subtitle
                    ) { presentationMode, title ->
                        ProfileSettingsOverviewItemModel(
                            settingViewModel.identifier.toString(),
                            getSettingsTypeOf(settingViewModel),
                            title,
                            presentationMode
                        )
                    }
                }) { listOfProfileItems ->
                    listOfProfileItems.asIterable().map { it as ProfileSettingsOverviewItemModel }
                }
            } else
                Observable.just(listOf())
        }
    }

    /**
     * The lambda supplies the observable only when the cache has no entry for this key.
     */
    fun settingContentViewModels(): Observable<List<SettingFilterItem>> {
        // The fixed key ties every call to the same cache entry.
        return observableCache.getOrCreate("SettingsViewModel.settingContentViewModels") {
            loginRegistrationViewModels.observe()
        }
    }
}
