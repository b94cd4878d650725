/*
 * Builds the setting items for a single settings group from a JSON description and serves them as
 * an Observable. The inherited parseSettingsData turns settingsJson into group maps. Only maps
 * whose settingsGroup equals settingsGroupName are used, and each of their settings entries goes
 * through createItem. Every item gets the shared rootGroup and a per-group header as parents. The
 * result is cached in the inherited items field.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances

import android.content.Context
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable

internal class SettingsGroupViewModel(allSettingsSectionItemViewModel: ValueControlViewModel,
                                      resourceHelper: ResourceHelper,
                                      homeApplianceViewModel: HomeApplianceViewModel,
                                      binder: CommandBinder,
                                      context: Context,
                                      eventBus: EventBus,
                                      featureToggleProvider: FeatureToggleProvider,
                                      hcaAvailable: Observable<Boolean>,
                                      areSettingsWithServerInteractionEnabled: Observable<Boolean>,
                                      restClient: RestClient,
                                      settingsJson: String,
                                      dao: DatabaseManager,
                                      moduleManager: ApplianceModuleRegistry,
                                      homeApplianceManager: HomeApplianceManager,
                                      homeApplianceDiscovery: HomeApplianceDiscovery,
                                      private val settingsGroupName: String)
    : ApplianceSettingItemsViewModelProvider<HomeApplianceViewModel>(allSettingsSectionItemViewModel, resourceHelper, homeApplianceViewModel, binder, context, eventBus,
            featureToggleProvider, hcaAvailable, areSettingsWithServerInteractionEnabled, restClient, settingsJson, dao, moduleManager, homeApplianceManager, homeApplianceDiscovery) {

    // Builds the item view models for the settings of the given group only
    private fun buildSettingViewModels(groupName: String): List<SettingItemViewModel> {
        // A null parse result becomes an empty list, giving no items. The casts accept a missing
        // key as null but throw if settingsGroup is not a String or settings is not a List.
        return ListUtils.flatMapNullSafe(parseSettingsData(settingsJson) ?: ListUtils.listOf<Map<String, Any>>()) { settingGroups ->
                    val settingsGroup = settingGroups["settingsGroup"] as String?
                    val settings = settingGroups["settings"] as List<Map<String, Any>>?
                    if (settingsGroup == groupName) {

                        // The resource name is the normalized group key plus "_title". For
                        // example, if normalizeKey returns "main", the string looked up is
                        // "main_title".
                        val title = resourceHelper.getStringByName(
                                resourceHelper.format("%s%s",
                                        StringUtils.normalizeKey(settingsGroup), "_title"))
                        val settingHeaderRootViewModel = ValueControlViewModel(settingsGroup, title)
                        // Parent chain handed to every item of this group, ordered from the shared
                        // root to the group header.
                        val rootViewModels = ListUtils.listOf(rootGroup, settingHeaderRootViewModel)
                        ListUtils.mapNonNullToList(settings) { data ->
                            createItem(data, rootViewModels)
                        }
                    } else {
                        // Groups with another name contribute nothing, so an unknown
                        // settingsGroupName leaves the list empty.
                        null
                    }
                }
    }

    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        // Built on the first call only. Later calls return the same list and item instances, so
        // state held by the items survives repeated subscriptions.
        if (items == null) items = buildSettingViewModels(settingsGroupName)
        // Each subscriber receives the cached list once, then completion.
        return Observable.just(items)
    }

}
