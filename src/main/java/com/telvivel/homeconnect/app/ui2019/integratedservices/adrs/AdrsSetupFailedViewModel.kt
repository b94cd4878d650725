/*
 * Holds the tracking provider and the appliance group key for the failed-setup screen. Both are
 * captured once at construction and handed out unchanged by plain getters.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel

class AdrsSetupFailedViewModel(
    application: Application,
    applianceTracking: ApplianceInfoProvider?,
    haModule: HomeApplianceController<HomeApplianceViewModel>?
) : BaseViewModel(application) {
    private val applianceTracking: ApplianceInfoProvider? = applianceTracking
    /**
     * Null when haModule is null or has no homeApplianceData. It is read only once here, so later
     * changes on the controller do not show up through the getter.
     */
    private val applianceIdentifier: String? = haModule?.homeApplianceData?.applianceGroupKey
    fun getApplianceTracking() = applianceTracking
    fun getApplianceIdentifier() = applianceIdentifier
}
