/*
 * Maps an appliance's group to the monitoring view model that handles it, passing the model,
 * resources, event bus and feature toggles through unchanged. Callers see only the
 * ApplianceMonitoringViewModel type. Any group without its own branch here gets the generic
 * HAMonitoringViewVM.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

/**
 * Creates the monitoring view model that fits the appliance's group.
 */
object MonitoringViewModelFactory {

    /**
     * showCommandButton defaults to true and is forwarded to every branch except the hob one.
     */
    fun create(haModel: HomeApplianceModel, resourceHelper: ResourceHelper, eventBus: EventBus,
               featureToggles: FeatureToggleProvider?, showCommandButton: Boolean = true): ApplianceMonitoringViewModel =
            when (haModel.applianceInformation.group) {
                HomeApplianceGroup.DISHWASHER -> DishwasherMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
                HomeApplianceGroup.OVEN -> OvenMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
                // showCommandButton is not passed here, so the hob view model's own setting
                // applies whatever the caller asked for.
                HomeApplianceGroup.HOB -> CookingCommonMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles)
                HomeApplianceGroup.HOOD -> HoodMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
                HomeApplianceGroup.COFFEE_MAKER -> CoffeeMakerMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
                HomeApplianceGroup.CLEANING_ROBOT -> CleaningRobotMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
                // Washer-dryers, washers and dryers all share the laundry view model.
                HomeApplianceGroup.WASHER_DRYER, HomeApplianceGroup.WASHER, HomeApplianceGroup.DRYER -> LaundryMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
                else -> HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton)
            }
}
