/*
 * Builds setting rows for a cleaning robot. A setting whose generic property key has an entry in
 * CleaningRobotViewModel.MAP_AVAILABLE_MAPS gets a delete-map button instead of the generic row.
 * createItem picks the row type, createAvailableMapItemViewModel wires the button to a
 * DeleteMapConfirmationFunc, and that function only posts a confirmation dialog on the event bus.
 * The device command is sent later, from the dialog's OK action, and its argument is the map
 * entry's value rather than the property key. Every other supported setting falls through to
 * ApplianceSettingItemsViewModelProvider.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingStringPropertyCommandItemViewModelImpl
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.InputValidators
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.StringValueDescription
import ma.bindings.command.FunctionCommand
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action0
import rx.functions.Func0

/**
 * All constructor arguments are passed straight to ApplianceSettingItemsViewModelProvider, and
 * this subclass keeps no state of its own.
 */
internal class CleaningRobotSettingItemsViewModelProvider(allSettingsSectionItemViewModel: ValueControlViewModel,
                                                          resourceHelper: ResourceHelper,
                                                          homeApplianceViewModel: CleaningRobotViewModel,
                                                          binder: CommandBinder,
                                                          context: Context,
                                                          eventBus: EventBus,
                                                          featureToggleProvider: FeatureToggleProvider,
                                                          hcaAvailable: Observable<Boolean>,
                                                          areSettingsWithServerInteractionEnabled: Observable<Boolean>,
                                                          restClient: RestClient,
                                                          moduleManager: ApplianceModuleRegistry,
                                                          settingsJson: String,
                                                          dao: DatabaseManager,
                                                          homeApplianceManager: HomeApplianceManager,
                                                          homeApplianceDiscovery: HomeApplianceDiscovery) :
        ApplianceSettingItemsViewModelProvider<CleaningRobotViewModel>(allSettingsSectionItemViewModel, resourceHelper, homeApplianceViewModel, binder, context, eventBus, featureToggleProvider, hcaAvailable, areSettingsWithServerInteractionEnabled, restClient, settingsJson, dao, moduleManager, homeApplianceManager, homeApplianceDiscovery) {

    // Turns a map-slot property into a string row with a transparent delete button. The input
    // validator checks text against the property's value description only when that description is
    // a StringValueDescription; otherwise stringValidator receives null.
    private fun createAvailableMapItemViewModel(sectionItemViewModels: List<ValueControlViewModel>?, genericProperty: GenericProperty<String>): SettingItemViewModel {
        // Value stored under the property key in MAP_AVAILABLE_MAPS. It becomes the argument of
        // the delete command, so the button targets this value and not genericProperty.key.
        val availableMap = CleaningRobotViewModel.MAP_AVAILABLE_MAPS[genericProperty.key]
        val valueDescription = appliance.getGenericProperty<Any>(genericProperty.key)?.valueDescription
        return SettingStringPropertyCommandItemViewModelImpl(
                sectionItemViewModels,
                appliance,
                genericProperty,
                resourceHelper,
                Observable.just(resourceHelper.getString(R.string.settings_modules_cleaningrobot_delete_map_button)),
                FunctionCommand(DeleteMapConfirmationFunc(this, genericProperty, availableMap)),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                { InputValidators.stringValidator(it, valueDescription as? StringValueDescription) }
        )
    }

    // Has three outcomes. It returns null when isApplianceSupported rejects the setting, and a
    // delete-map row when the appliance has a property for the key and that key appears in
    // MAP_AVAILABLE_MAPS. Any other supported setting gets the base provider's row.
    override fun createItem(setting: Map<String, Any>?, sectionItemViewModels: List<ValueControlViewModel>?): SettingItemViewModel? {
        // The setting map is expected to carry the property key under the "key" entry.
        val key = setting?.get("key") as String
        return if (isApplianceSupported(setting)) {
            val genericProperty = appliance.getGenericProperty<Any>(key)
            if (genericProperty != null && CleaningRobotViewModel.MAP_AVAILABLE_MAPS[genericProperty.key] != null) {
                // The unchecked cast treats the property as string-valued. Both the string item
                // view model and the dialog title read it that way.
                createAvailableMapItemViewModel(sectionItemViewModels, genericProperty as GenericProperty<String>)
            } else {
                return super.createItem(setting, sectionItemViewModels)
            }
        } else {
            null
        }
    }

    // Command function behind the delete button. It holds the provider for resources, the event
    // bus and the appliance, the property whose value is shown in the dialog title, and the
    // MAP_AVAILABLE_MAPS value to delete.
    class DeleteMapConfirmationFunc(
            private val provider: CleaningRobotSettingItemsViewModelProvider,
            private val genericProperty: GenericProperty<String>,
            private val key: String?) : Func0<Observable<*>> {

        /**
         * Reads the property's current value at click time to format the dialog title, then posts
         * the dialog. It returns an empty observable, so the command completes without emitting,
         * and nothing is deleted unless the OK action runs later.
         */
        override fun call(): Observable<*> {
            val alertDialogData = CustomAlertDialogData(
                    provider.resourceHelper.formatResString(
                            R.string.settings_modules_cleaningrobot_alertview_delete_map_confirmation_title,
                            genericProperty.value().get()),
                    provider.resourceHelper.getString(
                            R.string.settings_modules_cleaningrobot_alertview_delete_map_confirmation_description),
                    provider.resourceHelper.getString(
                            R.string.settings_modules_cleaningrobot_alertview_delete_map_confirmation_button_ok),
                    DeleteMapClickAction(),
                    provider.resourceHelper.getString(
                            R.string.settings_modules_cleaningrobot_alertview_delete_map_confirmation_button_cancel),
                    NoOpAction
            )
            provider.eventBus.post(ShowAlertDialogEvent(alertDialogData))
            return Observable.empty<Any>()
        }

        /**
         * Declared inner so it can use the enclosing function's provider and key. On OK it sends
         * the DeleteMap command with that key as its argument.
         */
        inner class DeleteMapClickAction : Action0 {

            override fun call() {
                provider.appliance.executeCommand(
                        "ConsumerProducts.CleaningRobot.Command.DeleteMap", key)
            }
        }

        /**
         * A singleton object, so every confirmation dialog shares the same cancel action instance.
         */
        object NoOpAction : Action0 {

            override fun call() {
                // don't do anything
            }
        }
    }
}
