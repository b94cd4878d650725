/*
 * Backs the setup-success screen. It reads the appliance type and group from the model once at
 * construction, and decides the next step when continue is pressed. If the appliance information
 * has a config, it asks to navigate to first settings and, for dishwashers, enables the tab
 * counter over REST. If the capabilities report auto-replenish, it fetches account links and pops
 * the back stack.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import android.view.View
import androidx.navigation.Navigation
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup

class AdrsSetupSuccessViewModel(
    application: Application,
    private val restClient: RestClient,
    private val haIdentifier: String,
    private val haModule: HomeApplianceController<HomeApplianceViewModel>?,
    private val applianceTracking: ApplianceInfoProvider?,
    private val model: HomeApplianceModel?
) : BaseViewModel(application) {

    /**
     * Fixed at construction; null when model or its applianceInformation is null.
     */
    private val applianceType: String? = model?.applianceInformation?.type()
    private val applianceGroup: HomeApplianceGroup? = model?.applianceInformation?.group

    /**
     * Passes true together with the current available tab count. A null tabCounter or null
     * availableTabs sends 0. Nothing is sent for non-dishwasher groups, or when haModule or its
     * data is null.
     */
    private fun updateTabCounter() {
        if (null != haModule) {
            haModule.homeApplianceData?.let { data ->
                if (HomeApplianceGroup.DISHWASHER == data.homeApplianceGroup) {
                    val currentAvailableTabs = data.tabCounter?.availableTabs ?: 0
                    getLoggerFor(this)
                        .info("Enabling tabCounter settings for $haIdentifier and currentAvailableTabs $currentAvailableTabs")
                    restClient.setValueWithLimit(
                        haIdentifier,
                        true,
                        currentAvailableTabs
                    )
                }
            }
        }
    }

    fun getApplianceTracking(): ApplianceInfoProvider? {
        return applianceTracking
    }

    fun getApplianceGroup(): HomeApplianceGroup? {
        return applianceGroup
    }

    fun getApplianceType(): String? {
        return applianceType
    }

    /**
     * A null view still triggers the REST calls; only the navigation steps are skipped.
     */
    fun onContinueClicked(view: View?) {
        model?.applianceInformation?.let { applianceInformation ->
            applianceInformation.getConfig()?.let {
                val action = AdrsSetupSuccessFragmentDirections.actionToAdrsFirstSettings(haIdentifier)
                view?.let { clickedView ->
                    Navigation.findNavController(clickedView)?.navigateSafe(action)
                }
                // Runs only in the config branch, after the navigation request has been made.
                updateTabCounter()
            }
            // Evaluated independently of the config branch above. When both a config and
            // auto-replenish are present, both branches run in this order.
            applianceInformation.capabilities?.let { capabilities ->
                if (capabilities.isAutoReplenish) {
                    restClient.fetchAccountLinks()
                    // leave the current screen
                    view?.let { clickedView -> Navigation.findNavController(clickedView)?.popBackStack() }
                }
            }
        }
    }
}
