/*
 * Builds setting rows for a dishwasher and adds a configure button that opens the FlexSpray modal
 * for the "Dishcare.Dishwasher.SettingList.FlexSpray.Custom" setting. The HomeApplianceModel is
 * looked up once, at construction, from the module registry by the view model's appliance
 * identifier, and createItem depends on it for every setting. Pressing the button posts an
 * OpenModalViewEvent carrying a one-step ModalViewSequence. All other supported settings are built
 * by ApplianceSettingItemsViewModelProvider.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.modal_views.flexspray.FlexSprayModalViewContentViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModel
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.command.FunctionCommand
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import android.graphics.drawable.Drawable
import rx.Observable
import rx.functions.Func1

/**
 * trackingManager is kept for the FlexSpray modal, and all other constructor arguments are
 * forwarded to the base provider.
 */
internal class DishwasherSettingItemsViewModelProvider(allSettingsSectionItemViewModel: ValueControlViewModel,
                                                       resourceHelper: ResourceHelper,
                                                       homeApplianceViewModel: DishwasherViewModel,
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
                                                       homeApplianceDiscovery: HomeApplianceDiscovery,
                                                       private val trackingManager: TrackingManager) :
        ApplianceSettingItemsViewModelProvider<DishwasherViewModel>(allSettingsSectionItemViewModel, resourceHelper, homeApplianceViewModel, binder, context, eventBus, featureToggleProvider, hcaAvailable, areSettingsWithServerInteractionEnabled, restClient, settingsJson, dao, moduleManager, homeApplianceManager, homeApplianceDiscovery) {

    // Null when the registry has no module for this appliance identifier. It is read once and not
    // refreshed afterwards.
    private val homeApplianceModel: HomeApplianceModel? = moduleManager.getModuleByHaIdentifier(homeApplianceViewModel.homeApplianceIdentifier)?.homeApplianceModel

    // Returns null when the model is missing or the setting is unsupported, so without a model no
    // row is created at all, not even the generic base rows. With a model, only the FlexSpray
    // custom key gets the button and every other key goes to super.
    override fun createItem(setting: Map<String, Any>?, sectionItemViewModels: List<ValueControlViewModel>?): SettingItemViewModel? {
        // Nullable cast: a missing "key" entry yields null, which then simply fails the FlexSpray
        // comparison.
        val key = setting?.get("key") as String?
        val model = homeApplianceModel
        if (model != null && isApplianceSupported(setting)) {
            // Ignores its argument. On each call it posts the modal event with a new FlexSpray
            // content view model, and it returns an empty observable so the command emits nothing.
            val action = Func1<Any, Observable<*>> { _ ->
                eventBus.post(OpenModalViewEvent(ModalViewSequence(listOf(FlexSprayModalViewContentViewModel(context, resourceHelper, model, trackingManager)))))
                Observable.empty<Any>()
            }
            return if ("Dishcare.Dishwasher.SettingList.FlexSpray.Custom" == key) {
                // The name and description come from the model's appliance information, and the
                // available and enabled streams come from model.base, all for the same FlexSpray
                // key. The FunctionCommand receives Observable.just(true) as its second argument,
                // and R.id.setting_flex_spray_custom is passed as the item's id.
                SimpleSettingButtonItemViewModel(null,
                    Observable.just(model.applianceInformation.getFeatureName("Dishcare.Dishwasher.SettingList.FlexSpray.Custom")),
                    Observable.just<Drawable?>(null),
                    Observable.just(model.applianceInformation.getFeatureDescription("Dishcare.Dishwasher.SettingList.FlexSpray.Custom")),
                    model.base.observeAvailable("Dishcare.Dishwasher.SettingList.FlexSpray.Custom"),
                    model.base.observeEnabled("Dishcare.Dishwasher.SettingList.FlexSpray.Custom"),
                    Observable.just(resourceHelper.getString(R.string.settings_dishwasher_flex_spray_configure_button)),
                    FunctionCommand(action, Observable.just(true)),
                    SettingButtonItemViewModel.ButtonType.ENUM,
                    R.id.setting_flex_spray_custom)
            } else {
                return super.createItem(setting, sectionItemViewModels)
            }
        } else {
            return null
        }
    }
}
