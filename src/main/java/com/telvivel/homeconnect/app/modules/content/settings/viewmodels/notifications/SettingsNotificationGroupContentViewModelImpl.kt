/*
 * Builds one on/off setting per push notification group for a single appliance and keeps those
 * toggles in step with the appliance's stored push configuration. At construction it looks up the
 * appliance, finds or creates its configuration, and builds the items, registering each toggle and
 * its group's keys in a shared map. When the item list is subscribed, stored changes flow back
 * into the toggles. The union of keys from enabled toggles is sent to the backend whenever it
 * differs from what is stored. Access to the map is guarded by synchronizing on the map itself.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.model.dao.PushConfiguration
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ObservableMap
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.event.Event2
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.jdeferred.FailCallback
import rx.Observable
import rx.Scheduler
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import java.util.HashMap
import java.util.UUID

private const val PUSH_NOTIFICATION_GROUP_KEY = "pushNotificationGroup"

class SettingsNotificationGroupContentViewModelImpl(dao: DatabaseManager,
                                                    resourceHelper: ResourceHelper,
                                                    userSettings: AppSettings,
                                                    context: Context,
                                                    backendService: HubBackendProvider,
                                                    private val restClient: RestClient,
                                                    remoteNotificationManager: RemoteNotificationManager,
                                                    moduleManager: ApplianceModuleRegistry,
                                                    private val pushNotificationContentHandler: PushNotificationSettings,
                                                    haIdentifier: String,
                                                    backgroundScheduler: Scheduler = Schedulers.computation()) :
        NotificationSettingsViewModelBase(dao, resourceHelper, userSettings, context, backendService, remoteNotificationManager, moduleManager, backgroundScheduler) {

    // Set when the push configuration had to be created locally, so groups start with their default state
    private var configCreated = false

    /**
     * If no module matches haIdentifier, this and every value derived from it below is null, and
     * no configuration is looked up or created.
     */
    private val homeApplianceViewModel = (moduleManager.getModuleByHaIdentifier(haIdentifier))

    private val homeApplianceData = homeApplianceViewModel?.homeApplianceData
    private val applianceIdentifier = homeApplianceViewModel?.identifier
    private val homeApplianceType = homeApplianceData?.let { homeApplianceData.applianceGroupKey }

    private val pushNotificationGroups: List<Map<String, Any?>> = pushNotificationContentHandler.loadSettings()
    /**
     * Falls back to an empty title when there is no appliance data.
     */
    private val pushNotificationGroupHeaderTitle: Observable<String> = homeApplianceData?.aliasObservable?.map(
            SectionTitleLocalizer(resourceHelper)) ?: Observable.just("")

    /**
     * Items show only when the appliance is not a demo, the filter is enabled and the service
     * status message is null, which means the remote service is usable.
     */
    private val visibility: Observable<Boolean> = Observable.combineLatest(observeFilterEnabled(), serviceStatusMessage,
            Func2 { filterEnabled: Boolean?, statusMessage: String? -> homeApplianceData?.isDemo != true && filterEnabled == true && statusMessage == null })
    /**
     * This must be initialised before settingItems, because building the items reads both this
     * value and configCreated, which createPushConfiguration sets as a side effect.
     */
    private val pushConfiguration = homeApplianceData?.brand ?: createPushConfiguration()
    private val groupItem = ValueControlViewModel(haIdentifier, pushNotificationGroupHeaderTitle)
    /**
     * Maps each group's toggle property to the push keys that group covers; it must exist before
     * buildSettingItems fills it.
     */
    private val pushGroupsProperties = ObservableMap(HashMap<BaseProperty<Boolean>, List<String>>())
    private val settingItems = buildSettingItems(pushNotificationGroups, homeApplianceType)

    override fun getTitle(): Observable<String> = pushNotificationGroupHeaderTitle

    override fun getIdentifier(): UUID? = applianceIdentifier

    /**
     * The section itself is always reported visible; hiding is done per item through the
     * visibility observable.
     */
    override fun isVisible(): Observable<Boolean> = Observable.just(true)

    override fun createSettingItemsSource(): Observable<MutableList<SettingItemViewModel>> {
        // Tracking starts on subscription rather than at construction; without a configuration the
        // list is still emitted but nothing is tracked.
        return Observable.just(settingItems)
                .doOnSubscribe(Action0 {
                    if (pushConfiguration != null) {
                        // Changes to the stored configuration are written back into the toggles.
                        binder.trackOn(pushConfiguration.changes.asObservable(),
                                Action1<Event2<PushConfiguration>> { event2 -> syncPushGroups(event2.value) },
                                scheduler,
                                scheduler)
                        // Pushes the selected keys to the backend whenever they differ from the stored configuration
                        binder.trackOn(observeEnabledKeys().distinctUntilChanged(),
                                Action1<Set<String>> { enabledKeys ->
                                    val keys = ArrayList<String>().apply {
                                        (pushConfiguration.items).forEach { item -> add(item.label) }
                                    }
                                    // Compares the two as sets in both directions, so order and
                                    // duplicates do not matter: stored [A, B] with enabled {A}
                                    // fails the second check and triggers an update.
                                    if (keys.containsAll(enabledKeys).not() || enabledKeys.containsAll(keys).not()) {
                                        // On failure the toggles are reset from the stored
                                        // configuration, which undoes the user's change in the UI.
                                        restClient.updateApplianceList(homeApplianceData, ArrayList(enabledKeys))
                                                .fail(FailCallback<Error> { syncPushGroups(pushConfiguration) })
                                    }
                                },
                                scheduler,
                                scheduler)
                    }
                })
    }

    private fun createPushConfiguration(): PushConfiguration? {
        return homeApplianceData?.let {
            // Marks the configuration as new, so buildSettingItems takes each group's default
            // state instead of reading stored items that are still empty.
            configCreated = true
            val config = PushConfiguration()
            config.appliance = it
            // The configuration id is the same value as the token, and both come from the product
            // type name.
            config.token = it.productTypeName
            config.configurationId = config.token
            // Links the configuration to the appliance and saves both records.
            it.brand = config
            dao.daoSession.insertOrReplace(config)
            dao.daoSession.insertOrReplace(it)
            config
        }
    }

    private fun localizeGroupTitle(group: Map<String, Any?>): String? {
        // The resource name is the normalized group key with _name appended, and it is looked up
        // by name.
        val s1 = group[PUSH_NOTIFICATION_GROUP_KEY] as String?
        return resourceHelper.getStringByName(resourceHelper.format("%s%s", StringUtils.normalizeKey(s1), "_name"))
    }

    private fun observeEnabledKeys(): Observable<Set<String>> {
        // Recomputes the set from the whole map each time: group 1 on with keys [A, B] and group 2
        // off with [C] gives {A, B}.
        return pushGroupsProperties.observeWith(ObserveEnabledKeyMapper, Func1 {
            val set = HashSet<String>()
            // Locking the map keeps its entries from changing while it is being iterated.
            synchronized(pushGroupsProperties) {
                it.keys.forEach { groups ->
                    if (groups.get()) {
                        it[groups]?.let { it1 -> set.addAll(it1) }
                    }
                }
            }
            set
        })
    }


    private fun isGroupEnabled(pushConfig: PushConfiguration?, supportedFeatureKeys: List<String>): Boolean {
        // A missing configuration counts as disabled.
        return pushConfig?.items?.map { it.label }?.let {
            isGroupEnabledInConfiguration(it, supportedFeatureKeys)
        } ?: false
    }

    /**
     * True when at least one stored key is among the supported keys: stored [X, B] with supported
     * [A, B] is true because of B, and an empty stored list gives false.
     */
    private fun isGroupEnabledInConfiguration(notificationKeysFromDB: List<String>,
                                              supportedFeatureKeys: List<String>) =
            notificationKeysFromDB.asSequence().map { supportedFeatureKeys.contains(it) }.firstOrNull { it } != null

    /**
     * Turns each toggle on exactly when any of its group's keys is stored, and uses the keys of
     * every group as the supported set.
     */
    private fun syncPushGroups(pushConfig: PushConfiguration) {
        val notificationKeys = ArrayList<String>().apply { pushConfig.items.forEach { add(it.label) } }
        val supportedKeys = ArrayList<String>().apply {
            pushNotificationGroups.forEach {
                addAll(pushNotificationContentHandler.getPushKeys(homeApplianceType, it))
            }
        }
        // When no stored key is supported, for example with an empty configuration, the toggles
        // are left as they are.
        if (isGroupEnabledInConfiguration(notificationKeys, supportedKeys)) {
            synchronized(pushGroupsProperties) {
                pushGroupsProperties.keys.forEach { property ->
                    val enabled = ListUtils.anyMatch(pushGroupsProperties[property],
                            Func1<String, Boolean> { notificationKeys.contains(it) })
                    // Only toggles whose value differs are set.
                    if (property.get() != enabled) property.set(enabled)
                }
            }
        }
    }

    private fun buildSettingItems(allPushNotifications: List<Map<String, Any?>>,
                                  homeApplianceType: String?): MutableList<SettingItemViewModel> {
        val retval = ArrayList<SettingItemViewModel>()
        // Clears earlier mappings so the map holds only the toggles built in this call.
        synchronized(pushGroupsProperties) { pushGroupsProperties.clear() }
        allPushNotifications.forEach {
            val supportedFeatureKeys = pushNotificationContentHandler.getPushKeys(homeApplianceType, it)
            // A group with no keys for this appliance type gets no item.
            val enabled = supportedFeatureKeys.isNotEmpty()
            val settingItemViewModel = when {
                enabled -> {
                    // A freshly created configuration has no stored items, so the handler's
                    // default decides; otherwise the stored keys decide.
                    val isEnabled = if (configCreated) {
                        pushNotificationContentHandler.isDefaultOn(homeApplianceType, it)
                    } else {
                        isGroupEnabled(pushConfiguration, supportedFeatureKeys)
                    }
                    BooleanSettingItemViewModel(
                            ListUtils.listOf(allSettingsFilter, groupItem),
                            Observable.just(localizeGroupTitle(it)),
                            Observable.just(null),
                            Observable.just(null),
                            visibility,
                            Observable.just(true),
                            Value2.create(isEnabled).also {
                                synchronized(pushGroupsProperties) {
                                    // Registering the toggle here is what lets observeEnabledKeys
                                    // and syncPushGroups see it.
                                    pushGroupsProperties[it] = supportedFeatureKeys
                                }
                            }, R.id.setting_notification_group)
                }
                else -> null
            }
            settingItemViewModel?.let {
                retval.add(it)
            }
        }
        return retval
    }

    /**
     * Formats the appliance alias into the section title string and emits an empty string when
     * formatting returns null.
     */
    private class SectionTitleLocalizer constructor(private val resourceHelper: ResourceHelper) : Func1<String, String> {
        override fun call(header: String): String =
                resourceHelper.formatResString(R.string.settings_app_settings_detailed_section_title, header) ?: ""
    }

    /**
     * Supplies, for each map entry, the observable of its toggle, so the enabled-key set can
     * follow toggle changes.
     */
    private object ObserveEnabledKeyMapper : Func1<Map.Entry<BaseProperty<Boolean>, List<String>>, Observable<*>> {
        override fun call(l: Map.Entry<BaseProperty<Boolean>, List<String>>): Observable<*> {
            return l.key.observe()
        }
    }

}
